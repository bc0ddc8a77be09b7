/*
 * Parses a Linear element into media files, a click-through, click tracking texts, per-event
 * tracking lists and one icon. The MediaFiles, TrackingEvents and VideoClicks containers are
 * recursed into with this same handler, so their children are dispatched as if they were direct
 * children of Linear. VastParser merges a wrapper Linear's trackings, click trackings and icon
 * lists into an inline Linear.
 */
package ads.vast.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class LinearAd extends XmlElement {
    public List<MediaFile> mediaFiles;
    public String clickThrough;
    public List<String> clickTrackings;
    public Map<TrackingEvent, List<String>> trackings;
    public IconElement icon;

    public LinearAd(Node element) {
        super(element);
    }

    @Override
    public void initLists() {
        clickTrackings = new ArrayList<>();
        mediaFiles = new ArrayList<>();
        trackings = new HashMap<>();
    }

    @Override
    public void handleChild(String nodeName, Node node) {
        String text;

        switch (nodeName) {
            case "MediaFiles":

                parseChildren(node);
                break;
            // Each MediaFile reads its own attributes and URL text in its constructor, and the
            // files keep document order.
            case "MediaFile":
                MediaFile mf = new MediaFile(node);
                mediaFiles.add(mf);
                break;
            case "Duration":
                text = readText(node);
                break;
            case "ClickThrough":
                clickThrough = readText(node);
                break;
            case "ClickTracking":
                text = readText(node);
                if (text != null) {
                    clickTrackings.add(text);
                }
                break;
            case "TrackingEvents":
                parseChildren(node);
                break;
            case "Tracking":
                // Tracking entries that name the same event are merged into the first list stored
                // for that event, so trackings maps each event to all of its texts.
                VastTextCollector collector = new VastTextCollector(node);
                List<String> oldList = trackings.get(collector.value);
                if (oldList != null) {
                    oldList.addAll(collector.texts);
                } else {
                    trackings.put(collector.value, collector.texts);
                }
                break;
            case "VideoClicks":
                parseChildren(node);
                break;
            case "Icon":
                icon = new IconElement(node);
                break;
        }
    }

    @Override
    public void handleAttribute(String name, String text) {
    }
}
