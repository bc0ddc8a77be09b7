/*
 * Mirrors the R.layout ids of the game wall's main view and of its banner, icon, icon reward,
 * icons and video holders as same-named constants; the private constructor prevents instances.
 */
package app.core.gamewall;

import app.ixbenia.R;

/**
 * Layout ids of the game wall screen and its unit holders.
 */
public final class LayoutResources {
    public static final int gw_main_view = R.layout.gw_main_view;
    public static final int gw_holder_banner = R.layout.gw_holder_banner;
    public static final int gw_holder_icon = R.layout.gw_holder_icon;
    public static final int gw_holder_icon_reward = R.layout.gw_holder_icon_reward;
    public static final int gw_holder_icons = R.layout.gw_holder_icons;
    public static final int gw_holder_video = R.layout.gw_holder_video;
    public static final int gw_holder_video_external = R.layout.gw_holder_video_external;

    private LayoutResources() {
    }
}
