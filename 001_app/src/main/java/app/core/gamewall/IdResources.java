/*
 * Mirrors the R.id values of the game wall's icon cell views as static int constants, one field
 * per id under the same name, so holders find their child views through this class instead of R.
 * Each field is assigned once, from R, when the class initializes, and the private constructor
 * blocks instances.
 */
package app.core.gamewall;

import app.ixbenia.R;

/**
 * View ids of the game wall's icon cells.
 */
public final class IdResources {
    public static final int button_event_unlock_level = R.id.button_event_unlock_level;
    public static final int framelayout_plate_button = R.id.framelayout_plate_button;
    public static final int imageview_icon_background = R.id.imageview_icon_background;
    public static final int imageview_icon_badge_left = R.id.imageview_icon_badge_left;
    public static final int imageview_icon_badge_right = R.id.imageview_icon_badge_right;
    public static final int imageview_icon_event = R.id.imageview_icon_event;
    public static final int imageview_icon_image = R.id.imageview_icon_image;
    public static final int otextview_icon_button = R.id.otextview_icon_button;
    public static final int textview_icon_title = R.id.textview_icon_title;
    public static final int textview_plate_button = R.id.textview_plate_button;
    public static final int textview_reward_amount = R.id.textview_reward_amount;
    public static final int textview_reward_timer = R.id.textview_reward_timer;

    private IdResources() {
    }
}
