/*
 * Drives the TtfTv interstitial unit. Loading waits on the longest of three delays and showing on
 * the longer of two, and the session always counts as ready. Load and show go to the TtfTv
 * interstitial methods on adInventory. It reloads on resume, on a failed load, after a finished
 * show and on a new session.
 */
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

    override val extraAutoLoadEvents = setOf(
        InventoryEvent.OnResume,
        InventoryEvent.OnLoadFailed,
        InventoryEvent.OnShowFinish,
        InventoryEvent.OnNewSession
    )

    override fun Session.reportSession() {
        session.setScene(Session.Scene.Interstitial)
    }

    override suspend fun getLoadDelay(): Long {
        // Read once so all three waits are measured against the same instant.
        val now = currentTimeMillis()
        val sinceFullStart =
            sessionTimer.failedAt.clampRemaining(
                adsConfig?.interstitial?.loadFailDelay ?: 0L, now
            )

        val sinceSessionStartDelay = session.duration.clampRemaining(
            adsConfig?.interstitial?.sessionStartLoadDelay ?: 0L, now
        )

        val sinceSessionLastShow = sessionTimer.dismissedAt.clampRemaining(
            adsConfig?.interstitial?.nextLoadDelay ?: 0L, now
        )

        // The longest wait wins and the result is never negative; waits of 0, 2000 and 500 ms give
        // a delay of 2000 ms.
        return maxOf(sinceFullStart, sinceSessionStartDelay, sinceSessionLastShow, 0L)
    }

    override val isSessionReady: Boolean
        get() = true

    override val timeSinceShow: Long
        get() {
            // Built like getLoadDelay but from the show-delay settings, using only the
            // session-start and last-dismissal waits. The larger one is taken and the result is
            // floored at zero.
            val now = currentTimeMillis()
            val sinceFullStart =
                session.duration.clampRemaining(adsConfig?.interstitial?.sessionStartShowDelay ?: 0L, now)
            val sinceSessionShow =
                sessionTimer.dismissedAt.clampRemaining(
                    adsConfig?.interstitial?.nextShowDelay ?: 0L, now
                )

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
