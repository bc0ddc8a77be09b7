/*
 * Moshi qualifier marking the Boolean fields and parameters that BooleanAdapter handles; runtime
 * retention lets Moshi find it by reflection.
 */
package com.ixtenix.felis.core.networking.util

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
internal annotation class ForceToBoolean
