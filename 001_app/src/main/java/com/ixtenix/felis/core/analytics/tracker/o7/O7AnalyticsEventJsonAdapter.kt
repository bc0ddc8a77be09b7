/*
 * Converts O7AnalyticsEvent to and from a JSON object with short keys such as seqNum, gid and rts,
 * using Moshi. fromJson matches each key to its index in options and reads the value through one
 * of six shared sub-adapters. It rejects JSON null for the non-null fields and rejects absent keys
 * for the required ones. A bit mask records whether seqNum was read: if it was, the primary
 * constructor is called; if not, a cached reflective constructor lets the class fill in its
 * declared defaults. toJson writes all eighteen keys in the same order as options.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class O7AnalyticsEventJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<O7AnalyticsEvent>() {

    /**
     * The index of each name is the case number in fromJson's when, so reordering or inserting a
     * name here shifts which variable every key lands in; index 17, oDE, fills isOnDemand.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "seqNum",
        "gid",
        "eid",
        "rts",
        "p1",
        "p2",
        "p3",
        "p4",
        "p5",
        "data",
        "reportingId",
        "res",
        "appVersion",
        "sid",
        "usid",
        "wifi",
        "rtzo",
        "oDE",
    )

    /**
     * Shared by seqNum, wifi and rtzo, and fromJson rejects null for each of them.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "sequenceNumber",
    )

    /**
     * Shared by gid, eid and appVersion, the required string keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "groupId",
    )

    /**
     * Boxed Long shared by rts, p3, p4, res and usid, so a JSON null for these keys is kept as
     * null.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "timeStamp",
    )

    /**
     * Reads p1, p2, p5, data and reportingId, which may be absent or null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "param1",
    )

    /**
     * Used only for sid, the one required Long.
     */
    private val primitiveLongAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "sessionId",
    )

    /**
     * Reads oDE into isOnDemand; it is boxed, so null is kept.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isOnDemand",
    )

    @Volatile
    private var constructorRef: Constructor<O7AnalyticsEvent>? = null

    override fun fromJson(
        reader: JsonReader,
    ): O7AnalyticsEvent {
        // seqNum starts at 0 and is only reassigned with a non-null value, so the later seqNum!!
        // cannot fail. When the key is absent, the 0 is still passed, but its set mask bit tells
        // the defaults constructor to use the declared default instead.
        var seqNum: Int? = 0
        // All bits set means every parameter takes its default; clearing bit 0 marks seqNum as
        // supplied.
        var mask0 = -1
        var rts: Long? = null
        var p1: String? = null
        var p2: String? = null
        var p3: Long? = null
        var p4: Long? = null
        var p5: String? = null
        var data: String? = null
        var reportingId: String? = null
        var res: Long? = null
        var usid: Long? = null
        var isOnDemand: Boolean? = null
        var wifi: Int? = null

        reader.beginObject()
        var groupId: String? = null
        var eventId: String? = null
        var sessionId: Long? = null
        var rtzo: Int? = null
        var appVersion: String? = null
        // Keys may arrive in any order, and a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    seqNum = intAdapter.fromJson(reader)
                    // A key that is present but null gets a different error from one that is
                    // absent: this branch throws unexpectedNull, while an absent key is reported
                    // by missingProperty when the object is built.
                    if (seqNum == null) {
                        throw Util.unexpectedNull(
                            "sequenceNumber",
                            "seqNum",
                            reader,
                        )
                    }
                    // 1.inv() has every bit set except bit 0; for example, -1 and 1.inv() gives
                    // 0xfffffffe.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    groupId = stringAdapter.fromJson(reader)
                    if (groupId == null) {
                        throw Util.unexpectedNull("groupId", "gid", reader)
                    }
                }
                2 -> {
                    eventId = stringAdapter.fromJson(reader)
                    if (eventId == null) {
                        throw Util.unexpectedNull("eventId", "eid", reader)
                    }
                }
                3 -> {
                    rts = longAdapter.fromJson(reader)
                }
                4 -> {
                    p1 = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    p2 = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    p3 = longAdapter.fromJson(reader)
                }
                7 -> {
                    p4 = longAdapter.fromJson(reader)
                }
                8 -> {
                    p5 = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    data = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    reportingId = nullableStringAdapter.fromJson(reader)
                }
                11 -> {
                    res = longAdapter.fromJson(reader)
                }
                12 -> {
                    appVersion = stringAdapter.fromJson(reader)
                    if (appVersion == null) {
                        throw Util.unexpectedNull(
                            "appVersion",
                            "appVersion",
                            reader,
                        )
                    }
                }
                13 -> {
                    sessionId = primitiveLongAdapter.fromJson(reader)
                    if (sessionId == null) {
                        throw Util.unexpectedNull("sessionId", "sid", reader)
                    }
                }
                14 -> {
                    usid = longAdapter.fromJson(reader)
                }
                15 -> {
                    wifi = intAdapter.fromJson(reader)
                    if (wifi == null) {
                        throw Util.unexpectedNull("network", "wifi", reader)
                    }
                }
                16 -> {
                    rtzo = intAdapter.fromJson(reader)
                    if (rtzo == null) {
                        throw Util.unexpectedNull(
                            "timeZoneOffset",
                            "rtzo",
                            reader,
                        )
                    }
                }
                17 -> {
                    isOnDemand = booleanAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // mask0 equals 0xfffffffe exactly when seqNum was read, and then the plain constructor
        // gets every value. Otherwise mask0 is still -1 and the defaults constructor is used. In
        // both branches, a required field whose key never appeared throws missingProperty.
        return if (mask0 == 0xfffffffe.toInt()) {
            O7AnalyticsEvent(
                    seqNum!!,
                    groupId ?: throw Util.missingProperty("groupId", "gid", reader),
                    eventId ?: throw Util.missingProperty("eventId", "eid", reader),
                    rts,
                    p1,
                    p2,
                    p3,
                    p4,
                    p5,
                    data,
                    reportingId,
                    res,
                    appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
                    sessionId ?: throw Util.missingProperty("sessionId", "sid", reader),
                    usid,
                    wifi ?: throw Util.missingProperty("network", "wifi", reader),
                    rtzo ?: throw Util.missingProperty("timeZoneOffset", "rtzo", reader),
                    isOnDemand,
            )
        } else {
            // The parameter types mirror the synthetic constructor: the eighteen properties, a
            // nineteenth boolean, the int mask, then the marker. They must match the class's
            // constructor exactly, or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<O7AnalyticsEvent>? = this.constructorRef ?: O7AnalyticsEvent::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    Long::class.javaObjectType, String::class.java, String::class.java,
                    Long::class.javaObjectType, Long::class.javaObjectType, String::class.java,
                    String::class.java, String::class.java, Long::class.javaObjectType,
                    String::class.java, Long::class.javaPrimitiveType, Long::class.javaObjectType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // The trailing false fills the nineteenth parameter, which has no JSON key; its mask
            // bit stays set, so the class's declared default is used instead. The final null fills
            // the constructor marker.
            localConstructor!!.newInstance(
                    seqNum,
                    groupId ?: throw Util.missingProperty("groupId", "gid", reader),
                    eventId ?: throw Util.missingProperty("eventId", "eid", reader),
                    rts,
                    p1,
                    p2,
                    p3,
                    p4,
                    p5,
                    data,
                    reportingId,
                    res,
                    appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
                    sessionId ?: throw Util.missingProperty("sessionId", "sid", reader),
                    usid,
                    wifi ?: throw Util.missingProperty("network", "wifi", reader),
                    rtzo ?: throw Util.missingProperty("timeZoneOffset", "rtzo", reader),
                    isOnDemand,
                    false,
                    mask0,
                    null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: O7AnalyticsEvent?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // Every key is written on each call, in the same order as options, and the nullable
        // properties go through adapters that accept null.
        writer.beginObject()
        writer.name("seqNum")
        intAdapter.toJson(
                writer,
                value_.sequenceNumber,
        )
        writer.name("gid")
        stringAdapter.toJson(
                writer,
                value_.groupId,
        )
        writer.name("eid")
        stringAdapter.toJson(
                writer,
                value_.eventId,
        )
        writer.name("rts")
        longAdapter.toJson(
                writer,
                value_.timeStamp,
        )
        writer.name("p1")
        nullableStringAdapter.toJson(
                writer,
                value_.param1,
        )
        writer.name("p2")
        nullableStringAdapter.toJson(
                writer,
                value_.p2,
        )
        writer.name("p3")
        longAdapter.toJson(
                writer,
                value_.p3,
        )
        writer.name("p4")
        longAdapter.toJson(
                writer,
                value_.p4,
        )
        writer.name("p5")
        nullableStringAdapter.toJson(
                writer,
                value_.p5,
        )
        writer.name("data")
        nullableStringAdapter.toJson(
                writer,
                value_.data,
        )
        writer.name("reportingId")
        nullableStringAdapter.toJson(
                writer,
                value_.reportingId,
        )
        writer.name("res")
        longAdapter.toJson(
                writer,
                value_.res,
        )
        writer.name("appVersion")
        stringAdapter.toJson(
                writer,
                value_.appVersion,
        )
        // sid goes through the primitive adapter, matching sessionId being a non-null Long.
        writer.name("sid")
        primitiveLongAdapter.toJson(
                writer,
                value_.sessionId,
        )
        writer.name("usid")
        longAdapter.toJson(
                writer,
                value_.usid,
        )
        writer.name("wifi")
        intAdapter.toJson(
                writer,
                value_.network,
        )
        writer.name("rtzo")
        intAdapter.toJson(
                writer,
                value_.timeZoneOffset,
        )
        writer.name("oDE")
        booleanAdapter.toJson(
                writer,
                value_.isOnDemand,
        )
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(O7AnalyticsEvent)"
}
