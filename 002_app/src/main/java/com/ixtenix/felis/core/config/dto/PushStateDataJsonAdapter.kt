/*
 * Reads and writes PushStateData as a JSON object with a boolean under s and a string under t.
 * Both are required. An explicit null fails as soon as it is read, and a missing key fails after
 * the object ends; each error carries the reader's path. Other keys are skipped.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PushStateDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushStateData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("s", "t")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "subscribed")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "token")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(")
        append("PushStateData")
        append(')')
    }

    override fun fromJson(reader: JsonReader): PushStateData {
        reader.beginObject()
        // Boxed locals let null mean "not yet seen" until construction.
        var subscribed: Boolean? = null
        var token: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // The Boolean adapter yields null only for a JSON null, which is rejected at
                    // once.
                    subscribed = booleanAdapter.fromJson(reader)
                    if (subscribed == null) {
                        throw Util.unexpectedNull("subscribed", "", reader)
                    }
                }

                1 -> {
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull("token", "", reader)
                    }
                }
            }
        }
        reader.endObject()
        // For example, {"s": true} throws here because t never appeared.
        return PushStateData(
            subscribed = subscribed ?: throw Util.missingProperty("subscribed", "", reader),
            token = token ?: throw Util.missingProperty("token", "", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PushStateData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("s")
        booleanAdapter.toJson(writer, value_.subscribed)
        writer.name("t")
        stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
