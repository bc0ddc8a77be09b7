/*
 * Parses a NonLinearAds element and keeps only its click tracking texts, which VastParser extends
 * with a wrapper's list.
 */
package ads.vast.parse;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class NonLinear extends XmlElement {
    public List<String> nonLinearClickTrackings;

    public NonLinear(Node element) {
        super(element);
    }

    @Override
    public void initLists() {
        nonLinearClickTrackings = new ArrayList<>();
    }

    @Override
    public void handleChild(String nodeName, Node node) {
        String text;

        switch (nodeName) {
            case "StaticResource":
                readText(node);
                break;
            case "HTMLResource":
                readText(node);
                break;
            case "NonLinearClickThrough":
                readText(node);
                break;
            // readText returns null for blank or textless nodes, and those are skipped, so the
            // list holds only trimmed, non-empty texts.
            case "NonLinearClickTracking":
                text = readText(node);
                if (text != null) {
                    nonLinearClickTrackings.add(text);
                }
                break;
        }
    }

    @Override
    public void handleAttribute(String name, String text) {
    }
}
