/*
 * Mirrors four R.color ids of the game wall as static constants, so callers reach them through
 * this class; the private constructor keeps it from being instantiated.
 */
package app.core.gamewall;

import app.ixbenia.R;

/**
 * Colour ids of the game wall.
 */
public final class ColorResources {
    public static final int gw_header_notch_color = R.color.gw_header_notch_color;
    public static final int gw_plate_button_text_stroke_color_ad = R.color.gw_plate_button_text_stroke_color_ad;
    public static final int gw_plate_button_text_stroke_color_currency = R.color.gw_plate_button_text_stroke_color_currency;
    public static final int gw_text_event_color = R.color.gw_text_event_color;

    private ColorResources() {
    }
}
