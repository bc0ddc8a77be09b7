/*
 * Converts between LegacyAnalyticsEventJson and its JSON object of twelve keys. fromJson reads
 * each recognised key into a local with a type-matched adapter, then calls the constructor with
 * every argument given; groupId and eventId must be present and non-null. Four shared adapters
 * cover the fields by type: required strings, optional longs, the boolean and optional strings.
 * toJson writes all twelve keys in the options order.
 */
package com.ixtenix.felis.core.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * JsonAdapter for [LegacyAnalyticsEventJson]. Absent optional keys keep their declared defaults.
 */
class LegacyAnalyticsEventJsonJsonAdapter internal constructor(
    moshi: Moshi
) : JsonAdapter<LegacyAnalyticsEventJson>() {
    /**
     * Each branch in fromJson uses the position here, from 0 for groupId to 11 for param5. Adding
     * or moving a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("groupId", "eventId", "timeStamp",
            "elapsedTime", "notAlwaysEnabled", "sessionTime", "data", "param1", "param2", "param3",
            "param4", "param5")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
            "groupId")

    /**
     * Shared by timeStamp, elapsedTime, sessionTime, param3 and param4; the boxed Long type lets a
     * JSON null through as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            setOf(), "timeStamp")

    /**
     * notAlwaysEnabled is non-null, so a JSON null for it throws unexpectedNull instead of falling
     * back to false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            setOf(), "notAlwaysEnabled")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            setOf(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(LegacyAnalyticsEventJson)"

    /**
     * Every argument is passed explicitly, so the starting values of the locals (null, or false
     * for notAlwaysEnabled) stand in for absent keys. For
     * {"groupId":"g","eventId":"e","param3":5,"x":1}, param3 is 5, notAlwaysEnabled is false, "x"
     * is skipped and the rest are null.
     */
    override fun fromJson(reader: JsonReader): LegacyAnalyticsEventJson {
        var groupId: String? = null
        var eventId: String? = null
        var timeStamp: Long? = null
        var elapsedTime: Long? = null
        var notAlwaysEnabled = false
        var sessionTime: Long? = null
        var data: String? = null
        var param1: String? = null
        var param2: String? = null
        var param3: Long? = null
        var param4: Long? = null
        var param5: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for groupId throws unexpectedNull here, while an absent key throws
                // missingProperty later, at construction; eventId follows the same rule.
                0 -> groupId = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("groupId", "groupId", reader)
                1 -> eventId = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("eventId", "eventId", reader)
                2 -> timeStamp = nullableLongAdapter.fromJson(reader)
                3 -> elapsedTime = nullableLongAdapter.fromJson(reader)
                4 -> notAlwaysEnabled = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("notAlwaysEnabled", "notAlwaysEnabled", reader)
                5 -> sessionTime = nullableLongAdapter.fromJson(reader)
                6 -> data = nullableStringAdapter.fromJson(reader)
                7 -> param1 = nullableStringAdapter.fromJson(reader)
                8 -> param2 = nullableStringAdapter.fromJson(reader)
                9 -> param3 = nullableLongAdapter.fromJson(reader)
                10 -> param4 = nullableLongAdapter.fromJson(reader)
                11 -> param5 = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LegacyAnalyticsEventJson(
            groupId = groupId ?: throw missingProperty("groupId", "groupId", reader),
            eventId = eventId ?: throw missingProperty("eventId", "eventId", reader),
            timeStamp = timeStamp,
            elapsedTime = elapsedTime,
            notAlwaysEnabled = notAlwaysEnabled,
            sessionTime = sessionTime,
            data = data,
            param1 = param1,
            param2 = param2,
            param3 = param3,
            param4 = param4,
            param5 = param5
        )
    }

    override fun toJson(writer: JsonWriter, value: LegacyAnalyticsEventJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All twelve names are written even when their values are null; null longs and strings are
        // handed to the writer as JSON nulls.
        writer.beginObject()
        writer.name("groupId")
        stringAdapter.toJson(writer, value.groupId)
        writer.name("eventId")
        stringAdapter.toJson(writer, value.eventId)
        writer.name("timeStamp")
        nullableLongAdapter.toJson(writer, value.timeStamp)
        writer.name("elapsedTime")
        nullableLongAdapter.toJson(writer, value.elapsedTime)
        writer.name("notAlwaysEnabled")
        booleanAdapter.toJson(writer, value.notAlwaysEnabled)
        writer.name("sessionTime")
        nullableLongAdapter.toJson(writer, value.sessionTime)
        writer.name("data")
        nullableStringAdapter.toJson(writer, value.data)
        writer.name("param1")
        nullableStringAdapter.toJson(writer, value.param1)
        writer.name("param2")
        nullableStringAdapter.toJson(writer, value.param2)
        writer.name("param3")
        nullableLongAdapter.toJson(writer, value.param3)
        writer.name("param4")
        nullableLongAdapter.toJson(writer, value.param4)
        writer.name("param5")
        nullableStringAdapter.toJson(writer, value.param5)
        writer.endObject()
    }
}
