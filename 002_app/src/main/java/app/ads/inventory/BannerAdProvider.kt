/*
 * Banner contract: load suspends and reports via AdLoadCallback, while show does not suspend and
 * reports via AdCallback.
 */
package app.ads.inventory

import android.app.Activity
import app.ads.api.AdCallback
import app.ads.api.AdLoadCallback

interface BannerAdProvider {
	suspend fun load(activity: Activity, callback: AdLoadCallback)

	fun show(activity: Activity, callback: AdCallback)
}
