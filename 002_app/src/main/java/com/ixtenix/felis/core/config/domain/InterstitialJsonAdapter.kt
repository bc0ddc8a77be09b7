/*
 * Converts Interstitial to and from a JSON object through Moshi. The constructor gets one Long
 * adapter that all six delay fields share, an Int adapter, and a List<Transition> adapter.
 * fromJson reads names in any order into nullable locals and checks every field only after
 * endObject. toJson writes all eight names in declaration order. Every field is required: a JSON
 * null fails as soon as it is read, and an absent key fails when the object is built.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * JsonAdapter for [Interstitial].
 */
class InterstitialJsonAdapter internal constructor(
    moshi: Moshi
) : JsonAdapter<Interstitial>() {
    /**
     * Positions 0 to 7 here are the branch numbers in fromJson. Reordering this list without
     * changing the when would assign values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("loadFailDelay",
            "firstRunDelay", "sessionStartLoadDelay", "nextLoadDelay",
            "sessionStartShowDelay", "nextShowDelay", "initialWaitSessions", "validTransitionList")

    /**
     * This adapter is requested for the primitive long type. The one instance is reused for all
     * six delay fields, and loadFailDelay is just the first of them.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            setOf(), "loadFailDelay")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            setOf(), "initialWaitSessions")

    /**
     * Types.newParameterizedType builds List<Transition>, so Moshi resolves an element adapter for
     * Transition rather than treating the list as raw.
     */
    private val listOfTransitionAdapter: JsonAdapter<List<Transition>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Transition::class.java), setOf(),
            "validTransitionList")

    override fun toString(): String = "GeneratedJsonAdapter(Interstitial)"

    override fun fromJson(reader: JsonReader): Interstitial {
        // The locals start as null so that, after the loop, null means the key never appeared.
        // Long? and Int? are used because a primitive has no unset state.
        var loadFailDelay: Long? = null
        var firstRunDelay: Long? = null
        var sessionStartLoadDelay: Long? = null
        var nextLoadDelay: Long? = null
        var sessionStartShowDelay: Long? = null
        var nextShowDelay: Long? = null
        var initialWaitSessions: Int? = null
        var validTransitionList: List<Transition>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null result here means the JSON value itself was null, and unexpectedNull
                // reports it with the reader's current path.
                0 -> loadFailDelay = longAdapter.fromJson(reader)
                        ?: throw unexpectedNull("loadFailDelay", "loadFailDelay", reader)
                1 -> firstRunDelay = longAdapter.fromJson(reader)
                        ?: throw unexpectedNull("firstRunDelay", "firstRunDelay", reader)
                2 -> sessionStartLoadDelay = longAdapter.fromJson(reader)
                        ?: throw unexpectedNull("sessionStartLoadDelay", "sessionStartLoadDelay",
                        reader)
                3 -> nextLoadDelay = longAdapter.fromJson(reader)
                        ?: throw unexpectedNull("nextLoadDelay", "nextLoadDelay", reader)
                4 -> sessionStartShowDelay = longAdapter.fromJson(reader)
                        ?: throw unexpectedNull("sessionStartShowDelay", "sessionStartShowDelay",
                        reader)
                5 -> nextShowDelay = longAdapter.fromJson(reader)
                        ?: throw unexpectedNull("nextShowDelay", "nextShowDelay", reader)
                // A number outside the Int range is rejected by the reader rather than truncated.
                6 -> initialWaitSessions = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("initialWaitSessions", "initialWaitSessions",
                        reader)
                // An empty JSON array yields an empty list and is accepted; only a null value or a
                // missing key fails.
                7 -> validTransitionList = listOfTransitionAdapter.fromJson(reader)
                        ?: throw unexpectedNull("validTransitionList", "validTransitionList",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unrecognised key, such as a field this class lacks, is skipped together
                    // with its whole value so that the next name can be read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are checked in declaration order, so the first missing field is the one
        // reported. For example, an object with every key except nextShowDelay parses fully and
        // then throws missingProperty for nextShowDelay.
        return Interstitial(
            loadFailDelay = loadFailDelay ?: throw missingProperty("loadFailDelay",
                    "loadFailDelay", reader),
            firstRunDelay = firstRunDelay ?: throw missingProperty("firstRunDelay", "firstRunDelay",
                    reader),
            sessionStartLoadDelay = sessionStartLoadDelay ?: throw missingProperty(
                    "sessionStartLoadDelay", "sessionStartLoadDelay", reader),
            nextLoadDelay = nextLoadDelay ?: throw missingProperty("nextLoadDelay", "nextLoadDelay",
                    reader),
            sessionStartShowDelay = sessionStartShowDelay ?: throw missingProperty(
                    "sessionStartShowDelay", "sessionStartShowDelay", reader),
            nextShowDelay = nextShowDelay ?: throw missingProperty("nextShowDelay", "nextShowDelay",
                    reader),
            initialWaitSessions = initialWaitSessions ?: throw missingProperty(
                    "initialWaitSessions", "initialWaitSessions", reader),
            validTransitionList = validTransitionList ?: throw missingProperty(
                    "validTransitionList", "validTransitionList", reader)
        )
    }

    /**
     * Every field is written unconditionally, in the order the class declares them. A null
     * Interstitial throws NullPointerException unless this adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Interstitial?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loadFailDelay")
        longAdapter.toJson(writer, value.loadFailDelay)
        writer.name("firstRunDelay")
        longAdapter.toJson(writer, value.firstRunDelay)
        writer.name("sessionStartLoadDelay")
        longAdapter.toJson(writer, value.sessionStartLoadDelay)
        writer.name("nextLoadDelay")
        longAdapter.toJson(writer, value.nextLoadDelay)
        writer.name("sessionStartShowDelay")
        longAdapter.toJson(writer, value.sessionStartShowDelay)
        writer.name("nextShowDelay")
        longAdapter.toJson(writer, value.nextShowDelay)
        writer.name("initialWaitSessions")
        intAdapter.toJson(writer, value.initialWaitSessions)
        writer.name("validTransitionList")
        listOfTransitionAdapter.toJson(writer, value.validTransitionList)
        writer.endObject()
    }
}
