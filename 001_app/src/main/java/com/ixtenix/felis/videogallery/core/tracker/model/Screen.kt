/*
 * Records a screen change as nullable current and previous VideoGalleryTracker.Screen values, with
 * the elapsed time inherited from Tracker.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Screen(
    @Json(name = "current")
    var current: VideoGalleryTracker.Screen? = null,
    @Json(name = "previous")
    var previous: VideoGalleryTracker.Screen? = null
) : Tracker() {

    /**
     * The output reads Screen(elapsedTime=..., current=..., previous=...).
     */
    override fun toString(): String = "Screen(${super.toString()}, current=$current, " +
            "previous=$previous)"
}
