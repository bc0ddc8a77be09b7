/*
 * Converts DeviceInfoData to and from a JSON object, giving each property to a nullable Moshi
 * adapter resolved once. fromJson accepts explicit nulls and missing keys for every property. It
 * tracks in a bit mask whether the defaulted first property was read. That mask picks the plain
 * constructor or Kotlin's synthetic defaults constructor. toJson writes all three values in
 * declaration order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceInfoDataJsonAdapter(
        moshi: Moshi
) : JsonAdapter<DeviceInfoData>() {

    private val options = JsonReader.Options.of("dOI", "dNs", "")

    private val displayObstructionsInfoAdapter = moshi.adapter<DisplayObstructionsInfoData?>(DisplayObstructionsInfoData::class.java,
            emptySet(), "displayObstructionsInfo")

    private val stringAdapter   = moshi.adapter<String?>(String::class.java, emptySet(), "disableNotifications")

    private val booleanAdapter  = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "batchBigQueryEvents")

    @Volatile
    private var constructorRef: Constructor<DeviceInfoData>? = null

    override fun fromJson(reader: JsonReader): DeviceInfoData {
        // A cleared bit marks a supplied property, and -1 starts with every bit set. Reading the
        // first property clears bit 0, which gives 0xfffffffe. The other two properties have no
        // default, so they need no bit.
        var mask0 = -1
        var displayObstructionsInfo: DisplayObstructionsInfoData? = null
        var disableNotifications: String? = null
        var batchBigQueryEvents: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    displayObstructionsInfo = displayObstructionsInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    disableNotifications = stringAdapter.fromJson(reader)
                }
                2 -> {
                    batchBigQueryEvents = booleanAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: if dOI was read, mask0 is 0xfffffffe and the primary constructor gets the
        // values. If dOI was absent, mask0 stays -1, and the defaults constructor sees bit 0 set
        // and applies the declared default for displayObstructionsInfo.
        return if (mask0 == 0xfffffffe.toInt()) {
            DeviceInfoData(displayObstructionsInfo, disableNotifications, batchBigQueryEvents)
        } else {
            val constructor = constructorRef ?: DeviceInfoData::class.java
                    .getDeclaredConstructor(DisplayObstructionsInfoData::class.java,
                            String::class.java, Boolean::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
                    }

            constructor.newInstance(displayObstructionsInfo, disableNotifications,
                    batchBigQueryEvents, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DeviceInfoData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("")
        displayObstructionsInfoAdapter.toJson(writer, value.displayObstructionsInfo)

        writer.name("")
        stringAdapter.toJson(writer, value.disableNotifications)

        writer.name("")
        booleanAdapter.toJson(writer, value.batchBigQueryEvents)

        writer.endObject()
    }

    override fun toString(): String = StringBuilder(39).append("GeneratedJsonAdapter(").append("DeviceInfoData").append(')').toString()
}
