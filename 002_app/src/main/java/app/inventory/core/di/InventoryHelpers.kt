/*
 * Holds shared helpers for the ad inventory: one forwards ad events to analytics while filtering
 * out optional ones, and one bridges suspend calls into blocking getters with a fixed timeout.
 */
package app.inventory.core.di

import app.ads.api.type.AdEvent
import app.analytics.Analytics
import analytics.event.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

interface InventoryHelpers {

    object Helpers {

        fun Analytics.logAdEvent(adEvent: AdEvent) {
            // Non-optional events are always logged. An optional event is logged only when its
            // group is enabled with exactly true, so a null or false answer drops it.
            val isPriority = !adEvent.isOptional
            if (isPriority || (isGroupEnabled(adEvent.adEventGroupId) == true)) {
                logEvent(
                    AnalyticsEvent(
                        group = adEvent.adEventGroupId,
                        name = adEvent.adEventId,
                        timestamp = System.currentTimeMillis(),
                        critical = adEvent.value,
                        priority = isPriority,
                        parameters = adEvent.parameters,
                        network = adEvent.network,
                        adType = adEvent.adType,
                        adsId = adEvent.adsId,
                        sessionId = adEvent.sessionId,
                        impressionId = adEvent.impressionId,
                    )
                )
            }
        }

        // Blocks the calling thread; yields null when the block takes longer than two seconds
        fun <T> runBlockingWithTimeout(block: suspend CoroutineScope.() -> T): T? =
            runBlocking {
                // On timeout the block is cancelled, and a block that itself returns null looks
                // the same to callers as a timeout.
                withTimeoutOrNull(2000L, block)
            }
    }
}
