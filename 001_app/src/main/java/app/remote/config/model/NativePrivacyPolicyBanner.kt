/*
 * Privacy policy banner data: id, title and URL, all non-nullable.
 */
package app.remote.config.model

data class NativePrivacyPolicyBanner(
    val id: String,
    val title: String,
    val url: String,
)
