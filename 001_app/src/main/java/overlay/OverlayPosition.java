/*
 * Seven overlay anchors, each pairing a vertical Gravity value with a horizontal one and a
 * hyphenated text label.
 */
package overlay;

import android.view.Gravity;

import java.util.HashMap;
import java.util.Map;

// ============================ OverlayPosition ============================

public enum OverlayPosition {
  TOP_LEFT(Gravity.TOP, Gravity.LEFT, "top-left"),
  TOP_CENTER(Gravity.TOP, Gravity.CENTER_HORIZONTAL, "top-center"),
  TOP_RIGHT(Gravity.TOP, Gravity.RIGHT, "top-right"),
  CENTER(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL, "center"),
  BOTTOM_LEFT(Gravity.BOTTOM, Gravity.LEFT, "bottom-left"),
  BOTTOM_CENTER(Gravity.BOTTOM, Gravity.CENTER_HORIZONTAL, "bottom-center"),
  BOTTOM_RIGHT(Gravity.BOTTOM, Gravity.RIGHT, "bottom-right");

  /**
   * Filled once in the static block from every constant's label; lookups are exact and
   * case-sensitive, so "Top-Left" returns null.
   */
  public static Map<String, OverlayPosition> byLabel = new HashMap<>();

  static {
    for (OverlayPosition pos : OverlayPosition.values()) {
      byLabel.put(pos.label, pos);
    }
  }

  /**
   * Holds the vertical part, even for CENTER, which uses CENTER_VERTICAL; alignment holds the
   * horizontal part.
   */
  public int gravity;
  public int alignment;
  public String label;

  OverlayPosition(int gravity, int alignment, String label) {
    this.gravity = gravity;
    this.alignment = alignment;
    this.label = label;
  }
}
