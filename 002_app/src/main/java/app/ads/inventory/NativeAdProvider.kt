/*
 * Native contract: load suspends and reports via AdLoadCallback, show needs a MediationSlot
 * besides the activity and AdCallback, and hide takes no arguments.
 */
package app.ads.inventory

import android.app.Activity
import app.ads.api.AdCallback
import app.ads.api.AdLoadCallback
import navidad.mediation.slot.MediationSlot

interface NativeAdProvider {
	suspend fun load(activity: Activity, callback: AdLoadCallback)

	fun show(mediationSlot: MediationSlot, activity: Activity, callback: AdCallback)
	fun hide()
}
