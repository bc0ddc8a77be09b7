package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceInfoDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceInfoData>() {

    private val options: Options = Options.of("", "", "")

    private val displayObstructionsInfoAdapter: JsonAdapter<DisplayObstructionsInfoData?> =
        
            moshi.adapter(DisplayObstructionsInfoData::class.java,
            emptySet(), "displayObstructionsInfo"
        )

    private val disableNotificationsAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java,
            emptySet(), "disableNotifications"
        )

    private val batchBigQueryEventsAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "batchBigQueryEvents"
        )

    @Volatile
    private var constructorRef: Constructor<DeviceInfoData>? = null

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("DeviceInfoData")
            append(')')
        }

    override fun fromJson(reader: JsonReader): DeviceInfoData {
        var displayObstructionsInfo: DisplayObstructionsInfoData? = null
        var disableNotifications: String? = null
        var batchBigQueryEvents: Boolean? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    displayObstructionsInfo =
                        displayObstructionsInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> disableNotifications = disableNotificationsAdapter.fromJson(reader)
                2 -> {
                    batchBigQueryEvents = batchBigQueryEventsAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set
            @Suppress("UNCHECKED_CAST")
            DeviceInfoData(
                displayObstructionsInfo = displayObstructionsInfo,
                disableNotifications = disableNotifications,
                batchBigQueryEvents = batchBigQueryEvents)
        } else {
            // Reflection with default masking
            val localConstructor: Constructor<DeviceInfoData> =
                this.constructorRef ?:
                    DeviceInfoData::class.java.getDeclaredConstructor(DisplayObstructionsInfoData::class.java, String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // Call default constructor with masking params,it's a synthetic java constructor
            localConstructor.newInstance(
                displayObstructionsInfo,
                disableNotifications,
                batchBigQueryEvents,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, deviceInfoData: DeviceInfoData?) {
        if (deviceInfoData == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        displayObstructionsInfoAdapter.toJson(writer, deviceInfoData.displayObstructionsInfo)
        writer.name("")
        disableNotificationsAdapter.toJson(writer, deviceInfoData.disableNotifications)
        writer.name("")
        batchBigQueryEventsAdapter.toJson(writer, deviceInfoData.batchBigQueryEvents)
        writer.endObject()
    }
}
