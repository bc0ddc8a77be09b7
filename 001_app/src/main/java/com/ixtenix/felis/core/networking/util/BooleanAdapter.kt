/*
 * Moshi adapter for @ForceToBoolean values that reads leniently. JSON booleans pass through,
 * strings are logged and converted, and any other token is skipped and read as false. Writing
 * emits the plain boolean.
 */
package com.ixtenix.felis.core.networking.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import felis.logging.LoggerHolder

internal class BooleanAdapter {

    @FromJson
    @ForceToBoolean
    fun fromJson(reader: JsonReader): Boolean {
        return when (reader.peek()) {
            JsonReader.Token.BOOLEAN -> reader.nextBoolean()
            JsonReader.Token.STRING -> {
                val boolString = reader.nextString()
                LoggerHolder.logger.warn("Expected Boolean but found String instead: ${reader.path}: \"$boolString\"")
                // toBoolean gives true only for "true" in any letter case, so "1" or "yes" become
                // false.
                boolString.toBoolean()
            }
            else -> {
                // Consume the unsupported value so the reader stays in a valid state
                reader.skipValue()
                false
            }
        }
    }

    @ToJson
    fun toJson(@ForceToBoolean value: Boolean) = value
}
