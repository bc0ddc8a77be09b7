/*
 * MREC contract: a synchronous isAdReady check, a suspending load reporting via AdLoadCallback, a
 * show that also takes named Views, and destroy.
 */
package app.ads.inventory

import android.app.Activity
import android.view.View
import app.ads.api.AdCallback
import app.ads.api.AdLoadCallback

interface MrecAdProvider {
	fun isAdReady(): Boolean

	suspend fun load(activity: Activity, callback: AdLoadCallback)

	fun show(activity: Activity, callback: AdCallback, options: Map<String, View>)

	fun destroy()
}
