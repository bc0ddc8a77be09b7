/*
 * Rewarded contract: a suspending load that reports via AdLoadCallback, then a show that reports
 * via AdCallback.
 */
package app.ads.inventory

import android.app.Activity
import app.ads.api.AdCallback
import app.ads.api.AdLoadCallback

interface RewardedAdProvider {
	suspend fun load(activity: Activity, callback: AdLoadCallback)

	fun show(activity: Activity, callback: AdCallback)
}
