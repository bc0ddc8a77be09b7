/*
 * Interstitial contract: isEnabled is a synchronous check, load suspends and reports via
 * AdLoadCallback, and show reports via AdCallback.
 */
package app.ads.inventory

import android.app.Activity
import app.ads.api.AdCallback
import app.ads.api.AdLoadCallback

interface InterstitialAdProvider {
	fun isEnabled(): Boolean

	suspend fun load(activity: Activity, callback: AdLoadCallback)

	fun show(activity: Activity, callback: AdCallback)
}
