/*
 * Copies the game wall's R.drawable ids into plain int fields, so code in this package can name
 * them through one class. Each field equals its R value.
 */
package app.ixbenia.config;

import app.ixbenia.R;

/**
 * Drawable ids of the game wall.
 */
public final class IxbeNiaRes {
    /**
     * Badge, button and header drawables, prefixed gw_.
     */
    public static final int gw_badge_event = R.drawable.gw_badge_event;
    public static final int gw_badge_notification = R.drawable.gw_badge_notification;
    public static final int gw_btn_blank = R.drawable.gw_btn_blank;
    public static final int gw_btn_close = R.drawable.gw_btn_close;
    public static final int gw_button_green = R.drawable.gw_button_green;
    public static final int gw_button_pink = R.drawable.gw_button_pink;
    public static final int gw_download_button = R.drawable.gw_download_button;
    public static final int gw_download_button_ad = R.drawable.gw_download_button_ad;
    public static final int gw_header_bg = R.drawable.gw_header_bg;
    /**
     * Icons and plates.
     */
    public static final int gw_heart_lock = R.drawable.gw_heart_lock;
    public static final int gw_icon_diamond = R.drawable.gw_icon_diamond;
    public static final int gw_notification = R.drawable.gw_notification;
    public static final int gw_placeholder_icon = R.drawable.gw_placeholder_icon;
    public static final int gw_plate_basic = R.drawable.gw_plate_basic;
    public static final int gw_plate_event = R.drawable.gw_plate_event;
    /**
     * Active and inactive reward states, followed by the left and right scroll arrows.
     */
    public static final int gw_reward_active = R.drawable.gw_reward_active;
    public static final int gw_reward_not_active = R.drawable.gw_reward_not_active;
    public static final int gw_scroll_left = R.drawable.gw_scroll_left;
    public static final int gw_scroll_right = R.drawable.gw_scroll_right;
    /**
     * Masks for icons and for banner icons.
     */
    public static final int icon_mask = R.drawable.icon_mask;
    public static final int icon_mask_banner = R.drawable.icon_mask_banner;

    private IxbeNiaRes() {
    }
}
