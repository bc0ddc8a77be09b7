/*
 * Jackson DTO with one optional debug flag; NON_NULL inclusion leaves a null flag out of the JSON.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep
import com.fasterxml.jackson.databind.annotation.JsonSerialize

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
data class Prebid(
    val debug: Boolean? = null
)
