/*
 * Reads and writes Rewarded as a JSON object with a single key through Moshi. fromJson scans the
 * names, reads loadFailDelay with a Long adapter obtained at construction, and skips any other
 * key. It builds the object after endObject, and toJson writes the one key back.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * JsonAdapter for [Rewarded].
 */
class RewardedJsonAdapter internal constructor(
    moshi: Moshi
) : JsonAdapter<Rewarded>() {
    private val options: JsonReader.Options = JsonReader.Options.of("loadFailDelay")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            setOf(), "loadFailDelay")

    override fun toString(): String = "GeneratedJsonAdapter(Rewarded)"

    override fun fromJson(reader: JsonReader): Rewarded {
        var loadFailDelay: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails here, and if the key repeats, the last value read wins.
                0 -> loadFailDelay = longAdapter.fromJson(reader)
                        ?: throw unexpectedNull("loadFailDelay", "loadFailDelay", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} reaches this point with loadFailDelay still null and throws
        // missingProperty.
        return Rewarded(
            loadFailDelay = loadFailDelay ?: throw missingProperty("loadFailDelay", "loadFailDelay",
                    reader)
        )
    }

    /**
     * A null Rewarded throws; wrap this adapter with nullSafe() to allow null.
     */
    override fun toJson(writer: JsonWriter, value: Rewarded?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loadFailDelay")
        longAdapter.toJson(writer, value.loadFailDelay)
        writer.endObject()
    }
}
