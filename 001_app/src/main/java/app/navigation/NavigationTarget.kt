/*
 * Describes navigation destinations. Each target carries a destination id, optional string
 * parameters and a back stack flag. Object targets pass no parameters, so params stays null, and
 * every target except DeepLinkTarget keeps addToBackStack false.
 */
package app.navigation

sealed class NavigationTarget(
    val destinationId: Int,
    val params: Map<String, String>? = null,
    val addToBackStack: Boolean = false
) {

    companion object

    object UserSupportDialogTarget : NavigationTarget(
        UrlIds.felis_navigation_user_support_dialog_url
    )

    /**
     * Passes url and sourceVendorId as parameters under those exact keys.
     */
    class WebViewTarget internal constructor(
        url: String,
        sourceVendorId: String
    ) : NavigationTarget(
        UrlIds.felis_navigation_web_view_url,
        mapOf(
            "url" to url,
            "sourceVendorId" to sourceVendorId
        )
    )

    /**
     * Uses the same keys as WebViewTarget with a different destination id. The vendor id defaults
     * to O7VideoGallery.
     */
    class VideoGalleryTarget internal constructor(
        url: String,
        sourceVendorId: String = "O7VideoGallery"
    ) : NavigationTarget(
        UrlIds.felis_navigation_web_view_videogallery_url,
        mapOf("url" to url, "sourceVendorId" to sourceVendorId)
    )

    object JwVideoGalleryShowcaseTarget : NavigationTarget(UrlIds.felis_navigation_jw_videogallery_showcase_url)
    /**
     * Both the playlist and player targets pass their id under the key id.
     */
    class JwVideoGalleryPlaylistTarget internal constructor(id: String) : NavigationTarget(
        UrlIds.felis_navigation_jw_videogallery_playlist_url,
        mapOf("id" to id)
    )

    class JwVideoGalleryPlayerTarget internal constructor(id: String) : NavigationTarget(
        UrlIds.felis_navigation_jw_videogallery_player_url,
        mapOf("id" to id)
    )

    /**
     * Uses 0 as the destination id and no params, and keeps the link string in deepLink.
     */
    class DeepLinkTarget(
        val deepLink: String, addToBackStack: Boolean = false
    ) : NavigationTarget(0, addToBackStack = addToBackStack)

    object TestingToolsTarget : NavigationTarget(UrlIds.felis_navigation_testing_tools_url)
}
