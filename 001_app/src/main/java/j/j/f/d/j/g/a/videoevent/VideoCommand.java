/*
 * Names the commands a renderer accepts, each paired with the string that arrives as the URL
 * method; byName maps that string back to its constant.
 */
package j.j.f.d.j.g.a.videoevent;

import java.util.HashMap;
import java.util.Map;

public enum VideoCommand {

  PRELOAD_VIDEO("preloadVideo"),
  PLAY_VIDEO("playVideo"),
  SHOW_CLOSE_BUTTON("showCloseButton"),
  ENABLE_CLICK("enableClick"),

  UNDEFINED("undefined");

  /**
   * Filled once in the static block; a lookup of an unknown string returns null.
   */
  public static final Map<String, VideoCommand> byName = new HashMap<>();

  static {
    for (VideoCommand entry : VideoCommand.values()) {
      byName.put(entry.name, entry);
    }
  }

  VideoCommand(String name) {
    this.name = name;
  }

  public final String name;

}
