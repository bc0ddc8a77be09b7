/*
 * Adapts PushHelper to the PushNotifications interface, passing the held Context through on every
 * call and caching no results.
 */
package felis.compat

import android.content.Context
import app.environment2.PushNotifications
import app.sdk.legacy.push.PushHelper

class PlatformInfoProvider(private val context: Context) : PushNotifications {

    override fun isPushEnabled(): Boolean =
        PushHelper.isPushEnabled(context)

    override fun getPushToken(): String? =
        PushHelper.getPushToken(context)
}
