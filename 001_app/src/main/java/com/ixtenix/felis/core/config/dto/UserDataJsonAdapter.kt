/*
 * Moshi adapter that converts a JSON object to a UserData and back. fromJson reads the object in
 * one pass, matching each key against the options table by index and handing its value to that
 * field's adapter. toJson writes both fields. Both field adapters are fetched from the Moshi
 * instance once, at construction, and reused on every call.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class UserDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserData>() {
    val options: JsonReader.Options = JsonReader.Options.of("isPayingUser", "countryCode")

    /**
     * Boolean::class.javaObjectType asks for the boxed Boolean type, whose Moshi adapter is
     * null-safe, so a JSON null here comes back as null instead of failing.
     */
    val isPayingUserAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "isPayingUser")

    val countryCodeAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "countryCode")

    override fun toString(): String {
        return "GeneratedJsonAdapter(UserData)"
    }

    override fun fromJson(reader: JsonReader): UserData {
        reader.beginObject()
        // These stay null when their key is absent. No missing-property check follows the loop, so
        // UserData receives any nulls unchanged.
        var isPayingUser: Boolean? = null
        var countryCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> isPayingUser = isPayingUserAdapter.fromJson(reader)
                1 -> countryCode = countryCodeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return UserData(
            isPayingUser = isPayingUser,
            countryCode = countryCode
        )
    }

    override fun toJson(writer: JsonWriter, value: UserData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        isPayingUserAdapter.toJson(writer, value.isPayingUser)
        writer.name("")
        countryCodeAdapter.toJson(writer, value.countryCode)
        writer.endObject()
    }
}
