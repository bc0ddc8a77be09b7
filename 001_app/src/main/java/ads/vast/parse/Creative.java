/*
 * Parses one Creative element into its Linear part, its NonLinearAds part and its list of
 * companions. A later Linear or NonLinearAds element replaces the earlier one.
 */
package ads.vast.parse;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class Creative extends XmlElement {
    public List<CompanionAd> companions;
    public LinearAd linear;
    public NonLinear nonLinear;

    public Creative(Node element) {
        super(element);
    }

    @Override
    public void initLists() {
        companions = new ArrayList<>();
    }

    @Override
    public void handleChild(String nodeName, Node node) {
        switch (nodeName) {
            case "Linear":
                linear = new LinearAd(node);
                break;
            case "NonLinearAds":
                nonLinear = new NonLinear(node);
                break;
            case "Companion":
                companions.add(new CompanionAd(node));
                break;
            // Recurses with this object's handler, so each Companion inside CompanionAds is added
            // to companions as if it were a direct child.
            case "CompanionAds":
                parseChildren(node);
                break;
        }
    }

    @Override
    public void handleAttribute(String name, String text) {
        switch (name) {
            case "adID":
                break;
        }
    }
}
