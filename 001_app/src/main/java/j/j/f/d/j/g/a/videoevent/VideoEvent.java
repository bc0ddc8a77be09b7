/*
 * Lists the playback events that can be reported, from caching and preloading through the
 * quartiles to close, mute, replay and error. Each one carries the string name used in the event
 * URI, and byName maps that string back to its constant. UNDEFINED is the constant that
 * VideoEventSender logs and does not send.
 */
package j.j.f.d.j.g.a.videoevent;

import java.util.HashMap;
import java.util.Map;

public enum VideoEvent {

  VIDEO_VIEW_ON_TOP("videoViewOnTopOfViewStack"),
  VIDEO_CACHING_STARTED("videoCachingStarted"),
  VIDEO_CACHING_ENDED("videoCachingEnded"),
  VIDEO_PRELOADED("videoPreloaded"),
  VIDEO_PLAY("videoPlay"),
  VIDEO_STARTED("videoStarted"),
  VIDEO_FIRST_QUARTILE("videoFirstQuartile"),
  VIDEO_MIDPOINT("videoMidpoint"),
  VIDEO_THIRD_QUARTILE("videoThirdQuartile"),
  VIDEO_COMPLETED("videoCompleted"),
  VIDEO_SKIPPED("videoSkipped"),
  VIDEO_PAUSED("videoPaused"),
  VIDEO_RESUMED("videoResumed"),
  VIDEO_CLICKED("videoClicked"),
  VIDEO_SHOWN("videoShown"),
  VIDEO_CLOSED("videoClosed"),
  VIDEO_MUTED("videoMuted"),
  VIDEO_UNMUTED("videoUnmuted"),
  VIDEO_REPLAYED("videoReplayed"),
  VIDEO_ERROR("videoError"),
  UNDEFINED("undefined");

  /**
   * Keyed by the string name, not the Java constant name: "videoMidpoint" maps to VIDEO_MIDPOINT,
   * and an unknown key gives null.
   */
  public static final Map<String, VideoEvent> byName = new HashMap<>();

  static {
    for (VideoEvent entry : VideoEvent.values()) {
      byName.put(entry.name, entry);
    }
  }

  VideoEvent(String name) {
    this.name = name;
  }

  public final String name;

}
