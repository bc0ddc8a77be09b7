/*
 * Optional title, action text and URL for an app-update banner.
 */
package app.remoteconfig.model

data class AppUpdateBanner(
    val title: String?,
    val action: String?,
    val url: String?,
)
