/*
 * Drives the legacy rewarded-video unit. It reports the rewarded scene and computes how long to
 * wait after a failed load. Load and show go to the rewarded methods on adInventory. Besides
 * resume and load failure, a finished show also triggers reloading.
 */
package com.ixtenix.felis.inventory.fullscreen.rewarded

import android.app.Activity
import app.inventory.InventoryEvent
import app.inventory.fullscreen.InterstitialInventory
import ads.callback.AdController
import ads.callback.AdEventListener
import ads.callback.AdUnitListener
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase
import java.util.Calendar
import kotlin.math.max

internal class LegacyRewarded : FullScreenInventoryBase(), InterstitialInventory {

    /**
     * Five minutes in milliseconds (1000 × 60 × 5 = 300000); only getLoadDelay falls back to it,
     * when no rewarded config is present.
     */
    private val timeoutMillis: Long = 1000L * 60 * 5

    override val extraAutoLoadEvents = setOf(InventoryEvent.OnResume, InventoryEvent.OnLoadFailed, InventoryEvent.OnShowFinish)

    override fun Session.reportSession() {
        session.setScene(Session.Scene.RewardedVideo)
    }

    override suspend fun getLoadDelay(): Long {
        val delay = sessionTimer.failedAt.clampRemaining(
            adsConfig?.rewarded?.loadFailDelay ?: timeoutMillis,
            Calendar.getInstance().timeInMillis
        )

        return max(delay, 0L)
    }

    override val isSessionReady: Boolean
        get() {
            // Uses plain arithmetic instead of clampRemaining and measures against pausedAt rather
            // than the current time, with a fail delay of 0 when config is absent. For example,
            // failedAt 1000 + delay 500 − pausedAt 1200 = 300, which is above zero, so the session
            // counts as ready.
            val delay =
                sessionTimer.failedAt +
                        (adsConfig?.rewarded?.loadFailDelay ?: 0L) -
                        sessionTimer.pausedAt

            return delay > 0
        }

    override val timeSinceShow: Long
        get() = 0

    override fun AdController.loadAd(
        activity: Activity?,
        listener: AdUnitListener
    ) = activity?.let { adInventory?.loadRewarded(it, listener) }

    override fun AdController.showAd(
        activity: Activity?,
        listener: AdEventListener
    ) =  activity?.let { adInventory?.showRewarded(it, listener) }
}
