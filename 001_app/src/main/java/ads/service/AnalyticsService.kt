package ads.service

import app.ads.type.AdEvent
/**
 * Receives every ad event of the ads SDK.
 */
fun interface AnalyticsService {
    fun onEvent(event: AdEvent)

    // the names the SDK's parts use for handing on an event
    fun sendEvent(event: AdEvent) = onEvent(event)
    fun dispatch(event: AdEvent) = onEvent(event)
    fun publish(event: AdEvent) = onEvent(event)
    fun post(event: AdEvent) = onEvent(event)
    fun track(event: AdEvent) = onEvent(event)
    fun report(event: AdEvent) = onEvent(event)
}
