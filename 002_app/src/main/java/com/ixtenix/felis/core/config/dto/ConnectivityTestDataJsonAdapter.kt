/*
 * Reads and writes ConnectivityTestData as a JSON object with one list-of-strings property. The
 * list itself is handled by a Moshi list adapter that is resolved once, at construction. fromJson
 * skips every unrecognised name and throws on an explicit null or a missing property, so the
 * result always holds a non-null list. toJson writes that one property back inside an object.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConnectivityTestDataJsonAdapter(moshi: Moshi) : JsonAdapter<ConnectivityTestData>() {

    private val options = JsonReader.Options.of("")

    private val urlsAdapter = moshi.adapter<List<String>>(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),"urls")

    override fun fromJson(reader: JsonReader): ConnectivityTestData {
        var urls: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the name repeats, the later value replaces the earlier one.
                0 -> urls = urlsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("urls", "", reader)
                -1 -> { reader.skipName(); reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ConnectivityTestData(
                urls = urls ?: throw Util.missingProperty("urls", "", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ConnectivityTestData?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("")
        urlsAdapter.toJson(writer, value.urls)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ConnectivityTestData)"
}
