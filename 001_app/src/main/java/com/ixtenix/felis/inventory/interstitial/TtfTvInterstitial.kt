package com.ixtenix.felis.inventory.interstitial

import android.app.Activity
import app.inventory.InventoryEvent
import app.fullscreen.FullScreenAd
import ads.callback.AdController
import ads.callback.AdEventListener
import ads.callback.AdUnitListener
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase
import kotlin.math.max

internal class TtfTvInterstitial : FullScreenInventoryBase(), FullScreenAd {

    /**
     * OnNewSession is included, so this inventory also reacts to a new session.
     */
    override val supportedEvents = setOf(
        InventoryEvent.OnResume,
        InventoryEvent.OnLoadFailed,
        InventoryEvent.OnShowFinish,
        InventoryEvent.OnNewSession
    )

    override fun Session.reportSession() {
        session.scene = Session.Scene.Interstitial
    }

    override suspend fun getLoadDelay(): Long {
        // Read once so that all three checks use the same instant.
        val now = currentTimeMillis()
        val sinceFullStart =
            sessionTimer.startMillis.clampRemaining(
                ads?.interstitial?.adQualityTrackingId ?: 0L, now
            )

        val sinceSessionStartDelay = session.duration.clampRemaining(
            ads?.interstitial?.sessionDelayMillis ?: 0L, now
        )

        val sinceSessionLastShow = sessionTimer.sessionMillis.clampRemaining(
            ads?.interstitial?.intervalMillis ?: 0L, now
        )

        // The longest remaining wait wins. For example, 0, 3000 and 1500 give 3000. The trailing 0
        // keeps the result from being negative.
        return maxOf(sinceFullStart, sinceSessionStartDelay, sinceSessionLastShow, 0L)
    }

    override val isSessionReady: Boolean
        get() = true

    override val timeSinceShow: Long
        get() {
            val now = currentTimeMillis()
            val sinceFullStart =
                session.duration.clampRemaining(ads?.interstitial?.showDelayMillis ?: 0L, now)
            val sinceSessionShow =
                sessionTimer.sessionMillis.clampRemaining(
                    ads?.interstitial?.minIntervalMillis ?: 0L, now
                )

            // Because sinceSessionShow is floored at 0 first, the result is never negative.
            return max(sinceFullStart, max(sinceSessionShow, 0L))
        }

    override fun AdController.loadAd(
        activity: Activity?,
        listener: AdUnitListener
    ) = activity?.let { adInventory?.loadTtftvInterstitial(it, listener) }

    override fun AdController.showAd(
        activity: Activity?,
        listener: AdEventListener
    ) = activity?.let { adInventory?.showTtftvInterstitial(it, listener) }
}
