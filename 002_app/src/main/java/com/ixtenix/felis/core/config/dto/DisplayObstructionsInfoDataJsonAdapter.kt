/*
 * Converts DisplayObstructionsInfoData to and from a JSON object with three required properties.
 * The obstruction list goes to a list adapter, which decodes each element with the adapter Moshi
 * supplies for DisplayObstructionData. fromJson walks the object once, keeps the last value for
 * each recognised name and skips unknown names along with their values. It throws for an explicit
 * null, and after the loop for any property it never saw. toJson writes the three values in
 * declaration order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DisplayObstructionsInfoDataJsonAdapter(moshi: Moshi) : JsonAdapter<DisplayObstructionsInfoData>() {

    private val options = JsonReader.Options.of("oA", "os", "o")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "overrideApi")

    /**
     * Built from a parameterized List type so that each element is decoded as
     * DisplayObstructionData. An empty JSON array yields an empty list, which passes the null
     * checks.
     */
    private val displayObstructionDataListAdapter = moshi.adapter<List<DisplayObstructionData>>(Types.newParameterizedType(List::class.java,
            DisplayObstructionData::class.java), emptySet(), "obstructions")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "orientation")

    override fun fromJson(reader: JsonReader): DisplayObstructionsInfoData {
        var overrideApi: Boolean? = null
        var obstructions: List<DisplayObstructionData>? = null
        var orientation: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> overrideApi = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("overrideApi", "", reader)
                1 -> obstructions = displayObstructionDataListAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("obstructions", "", reader)
                2 -> orientation = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("orientation", "", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing properties are checked in argument order, so only the first absent one is
        // reported.
        return DisplayObstructionsInfoData(
                overrideApi = overrideApi ?: throw Util.missingProperty("overrideApi", "", reader),
                obstructions = obstructions ?: throw Util.missingProperty("obstructions", "", reader),
                orientation = orientation ?: throw Util.missingProperty("orientation", "", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DisplayObstructionsInfoData?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("")
        booleanAdapter.toJson(writer, value.overrideApi)
        writer.name("")
        displayObstructionDataListAdapter.toJson(writer, value.obstructions)
        writer.name("")
        stringAdapter.toJson(writer, value.orientation)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DisplayObstructionsInfoData)"
    }
}
