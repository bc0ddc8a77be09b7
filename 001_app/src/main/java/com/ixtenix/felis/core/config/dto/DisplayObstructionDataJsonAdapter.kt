package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DisplayObstructionDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DisplayObstructionData>() {

    private val options: Options = Options.of("", "")

    private val rectangleAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java,
            emptySet(), "rectangle"
        )

    private val transparentAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java,
            emptySet(), "transparent"
        )

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("DisplayObstructionData")
            append(')')
        }

    override fun fromJson(reader: JsonReader): DisplayObstructionData {
        var rectangle: String? = null
        var transparent: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> rectangle = rectangleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("rectangle", "", reader)
                1 -> transparent = transparentAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("transparent", "", reader)
            }
        }
        reader.endObject()
        return DisplayObstructionData(
            rectangle = rectangle ?: throw Util.missingProperty("rectangle", "", reader),
            transparent = transparent ?: throw Util.missingProperty("transparent", "",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, displayObstructionData: DisplayObstructionData?) {
        if (displayObstructionData == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        rectangleAdapter.toJson(writer, displayObstructionData.rectangle)
        writer.name("")
        transparentAdapter.toJson(writer, displayObstructionData.transparent)
        writer.endObject()
    }
}
