package app.vast.sax;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that only records whether a VAST element appears.
 */
public class VastTagDetector extends DefaultHandler {
    public boolean vastFound = false;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Throwing stops the parse at the first VAST element, so the rest of the document is never
        // read. isVast swallows this exception.
        // the parser is not namespace-aware, so the element name comes as qName (localName is empty)
        if ("VAST".equals(qName)) {
            vastFound = true;
            throw new SAXException();
        } else {
            super.startElement(uri, localName, qName, attributes);
        }
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        // external entities resolve to empty input instead of being fetched
        return new InputSource(new StringReader(""));
    }
}
