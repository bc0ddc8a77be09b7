/*
 * Parses one Companion element into its resource texts, click-through text, click tracking texts,
 * per-event tracking lists and size attributes. The XmlElement constructor calls initLists first,
 * then handleAttribute for each attribute, then handleChild for each child. The TrackingEvents
 * container is recursed into, so its Tracking children reach the same handler. VastParser later
 * appends a wrapper companion's click trackings and tracking events onto these lists and this map.
 */
package ads.vast.parse;

import android.text.TextUtils;

import ads.vast.creative.Sized;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class CompanionAd extends XmlElement implements Sized {
    public String staticResource;
    public String clickThrough;
    public String widthText;
    public String heightText;
    public String companionClickThrough;
    public List<String> clickTrackings;
    public Map<TrackingEvent, List<String>> trackingEvents;

    public CompanionAd(Node element) {
        super(element);
    }

    @Override
    public void initLists() {
        clickTrackings = new ArrayList<>();
        trackingEvents = new HashMap<>();
    }

    @Override
    public void handleChild(String nodeName, Node node) {
        switch (nodeName) {
            case "HTMLResource":
                clickThrough = readText(node);
                break;
            case "StaticResource":
                staticResource = readText(node);
                break;
            case "CompanionClickThrough":
                companionClickThrough = readText(node);
                break;
            case "CompanionClickTracking":
                String text = readText(node);
                if (text != null) {
                    clickTrackings.add(text);
                }
                break;
            case "Tracking":
                VastTextCollector collector = new VastTextCollector(node);
                // Tracking entries with the same event share one list: the first entry's list is
                // stored, and later ones are appended to it. Two start trackings therefore give
                // one list holding both texts.
                List<String> oldList = trackingEvents.get(collector.value);
                if (oldList != null) {
                    oldList.addAll(collector.texts);
                } else {
                    trackingEvents.put(collector.value, collector.texts);
                }
                break;
            case "TrackingEvents":
                parseChildren(node);
                break;
        }
    }

    @Override
    public void handleAttribute(String name, String text) {
        switch (name) {
            case "width":
                widthText = text;
                break;
            case "height":
                heightText = text;
                break;
        }
    }

    @Override
    public int getHeight() {
        // A missing or empty attribute counts as 0. Any other non-numeric text, such as a value
        // with units, makes Integer.parseInt throw NumberFormatException.
        String text = !TextUtils.isEmpty(heightText) ? heightText : "0";
        return Integer.parseInt(text);
    }

    @Override
    public int getWidth() {
        String text = !TextUtils.isEmpty(widthText) ? widthText : "0";
        return Integer.parseInt(text);
    }
}
