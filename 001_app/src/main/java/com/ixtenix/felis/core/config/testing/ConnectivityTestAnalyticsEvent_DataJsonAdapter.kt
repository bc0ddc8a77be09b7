/*
 * Moshi adapter for ConnectivityTestAnalyticsEvent.Data, covering its url, response and
 * requestTime fields. fromJson matches keys against the options table by position and rejects
 * explicit nulls as they are read. After the object ends, it rejects any of the three fields that
 * never appeared. toJson writes the fields in the order url, response, requestTime. A null value
 * throws instead of being written as JSON null.
 */
package com.ixtenix.felis.core.config.testing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ConnectivityTestAnalyticsEvent_DataJsonAdapter(moshi: Moshi) :
    JsonAdapter<ConnectivityTestAnalyticsEvent.Data>() {
    /**
     * The position of each entry in this table is the index selectName returns. It must stay in
     * step with the 0, 1 and 2 branches below.
     */
    val options: JsonReader.Options = JsonReader.Options.of("", "", "")
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "url")
    val requestTimeAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "requestTime")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ConnectivityTestAnalyticsEvent.Data)"
    }

    override fun fromJson(reader: JsonReader): ConnectivityTestAnalyticsEvent.Data {
        reader.beginObject()
        var url: String? = null
        var response: String? = null
        // These nullable locals record whether each key was seen. requestTime stays a boxed Long
        // until the final check proves it non-null.
        var requestTime: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "", reader)
                    }
                }
                1 -> {
                    response = stringAdapter.fromJson(reader)
                    if (response == null) {
                        throw Util.unexpectedNull("response", "", reader)
                    }
                }
                2 -> {
                    requestTime = requestTimeAdapter.fromJson(reader)
                    if (requestTime == null) {
                        throw Util.unexpectedNull("requestTime", "", reader)
                    }
                }
            }
        }
        reader.endObject()
        if (url == null) {
            throw Util.missingProperty("url", "", reader)
        }
        if (response == null) {
            throw Util.missingProperty("response", "", reader)
        }
        if (requestTime == null) {
            throw Util.missingProperty("requestTime", "", reader)
        }
        return ConnectivityTestAnalyticsEvent.Data(
            url = url,
            response = response,
            requestTime = requestTime
        )
    }

    override fun toJson(writer: JsonWriter, value: ConnectivityTestAnalyticsEvent.Data?) {
        // A null Data throws here. Callers that may pass null need the nullSafe() wrapper named in
        // the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        stringAdapter.toJson(writer, value.url)
        writer.name("")
        stringAdapter.toJson(writer, value.response)
        writer.name("")
        requestTimeAdapter.toJson(writer, value.requestTime)
        writer.endObject()
    }
}
