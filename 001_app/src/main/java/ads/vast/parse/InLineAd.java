/*
 * Parses an InLine element into impression texts, error texts, creatives and raw Extensions nodes.
 * When a wrapper chain resolves to this ad, VastParser appends the wrapper's impressions, errors
 * and creative tracking to these lists.
 */
package ads.vast.parse;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class InLineAd extends XmlElement {
    public List<String> impressions;
    public List<String> errors;
    public List<Creative> creatives;
    public List<Node> extensions;

    public InLineAd(Node element) {
        super(element);
    }

    @Override
    public void initLists() {
        creatives = new ArrayList<>();
        impressions = new ArrayList<>();
        errors = new ArrayList<>();
        extensions = new ArrayList<>();
    }

    @Override
    public void handleChild(String nodeName, Node node) {
        switch (nodeName) {
            case "Error":
                String text = readText(node);
                if (text != null) {
                    errors.add(text);
                }
                break;
            case "Impression":
                text = readText(node);
                if (text != null) {
                    impressions.add(text);
                }
                break;
            case "Creative":
                creatives.add(new Creative(node));
                break;
            // Creatives is only a container. Recursing with this handler adds each Creative child
            // in document order.
            case "Creatives":
                parseChildren(node);
                break;
            case "Extensions":
                // The Extensions node is stored as the DOM node itself and is not parsed further.
                extensions.add(node);
                break;
        }
    }

    @Override
    public void handleAttribute(String name, String text) {
    }
}
