/*
 * permissions/privacy-permission analytics event flagged important and customRevenue; id goes to
 * string slot 1 and the nullable permission to slot 2.
 */
package app.permissions

import analytics.event.AnalyticsEvent

class PermissionsEvent(id: String, permission: String?) :
    AnalyticsEvent(
        category = "permissions",
        name = "privacy-permission",
        important = true,
        customRevenue = true,
        stringParameter1 = id,
        stringParameter2 = permission,
    )
