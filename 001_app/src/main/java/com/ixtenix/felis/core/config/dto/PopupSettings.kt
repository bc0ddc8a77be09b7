/*
 * Holds one popup settings record for Moshi: a required string id, ten nullable integers and an
 * optional list of Transition values.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only validTransitionList has a default, so its key may be absent; the adapter demands id be
 * present and non-null.
 */
@JsonClass(generateAdapter = true)
data class PopupSettings(
    @Json(name = "id")
    val id: String,
    @Json(name = "")
    val firstStartSilenceDuration: Int?,
    @Json(name = "")
    val firstStartSilenceSessionCount: Int?,
    @Json(name = "")
    val prepareSessionSilenceDuration: Int?,
    @Json(name = "")
    val prepareLastShowSilenceDuration: Int?,
    @Json(name = "sSSD")
    val showSessionSilenceDuration: Int?,
    @Json(name = "")
    val showLastShowSilenceDuration: Int?,
    @Json(name = "dC")
    val dailyCap: Int?,
    @Json(name = "fSC")
    val firstStartCap: Int?,
    @Json(name = "aUC")
    val appUpdateCap: Int?,
    @Json(name = "")
    val lastShowSilenceSessionCount: Int?,
    @Json(name = "")
    val validTransitionList: List<Transition>? = null)
