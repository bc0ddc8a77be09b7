package ads.vast.parse;

import java.util.HashMap;
import java.util.Map;

/**
 * The VAST tracking events the player fires, each under the event attribute name of a Tracking
 * element.
 */
public enum TrackingEvent {
    CREATIVE_VIEW("creativeView"),
    START("start"),
    FIRST_QUARTILE("firstQuartile"),
    MIDPOINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    PAUSE("pause"),
    RESUME("resume"),
    FULLSCREEN("fullscreen"),
    MUTE("mute"),
    UNMUTE("unmute"),
    CLOSE("close");

    /** Event by its attribute name; an unknown name maps to null. */
    public static final Map<String, TrackingEvent> byName = new HashMap<>();

    static {
        for (TrackingEvent event : values()) {
            byName.put(event.attributeName, event);
        }
    }

    public final String attributeName;

    TrackingEvent(String attributeName) {
        this.attributeName = attributeName;
    }
}
