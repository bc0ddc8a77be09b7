/*
 * Parses an Icon element and keeps only its view and click tracking texts, in two lists that
 * VastParser extends with a wrapper icon's lists.
 */
package ads.vast.parse;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class IconElement extends XmlElement {
    public List<String> iconClickTrackings;
    public List<String> iconViewTrackings;

    public IconElement(Node element) {
        super(element);
    }

    @Override
    public void initLists() {
        iconClickTrackings = new ArrayList<>();
        iconViewTrackings = new ArrayList<>();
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
            case "IconClickThrough":
                readText(node);
                break;
            // IconViewTracking is read as a direct child, while IconClickTracking is normally
            // reached through the IconClicks branch below. Blank or missing text is dropped
            // instead of being added as null.
            case "IconViewTracking":
                text = readText(node);
                if (text != null) {
                    iconViewTrackings.add(text);
                }
                break;
            case "IconClickTracking":
                text = readText(node);
                if (text != null) {
                    iconClickTrackings.add(text);
                }
                break;
            // Re-enters parseChildren on this same object, so IconClickTracking children of
            // IconClicks land in iconClickTrackings. The switch never checks the parent, so an
            // IconClickTracking placed directly under Icon is accepted too.
            case "IconClicks":
                parseChildren(node);
                break;
        }

    }

    @Override
    public void handleAttribute(String name, String text) {
        switch (name) {
            case "width":
                break;
            case "height":
                break;
            case "xPosition":
                break;
            case "yPosition":
                break;
            case "offset":
                break;
            case "duration":
                break;
            case "apiFramework":
                break;
            case "pxratio":
                break;
            case "program":
                break;
        }
    }
}
