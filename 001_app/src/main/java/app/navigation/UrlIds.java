/*
 * Republishes seven string resource ids from the application's generated R class as static
 * constants. Each value is a resource id, not the URL text, so reading the string needs a Context,
 * for example through getString, and each constant takes whatever id the resource build assigns.
 */
package app.navigation;

import com.bradedex.mao.application.R;

/**
 * The deep-link URL string of each navigation target.
 */
public final class UrlIds {
    public static final int felis_navigation_user_support_dialog_url = R.string.felis_navigation_user_support_dialog_url;
    public static final int felis_navigation_web_view_url = R.string.felis_navigation_web_view_url;
    public static final int felis_navigation_web_view_videogallery_url = R.string.felis_navigation_web_view_videogallery_url;
    public static final int felis_navigation_jw_videogallery_showcase_url = R.string.felis_navigation_jw_videogallery_showcase_url;
    public static final int felis_navigation_jw_videogallery_playlist_url = R.string.felis_navigation_jw_videogallery_playlist_url;
    public static final int felis_navigation_jw_videogallery_player_url = R.string.felis_navigation_jw_videogallery_player_url;
    public static final int felis_navigation_testing_tools_url = R.string.felis_navigation_testing_tools_url;
}
