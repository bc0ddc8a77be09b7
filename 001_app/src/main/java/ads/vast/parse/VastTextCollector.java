package ads.vast.parse;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Collects the text of child nodes and the tracking event named by an attribute.
 */
public class VastTextCollector extends XmlElement {
    /**
     * Wraps one DOM element. texts and value are filled as its children and attributes are
     * handled.
     */
    public VastTextCollector(Node element) {
        super(element);
    }

    public List<String> texts;
    public TrackingEvent value;

    @Override
    public void initLists() {
        texts = new ArrayList<>();
    }

    @Override
    public void handleChild(String qName, Node element) {
        // store the text of every child node
        String trackingUrl = element.getTextContent();
        // Null text is skipped, so texts never holds null. Empty strings are still added.
        if (trackingUrl != null) {
            texts.add(trackingUrl);
        }
    }

    @Override
    public void handleAttribute(String name, String value) {
        // The attribute name is ignored, so the last attribute handled decides value.
        this.value = TrackingEvent.byName.get(value);
    }
}
