/*
 * Moshi adapter that maps UserSupportData's three non-nullable fields to the short JSON keys u,
 * cFU and nMs. fromJson reads the object in one pass and stores each recognised value in a
 * nullable local. After the object closes, it checks that all three values were seen before it
 * builds the result. One String adapter serves both url and contactFormUrl, and newMessage has its
 * own Boolean adapter.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class UserSupportDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserSupportData>() {
    val options: JsonReader.Options = JsonReader.Options.of("u", "cFU", "nMs")
    /**
     * This adapter is reused for both string fields, so the "url" label passed here names only the
     * first of them.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "url")
    val newMessageAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.java, emptySet(),
        "newMessage"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(UserSupportData)"
    }

    override fun fromJson(reader: JsonReader): UserSupportData {
        reader.beginObject()
        var url: String? = null
        var contactFormUrl: String? = null
        var newMessage: Boolean? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key. For -1 the
            // name and value are both skipped, so unknown keys are ignored rather than rejected.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    url = stringAdapter.fromJson(reader)
                    // A key that is present with a JSON null value is rejected at once. This is
                    // separate from the absent-key check after the loop.
                    if (url == null) {
                        throw Util.unexpectedNull(
                            "url",
                            "", reader
                        )
                    }
                }
                1 -> {
                    contactFormUrl = stringAdapter.fromJson(reader)
                    if (contactFormUrl == null) {
                        throw Util.unexpectedNull(
                            "contactFormUrl",
                            "", reader
                        )
                    }
                }
                2 -> {
                    newMessage = newMessageAdapter.fromJson(reader)
                    if (newMessage == null) {
                        throw Util.unexpectedNull(
                            "newMessage",
                            "", reader
                        )
                    }
                }
            }
        }
        // Missing keys are checked only after the whole object has been consumed. A key that
        // appears twice keeps its last value.
        reader.endObject()
        if (url == null) {
            throw Util.missingProperty("url", "", reader)
        }
        if (contactFormUrl == null) {
            throw Util.missingProperty("contactFormUrl", "", reader)
        }
        if (newMessage == null) {
            throw Util.missingProperty("newMessage", "", reader)
        }
        return UserSupportData(
            url = url,
            contactFormUrl = contactFormUrl,
            newMessage = newMessage
        )
    }

    override fun toJson(writer: JsonWriter, value: UserSupportData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        stringAdapter.toJson(writer, value.url)
        writer.name("")
        stringAdapter.toJson(writer, value.contactFormUrl)
        writer.name("")
        newMessageAdapter.toJson(writer, value.newMessage)
        writer.endObject()
    }
}
