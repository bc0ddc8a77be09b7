/*
 * Shaped like the native provider: a suspending load via AdLoadCallback, a show that needs a
 * MediationSlot, and a no-argument close.
 */
package app.ads.inventory

import android.app.Activity
import app.ads.api.AdCallback
import app.ads.api.AdLoadCallback
import navidad.mediation.slot.MediationSlot

interface ZenmeViaAdProvider {
	suspend fun load(activity: Activity, callback: AdLoadCallback)

	fun show(mediationSlot: MediationSlot, activity: Activity, callback: AdCallback)
	fun close()
}
