/*
 * Passes PushHandler's stored push state and token for this context through the PushNotifications
 * interface.
 */
package app.felis.bridge

import android.content.Context
import app.context.lifecycle.PushHandler
import app.layout.PushNotifications

class DeviceInfoProvider(private val context: Context) : PushNotifications {
    override fun isEnabled(): Boolean {
        return PushHandler.getFbState(context)
    }

    override fun getToken(): String? {
        return PushHandler.getFbToken(context)
    }
}
