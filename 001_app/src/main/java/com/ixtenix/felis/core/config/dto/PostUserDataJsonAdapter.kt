/*
 * Converts between JSON objects and PostUserData using Moshi. The constructor builds the name
 * options and gets one nullable Int adapter and one nullable String adapter from the given Moshi.
 * Each of these adapters serves two of the four properties in both directions. Reading streams
 * object members into local variables and builds the data object once the object closes. Writing
 * emits the four properties in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PostUserDataJsonAdapter(moshi: Moshi) : JsonAdapter<PostUserData>() {
    private final val options: JsonReader.Options
    
    private final val ageGateBirthYearAdapter: JsonAdapter<Int?>
    
    private final val userChosenCountryCodeAdapter: JsonAdapter<String?>
    
    /**
     * No member is required, so any property missing from the input stays null. A member whose
     * name matches no option gives -1 and is skipped along with its value, so unknown keys are
     * tolerated.
     */
    public override fun `fromJson`(reader: JsonReader): PostUserData? {
        reader.beginObject()
        var ageGateBirthYear: Int? = null
        var ageGateGender: Int? = null
        var userChosenCountryCode: String? = null
        var puaFirebaseTrackingId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> ageGateBirthYear = this.ageGateBirthYearAdapter.fromJson(reader)
                // Gender reuses the Int? adapter, so it accepts the same number-or-null values as
                // the birth year.
                1 -> ageGateGender = this.ageGateBirthYearAdapter.fromJson(reader)
                2 -> userChosenCountryCode = this.userChosenCountryCodeAdapter.fromJson(reader)
                3 -> puaFirebaseTrackingId = this.userChosenCountryCodeAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PostUserData(ageGateBirthYear, ageGateGender, userChosenCountryCode,
                puaFirebaseTrackingId)
    }
    
    public override fun `toJson`(writer: JsonWriter, visitor: PostUserData?) {
        // A null value throws instead of being written as JSON null. Callers that need null output
        // wrap this adapter with nullSafe().
        if (visitor == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("")
        this.ageGateBirthYearAdapter.toJson(writer, visitor.ageGateBirthYear)
        writer.name("")
        this.ageGateBirthYearAdapter.toJson(writer, visitor.ageGateGender)
        writer.name("")
        this.userChosenCountryCodeAdapter.toJson(writer, visitor.userChosenCountryCode)
        writer.name("")
        this.userChosenCountryCodeAdapter.toJson(writer, visitor.puaFirebaseTrackingId)
        writer.endObject()
    }
    
    public override fun toString(): String = StringBuilder(35).apply {
        append("GeneratedJsonAdapter").append('(').append("PostUserData").append(')')
    }.toString()
    
    init {
        val options = JsonReader.Options.of("", "", "", "")
        this.options = options
        // javaObjectType asks for the boxed Integer type, so this adapter can return null instead
        // of a primitive default.
        val ageGateBirthYearAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "ageGateBirthYear")
        this.ageGateBirthYearAdapter = ageGateBirthYearAdapter
        val userChosenCountryCodeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "userChosenCountryCode")
        this.userChosenCountryCodeAdapter = userChosenCountryCodeAdapter
    }
}
