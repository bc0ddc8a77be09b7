package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Moshi converter for the ad config's durations, which the config gives in whole seconds.
 */
internal class DurationAdapter {

    @FromJson
    fun fromJson(seconds: Long?): Duration? {
        return seconds?.seconds
    }

    @ToJson
    fun toJson(duration: Duration?): Long? {
        return duration?.inWholeSeconds
    }

}
