/*
 * Parses one Ad element. An InLine child becomes an InLineAd and a Wrapper child becomes a VastAd,
 * and VastParser checks which of the two fields is non-null to decide whether to follow a wrapper.
 */
package ads.vast.parse;

import org.w3c.dom.Node;

public class AdElement extends XmlElement {
    public InLineAd inLine;
    public VastAd wrapper;

    public AdElement(Node element) {
        super(element);
    }

    @Override
    public void handleChild(String nodeName, Node node) {
        switch (nodeName) {
            case "InLine":
                inLine = new InLineAd(node);
                break;
            case "Wrapper":
                wrapper = new VastAd(node);
                break;
        }
    }

    @Override
    public void handleAttribute(String name, String text) {
        switch (name) {
            case "id":
                break;
        }
    }
}
