/*
 * Reads and writes VerificationResponse as a JSON object with keys "responseCode" and "rVD". The
 * code goes through a primitive Int adapter, and the nested data through whatever adapter Moshi
 * supplies for VerificationData; both adapters are built once in the constructor. fromJson treats
 * responseCode as required and rVD as optional, and toJson refuses a null response.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerificationResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationResponse>() {

    /**
     * Index 0 from selectName is "responseCode" and index 1 is "rVD"; the when branches rely on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("responseCode", "rVD")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(),
        "responseCode"
    )

    private val verificationDataAdapter: JsonAdapter<VerificationData> =
        moshi.adapter(VerificationData::class.java, emptySet(), "verificationData")

    override fun fromJson(reader: JsonReader): VerificationResponse? {
        reader.beginObject()
        var responseCode: Int? = null
        var verificationData: VerificationData? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                // A null responseCode fails at once instead of being stored.
                0 -> responseCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("responseCode",
                    "responseCode", reader)
                1 -> verificationData = verificationDataAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return VerificationResponse(
            responseCode = responseCode ?: throw Util.missingProperty("responseCode", "responseCode", reader),
            verificationData = verificationData
        )
    }

    override fun toJson(writer: JsonWriter, value: VerificationResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("responseCode")
        intAdapter.toJson(writer, value.responseCode)
        writer.name("rVD")
        verificationDataAdapter.toJson(writer, value.verificationData)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerificationResponse)"
}
