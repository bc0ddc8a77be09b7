/*
 * Delays loading of a cross-promo full-screen ad until the calendar day after its last show,
 * building on FullScreenInventoryBase. getLoadDelay reads the last show time from TimestampStore,
 * which onTimeUpdated writes, so each recorded show pushes the next load past the following
 * midnight. Loading, showing and the availability check all go through the base class's
 * adInventory.
 */
package com.ixtenix.felis.inventory.zenmevia

import android.app.Activity
import ads.callback.AdController
import ads.callback.AdEventListener
import ads.callback.AdUnitListener
import app.zenmevia.ReadyInventory
import app.zenmevia.TimestampStore
import app.inventory.InventoryEvent
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase
import java.util.Calendar
import kotlin.math.max

internal class ZenmeViaImpl(private val repository: TimestampStore) :
    FullScreenInventoryBase(), ReadyInventory {

    /**
     * Adds OnNewSession to the events on which the base class loads automatically.
     */
    override val extraAutoLoadEvents: Set<InventoryEvent> = setOf(InventoryEvent.OnNewSession)

    override suspend fun getLoadDelay(): Long {
        // With a running session, the delay is at least one full day; otherwise only the day
        // boundary counts.
        val baseDelay = if (session.isRunning) AD_PERIOD else 0L
        val lastShow = Calendar.getInstance().apply {
            timeInMillis = repository.lastShowTime
        }
        // start of the day after the last show (hour and minute reset to zero)
        val nextMidnight = Calendar.getInstance().apply {
            set(lastShow.get(Calendar.YEAR), lastShow.get(Calendar.MONTH), lastShow.get(Calendar.DAY_OF_MONTH), 0, 0)
            add(Calendar.DAY_OF_MONTH, 1)
        }.timeInMillis
        // Example: last show at 23:00, now 23:30 the same day, no running session. About 30
        // minutes remain until the next day, so the delay is about 30 minutes; with a running
        // session it is one day. A last show on an earlier day gives a negative difference, which
        // is clamped to zero.
        val timeUntilNextDay = nextMidnight - currentTimeMillis()
        return max(baseDelay, max(timeUntilNextDay, 0L))
    }

    /**
     * Returns null without loading when activity or adInventory is null.
     */
    override fun AdController.loadAd(
        activity: Activity?,
        callback: AdUnitListener,
    ): Unit? = activity?.let { adInventory?.loadZenmeVia(it, callback) }

    override fun onTimeUpdated(timestamp: Long) {
        // The stored value is what getLoadDelay later reads as the last show time.
        repository.lastShowTime = timestamp
    }

    override fun Session.reportSession() {
        session.setScene(Session.Scene.CrossPromo)
    }

    override fun isAvailable(): Boolean =
        adInventory?.isZenmeViaEnabled() == true

    override fun AdController.showAd(
        activity: Activity?,
        callback: AdEventListener
    ): Unit? = activity?.let { adInventory?.showZenmeVia(it, callback) }

    /**
     * Both properties are fixed: the time since the last show always reads as zero, and the
     * session always reads as ready.
     */
    override val timeSinceShow: Long
        get() = 0L

    override val isSessionReady: Boolean
        get() = true

    private companion object {
        // one day in milliseconds
        private const val AD_PERIOD = 86_400_000L
    }
}
