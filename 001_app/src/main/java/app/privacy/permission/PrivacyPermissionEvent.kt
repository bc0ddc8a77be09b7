package app.privacy.permission

import analytics.event.AnalyticsEvent

/**
 * id is sent as param1 and extra as param2; always enabled and sent at once.
 */
class PrivacyPermissionEvent(
    id: String,
    extra: String?,
) : AnalyticsEvent(
        groupId = "permissions",
        eventId = "privacy-permission",
        param1 = id,
        param2 = extra,
        alwaysEnabled = true,
        immediate = true,
    )
