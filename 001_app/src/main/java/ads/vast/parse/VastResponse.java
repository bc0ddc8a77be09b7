/*
 * Parses the root VAST element into one AdElement per Ad child, in document order. VastParser
 * relies on that order to pair ads across a wrapper chain.
 */
package ads.vast.parse;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class VastResponse extends XmlElement {
    public List<AdElement> ads;
    public List<String> errorUrls;

    public VastResponse(Node element) {
        super(element);
    }

    @Override
    public void initLists() {
        ads = new ArrayList<>();
        // errorUrls is carried from a wrapper document into the resolved document by VastParser.
        errorUrls = new ArrayList<>();
    }

    @Override
    public void handleChild(String nodeName, Node node) {
        switch (nodeName) {
            case "Ad":
                ads.add(new AdElement(node));
                break;
        }
    }

    @Override
    public void handleAttribute(String name, String text) {
        switch (name) {
            case "version":
                break;
        }
    }
}
