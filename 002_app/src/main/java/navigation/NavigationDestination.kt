/*
 * Lists the navigation targets as a closed set of types. Each one holds a string resource id for
 * its URL, an optional parameter map and a back-stack flag, all fixed by each subtype's
 * constructor call. Objects carry no parameters, while the class subtypes put their arguments into
 * params under fixed keys.
 */
package navigation

/**
 * params stays null unless a subtype supplies it, and addToBackStack is false by default.
 */
sealed class NavigationDestination(
    val urlResId: Int,
    val params: Map<String, String>? = null,
    val addToBackStack: Boolean = false
) {
    object UserSupportDialogDestination : NavigationDestination(R.string.felis_navigation_user_support_dialog_url)

    class WebViewDestination(url: String, sourceVendorId: String) : NavigationDestination(
        R.string.felis_navigation_web_view_url,
        params = mapOf(
            "url" to url,
            "sourceVendorId" to sourceVendorId,
        ),
    )

    /**
     * Same keys as WebViewDestination, but with its own URL resource and a default sourceVendorId.
     */
    class VideoGalleryWebViewDestination(url: String, sourceVendorId: String = "O7VideoGallery") : NavigationDestination(
        R.string.felis_navigation_web_view_videogallery_url,
        params = mapOf(
            "url" to url,
            "sourceVendorId" to sourceVendorId,
        ),
    )

    object JwVideoGalleryShowcaseDestination : NavigationDestination(
        R.string.felis_navigation_jw_videogallery_showcase_url
    )

    class JwVideoGalleryPlaylistDestination(id: String) : NavigationDestination(
        R.string.felis_navigation_jw_videogallery_playlist_url,
        params = mapOf("id" to id)
    )

    class JwVideoGalleryPlayerDestination(id: String) : NavigationDestination(
        R.string.felis_navigation_jw_videogallery_player_url,
        params = mapOf("id" to id)
    )

    /**
     * Uses 0 as the resource id and keeps the raw link in deepLink; it is the only subtype that
     * lets callers set addToBackStack.
     */
    class DeepLinkDestination(val deepLink: String, addToBackstack: Boolean = false) : NavigationDestination(0, addToBackStack = addToBackstack)

    object TestingToolsDestination : NavigationDestination(R.string.felis_navigation_testing_tools_url)

    companion object
}
