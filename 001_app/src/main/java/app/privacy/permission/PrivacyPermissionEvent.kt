package app.privacy.permission

import analytics.event.AnalyticsEvent

/**
 * id is sent as tid and extra as itemId; always flagged new-install and alarm.
 */
class PrivacyPermissionEvent(
    id: String,
    extra: String?,
) : AnalyticsEvent(
        type = "permissions",
        subType = "privacy-permission",
        tid = id,
        itemId = extra,
        newInstall = true,
        isAlarm = true,
    )
