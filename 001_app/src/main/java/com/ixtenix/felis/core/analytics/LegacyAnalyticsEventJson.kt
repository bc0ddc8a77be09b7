package com.ixtenix.felis.core.analytics

import com.squareup.moshi.JsonClass

/**
 * An event as the engine hands it over in JSON (logEvent(eventJson)); mapped to AnalyticsEvent.
 */
@JsonClass(generateAdapter = true)
class LegacyAnalyticsEventJson(
    val groupId: String,
    val eventId: String,
    val timeStamp: Long? = null,
    val elapsedTime: Long? = null,
    val notAlwaysEnabled: Boolean = false,
    val sessionTime: Long? = null,
    val data: String? = null,
    val param1: String? = null,
    val param2: String? = null,
    val param3: Long? = null,
    val param4: Long? = null,
    val param5: String? = null
)
