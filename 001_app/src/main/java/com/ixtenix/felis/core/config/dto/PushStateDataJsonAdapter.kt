/*
 * Reads and writes PushStateData as a JSON object through Moshi. The constructor builds the name
 * options and gets a Boolean adapter and a String adapter once. fromJson collects both members
 * into nullable locals and builds the data object only after both are present. toJson writes the
 * two members in order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PushStateDataJsonAdapter(moshi: Moshi) : JsonAdapter<PushStateData>() {
    private final val options: JsonReader.Options
    
    private final val subscribedAdapter: JsonAdapter<Boolean>
    
    private final val tokenAdapter: JsonAdapter<String>
    
    public override fun `fromJson`(reader: JsonReader): PushStateData? {
        reader.beginObject()
        // The data class allows no nulls, so nullable locals are used to tell an absent member
        // from a present one.
        var subscribed: Boolean? = null
        var token: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null for a required member fails at once through
                // unexpectedNull, which names the property and the reader path.
                0 -> subscribed =
                        this.subscribedAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("subscribed", "", reader)
                1 -> token = this.tokenAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("token", "", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A member that never appeared leaves its local null and fails here through
        // missingProperty. For example, an object holding only the flag throws for token after the
        // whole object has been read.
        return PushStateData(
                subscribed ?: throw Util.missingProperty("subscribed", "", reader),
                token ?: throw Util.missingProperty("token", "", reader)
                )
    }
    
    public override fun `toJson`(writer: JsonWriter, visitor: PushStateData?) {
        if (visitor == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("")
        this.subscribedAdapter.toJson(writer, visitor.subscribed)
        writer.name("")
        this.tokenAdapter.toJson(writer, visitor.token)
        writer.endObject()
    }
    
    public override fun toString(): String = StringBuilder(36).apply {
        append("GeneratedJsonAdapter").append('(').append("PushStateData").append(')')
    }.toString()
    
    init {
        val options = JsonReader.Options.of("", "")
        this.options = options
        val subscribedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "subscribed")
        this.subscribedAdapter = subscribedAdapter
        val tokenAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")
        this.tokenAdapter = tokenAdapter
    }
}
