/*
 * Declares the banner contract: suspend loading, showing with a map of named views, a readiness
 * check and teardown.
 */
package mobile.ads.inventory.core

import android.app.Activity
import android.view.View
import ads.callback.AdEventListener
import ads.callback.AdUnitListener

interface BannerAdapter {
    suspend fun load(activity: Activity?, listener: AdUnitListener?)

    fun show(
        activity: Activity?,
        listener: AdEventListener, viewMap: Map<String, View?>
    )

    fun isAdReady(): Boolean

    fun destroy()
}
