package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Moshi converter that maps StopCondition to and from its name, matched without regard to case.
 */
internal class StopConditionAdapter {

    @FromJson
    fun fromJson(name: String?): StopCondition? {
        return StopCondition.values().firstOrNull { it.name.equals(name, ignoreCase = true) }
    }

    @ToJson
    fun toJson(stopCondition: StopCondition?): String? {
        return stopCondition?.name
    }

}
