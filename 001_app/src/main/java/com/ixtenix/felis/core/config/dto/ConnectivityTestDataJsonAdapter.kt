package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConnectivityTestDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConnectivityTestData>() {

    private val options: Options = Options.of("")

    private val urlsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ),
            emptySet(), "urls"
        )

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("ConnectivityTestData")
            append(')')
        }

    override fun fromJson(reader: JsonReader): ConnectivityTestData {
        var urls: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> urls = urlsAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("urls", "", reader)
            }
        }
        reader.endObject()
        return ConnectivityTestData(
            urls = urls ?: throw Util.missingProperty("urls", "", reader)
        )
    }

    override fun toJson(writer: JsonWriter, connectivityTestData: ConnectivityTestData?) {
        if (connectivityTestData == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        urlsAdapter.toJson(writer, connectivityTestData.urls)
        writer.endObject()
    }
}
