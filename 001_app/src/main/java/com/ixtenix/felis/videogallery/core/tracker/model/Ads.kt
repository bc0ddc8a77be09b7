/*
 * Holds one ad record: a type string, a mid-roll count and pre-roll and post-roll flags, on top of
 * the elapsed time inherited from Tracker.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Ads(
    @Json(name = "type")
    var type: String? = null,
    @Json(name = "midRolls")
    var midRolls: Long = 0L,
    @Json(name = "preRoll")
    var preRoll: Boolean = false,
    @Json(name = "postRoll")
    var postRoll: Boolean = false
) : Tracker() {

    /**
     * Puts the parent's text first, so the output reads Ad(elapsedTime=..., type=..., ...).
     */
    override fun toString(): String =
        "Ad(${super.toString()}, type=$type, preRoll=$preRoll, midRolls=$midRolls, postRoll=$postRoll)"
}
