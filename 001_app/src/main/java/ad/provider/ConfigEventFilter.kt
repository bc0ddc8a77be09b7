/*
 * Passes every event to the delegate analytics service, then also pushes tracked events onto the
 * state's event channel.
 */
package ad.provider

import app.ads.type.AdEvent
import ads.service.AnalyticsService
open class ConfigEventFilter(
    var delegate: AnalyticsService,
    var state: EventSender,
) : AnalyticsService {
    override fun onEvent(event: AdEvent) {
        // The delegate sees each event before the filter runs and regardless of its outcome.
        delegate.onEvent(event)
        // Until a config is available only the default events are forwarded.
        val isConfigEvent =
            if (state.configLoader.getConfig() == null) {
                state.defaultEvents.value.contains(event.eventId)
            } else {
                // Any null along this chain counts as not tracked, through the == true comparison.
                state.configLoader
                    .getConfig()
                    ?.navidadConfig
                    ?.trackedEvents
                    ?.contains(event.eventId) == true
            }
        if (isConfigEvent) state.eventChannel.trySend(event)
    }
}
