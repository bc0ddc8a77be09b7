/*
 * Drives the legacy interstitial unit on top of FullScreenInventoryBase. It reports the
 * interstitial scene and derives a load delay from the last failure time and the configured fail
 * delay. Load and show calls go to the interstitial methods on adInventory. Besides the base
 * events, a resume or a failed load also triggers reloading.
 */
package com.ixtenix.felis.inventory.fullscreen.interstitial

import android.app.Activity
import app.inventory.InventoryEvent
import app.fullscreen.FullScreenAd
import ads.callback.AdController
import ads.callback.AdEventListener
import ads.callback.AdUnitListener
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase
import kotlin.math.max

internal class LegacyInterstitial : FullScreenInventoryBase(), FullScreenAd {

    override val extraAutoLoadEvents = setOf(InventoryEvent.OnResume, InventoryEvent.OnLoadFailed)

    override fun Session.reportSession() {
        session.setScene(Session.Scene.Interstitial)
    }

    override suspend fun getLoadDelay(): Long {
        val sinceFullStart = sessionTimer.failedAt.clampRemaining(
            adsConfig?.interstitial?.loadFailDelay ?: 0L, currentTimeMillis()
        )

        // Floors the clampRemaining result at zero so a negative delay never reaches the caller;
        // with no interstitial config the fail delay passed in is 0.
        return max(sinceFullStart, 0L)
    }

    override val isSessionReady: Boolean
        get() {
            val sinceFullStart = sessionTimer.failedAt.clampRemaining(
                adsConfig?.interstitial?.loadFailDelay ?: 0L, currentTimeMillis()
            )

            // Same inputs as getLoadDelay, so this is true exactly when getLoadDelay would return
            // a positive delay at the same moment.
            return sinceFullStart > 0
        }

    override val timeSinceShow: Long
        get() = 0

    override fun AdController.loadAd(
        activity: Activity?,
        listener: AdUnitListener
    ) = activity?.let { adInventory?.loadInterstitial(it, listener) }

    override fun AdController.showAd(
        activity: Activity?,
        listener: AdEventListener
    ) = activity?.let {  adInventory?.showInterstitial(it, listener) }
}
