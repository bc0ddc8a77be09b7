package app.remote.config.model

/**
 * Banners the native app shows from the config; at least one of them is set.
 */
data class NativeAppConfig(
    val privacyPolicyBanner: NativePrivacyPolicyBanner?,
    val appUpdateBanner: AppUpdateBanner?,
)
