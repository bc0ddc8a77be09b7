/*
 * Ad settings read through Moshi: an optional tracking id, interstitial settings and rewarded
 * settings.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ads(
    val adQualityTrackingId: String?,
    val interstitial: Interstitial,
    val rewarded: Rewarded
)
