/*
 * Maps PostUserData to and from a JSON object with four optional fields: two nullable integers and
 * two nullable strings. Each field accepts JSON null and may be absent, so reading never fails for
 * a missing key and builds a PostUserData from whatever was present. Unrecognised keys are
 * skipped. Writing emits all four names in constructor order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PostUserDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostUserData>() {
    /**
     * Index order matches the when branches: 0 ageGateBirthYear, 1 ageGateGender, 2
     * userChosenCountryCode, 3 puaFirebaseTrackingId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("", "aGG", "cC", "fId")

    /**
     * Shared by both integer fields; the boxed Int type lets JSON null come through as Kotlin
     * null.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "ageGateBirthYear")

    /**
     * Shared by both string fields, which are nullable, so no null check follows any read.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "userChosenCountryCode")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(")
        append("PostUserData")
        append(')')
    }

    override fun fromJson(reader: JsonReader): PostUserData {
        reader.beginObject()
        var ageGateBirthYear: Int? = null
        var ageGateGender: Int? = null
        var userChosenCountryCode: String? = null
        var puaFirebaseTrackingId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> ageGateBirthYear = integerAdapter.fromJson(reader)
                1 -> ageGateGender = integerAdapter.fromJson(reader)
                2 -> userChosenCountryCode = stringAdapter.fromJson(reader)
                3 -> puaFirebaseTrackingId = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Missing keys leave their locals null, so an empty object {} yields all four fields null.
        return PostUserData(
            ageGateBirthYear = ageGateBirthYear,
            ageGateGender = ageGateGender,
            userChosenCountryCode = userChosenCountryCode,
            puaFirebaseTrackingId = puaFirebaseTrackingId
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostUserData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        integerAdapter.toJson(writer, value_.ageGateBirthYear)
        writer.name("aGG")
        integerAdapter.toJson(writer, value_.ageGateGender)
        writer.name("cC")
        stringAdapter.toJson(writer, value_.userChosenCountryCode)
        writer.name("fId")
        stringAdapter.toJson(writer, value_.puaFirebaseTrackingId)
        writer.endObject()
    }
}
