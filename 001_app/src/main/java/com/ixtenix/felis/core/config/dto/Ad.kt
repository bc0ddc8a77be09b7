package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

/**
 * The config's ad section; delays are in seconds.
 */
@JsonClass(generateAdapter = true)
data class Ad(
    val adQualityTrackingId: String? = null,
    val interstitialLoadFailDelay: Long? = null,
    val rewardedLoadFailDelay: Long? = null,
    val config: AdConfig? = null,
)

/**
 * Interstitial timing: loadDelays and showDelays are used only with exactly two entries (session
 * start, then next).
 */
@JsonClass(generateAdapter = true)
data class AdConfig(
    val firstRunDelay: Long? = null,
    val initialWaitSessions: Int? = null,
    val loadDelays: List<Long>? = null,
    val showDelays: List<Long>? = null,
    val validTransitions: List<Transition>? = null,
)
