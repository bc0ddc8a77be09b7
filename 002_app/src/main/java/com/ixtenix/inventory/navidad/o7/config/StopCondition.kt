/*
 * Lists three stop conditions. generateAdapter = false means Moshi gets no generated adapter for
 * this enum, and @Keep keeps it through code shrinking.
 */
package com.ixtenix.inventory.navidad.o7.config

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
@Keep
enum class StopCondition {

    FINITE_ITERATION,
    IBA_FILTER,
    STORAGE_FULL;

    companion object
}
