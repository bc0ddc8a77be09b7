package com.ixtenix.felis.core.analytics.tracker.external

import analytics.event.types.NamedEvent
import android.content.Context
import felis.plugin.api.Loadable

/**
 * An outside analytics SDK that takes named events. Found through ServiceLoader and loaded with a
 * Context before use.
 */
interface ExternalAnalyticsTracker : Loadable<Context> {
    val id: ExternalTrackerId

    fun trackEvent(event: NamedEvent)

    /**
     * The SDK's own id for this install, or null when it has none.
     */
    fun getTrackerName(): String? = null
}
