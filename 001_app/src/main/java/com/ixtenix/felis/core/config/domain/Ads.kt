/*
 * Ad settings: an optional tracking id plus required interstitial and rewarded sections, read by a
 * generated Moshi adapter.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ads(
    val adQualityTrackingId: String?,
    val interstitial: Interstitial,
    val rewarded: Rewarded
)
