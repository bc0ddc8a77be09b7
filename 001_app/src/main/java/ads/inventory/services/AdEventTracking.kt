/*
 * Forwards ad events to an analytics sink as one AnalyticsEvent each, and offers a helper that
 * runs suspend work while blocking the caller. Both are companion functions, so callers use them
 * through the interface name without an instance.
 */
package ads.inventory.services

import analytics.event.AnalyticsEvent
import app.ads.type.AdEvent
import app.analytics.dispatch.EventSink
import app.util2.DelayUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

interface AdEventTracking {
    companion object {
        // optional events are only tracked when their group is enabled
        fun logAdEvent(analytics: EventSink, adEvent: AdEvent) = with(adEvent) {
            // Comparing with true treats a null answer from isGroupEnabled as disabled;
            // non-optional events skip the group check, and the same flag sets alwaysEnabled.
            if (!optional || analytics.isGroupEnabled(adEventGroupId) == true) {
                analytics.trackEvent(
                    AnalyticsEvent(
                        groupId = adEventGroupId,
                        eventId = eventId,
                        timeStamp = System.currentTimeMillis(),
                        elapsedTime = time,
                        alwaysEnabled = !optional,
                        data = adInfo,
                        param1 = adUnit,
                        param2 = adPlacement,
                        param3 = requestIndex,
                        param4 = cBuster,
                        param5 = extraParam
                    )
                )
            }
        }

        /**
         * The calling thread is blocked until DelayUtil.runWithDelay, given 2000L and the block,
         * returns its result.
         */
        internal fun <T> runBlockingWithTimeout(block: suspend CoroutineScope.() -> T): T =
            runBlocking { DelayUtil.runWithDelay(2000L, block) }
    }
}
