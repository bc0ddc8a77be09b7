/*
 * Parses a MediaFile element into its width and height attribute texts and its URL text.
 */
package ads.vast.parse;

import org.w3c.dom.Node;

public class MediaFile extends XmlElement {
    public String width;
    public String height;
    public String url;

    public MediaFile(Node element) {
        super(element);
    }

    @Override
    public void handleChild(String nodeName, Node node) {
    }

    /**
     * Replaces child dispatch. The base constructor's parseChildren call lands here, so url
     * becomes the element's first non-blank text, trimmed, and handleChild is never reached.
     */
    @Override
    public void parseChildren(Node node) {
        url = readText(node);
    }

    @Override
    public void handleAttribute(String name, String text) {
        switch (name) {
            case "id":
                break;
            case "delivery":
                break;
            case "type":
                break;
            case "bitrate":
                break;
            case "width":
                width = text;
                break;
            case "height":
                height = text;
                break;
        }
    }
}
