/*
 * Converts DisplayObstructionData to and from a JSON object with two required properties, using
 * String and Boolean adapters resolved once from Moshi. fromJson loops over the names, keeps the
 * last value of each recognised name and skips the rest. It builds the object only if both
 * properties were present and non-null. toJson writes both values in declaration order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DisplayObstructionDataJsonAdapter(moshi: Moshi) : JsonAdapter<DisplayObstructionData>() {

    private val options = JsonReader.Options.of("r", "t")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "rectangle")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "transparent")

    override fun fromJson(reader: JsonReader): DisplayObstructionData {
        var rectangle: String? = null
        var transparent: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here instead of counting as absent.
                0 -> rectangle = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("rectangle", "", reader)
                1 -> transparent = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("transparent", "", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so if both properties are missing, the error names
        // rectangle.
        return DisplayObstructionData(rectangle ?: throw Util.missingProperty("rectangle", "", reader),
                transparent ?: throw Util.missingProperty("transparent", "", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DisplayObstructionData?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("")
        stringAdapter.toJson(writer, value.rectangle)
        writer.name("")
        booleanAdapter.toJson(writer, value.transparent)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DisplayObstructionData)"
    }
}
