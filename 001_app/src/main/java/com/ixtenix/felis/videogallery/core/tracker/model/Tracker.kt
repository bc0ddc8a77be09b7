/*
 * Base class for the tracking records; it measures spans on the SystemClock.elapsedRealtime clock
 * and adds them into the serialized elapsedTime. Call resetStartTime when a span begins and
 * accumulateElapsedTime when it ends.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import android.os.SystemClock
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Tracker(
    @Json(name = "elapsedTime")
    var elapsedTime: Long = 0L
) {

    @Transient
    var startTime: Long = SystemClock.elapsedRealtime()

    fun resetStartTime() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun accumulateElapsedTime() {
        // For example, a start of 1000 and a current time of 1500 add 500; calling this again
        // without a reset adds the whole span again, measured from the same start.
        elapsedTime += SystemClock.elapsedRealtime() - startTime
    }

    override fun toString(): String = "elapsedTime=$elapsedTime"
}
