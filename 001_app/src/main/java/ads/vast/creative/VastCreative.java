/*
 * Data holder for one parsed VAST creative: its tracking, click and fallback URLs, per-event
 * tracker lists, raw XML nodes, companion ad and the media file that supplies its size. Width and
 * height are read from that media file's strings so that ScreenSizeComparator can rank creatives.
 */
package ads.vast.creative;

import android.text.TextUtils;

import ads.vast.parse.CompanionAd;
import ads.vast.parse.IconElement;
import ads.vast.parse.MediaFile;
import ads.vast.parse.TrackingEvent;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class VastCreative implements Sized {
    public List<String> trackingUrls;
    public List<String> clickUrls;
    public String type;
    public List<String> fallbackUrls;
    public Map<TrackingEvent, List<String>> eventTrackers;
    public List<Node> nodes;
    public CompanionAd companion;

    public MediaFile dimensions;

    public VastCreative(List<String> trackingUrls, List<String> clickUrls, IconElement icon, MediaFile dimensions, String type, List<String> fallbackUrls, Map<TrackingEvent, List<String>> eventTrackers, List<Node> nodes) {
        this.trackingUrls = trackingUrls;
        this.clickUrls = clickUrls;
        this.dimensions = dimensions;
        this.type = type;
        this.fallbackUrls = fallbackUrls;
        this.eventTrackers = eventTrackers;
        this.nodes = nodes;
    }

    @Override
    public int getHeight() {
        String height = "0";
        // NULL dimensions case
        if (dimensions != null && !TextUtils.isEmpty(dimensions.height != null ? dimensions.height : "0")) {
            height = (dimensions.height != null ? dimensions.height : "0");
        }

        return Integer.parseInt(height);
    }

    @Override
    public int getWidth() {
        String width = "0";
        // NULL dimensions case
        if (dimensions != null && !TextUtils.isEmpty(dimensions.width != null ? dimensions.width : "0")) {
            width = (dimensions.width != null ? dimensions.width : "0");
        }

        return Integer.parseInt(width);
    }
}
