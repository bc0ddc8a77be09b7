/*
 * Builds one VAST ad from its XML element through XmlElement's attribute and child callbacks. It
 * collects the wrapper tag URI, impression and error URLs, and Creative objects. Attributes are
 * ignored, and so are child tags it does not recognise.
 */
package ads.vast.parse;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class VastAd extends XmlElement {
    public VastAd(Node element) {
        super(element);
    }

    public String tagUri;
    public List<String> impressions;
    public List<String> errors;
    public List<Creative> creatives;

    @Override
    public void initLists() {
        impressions = new ArrayList<>();
        errors = new ArrayList<>();
        creatives = new ArrayList<>();
    }

    @Override
    public void handleAttribute(String name, String value) {
        // attributes are ignored
    }

    @Override
    public void handleChild(String qName, Node element) {
        String uri;
        // handle all child nodes
        switch (qName) {
            case "VASTAdTagURI":
                // A later VASTAdTagURI overwrites an earlier one, and a null text result is stored
                // as it is.
                this.tagUri = readText(element);
                break;

            case "Impression":
                uri = readText(element);
                // Null text results are skipped, while duplicate URLs are kept in document order.
                if (uri != null) {
                    impressions.add(uri);
                }
                break;

            case "Error":
                uri = readText(element);
                if (uri != null) {
                    errors.add(uri);
                }
                break;

            case "Creatives":
                // The Creatives wrapper itself is not stored; its children go to parseChildren,
                // and each Creative that reaches this switch is added below.
                parseChildren(element);
                break;

            case "Creative":
                creatives.add(new Creative(element));
                break;

            default:
                break;
        }
    }
}
