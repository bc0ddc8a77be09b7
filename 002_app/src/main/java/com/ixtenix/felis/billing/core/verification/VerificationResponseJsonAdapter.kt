/*
 * Converts a VerificationResponse to and from JSON, mapping the "responseCode" key and the "rVD"
 * key to verificationData. While reading, values are collected into nullable locals. The required
 * integer is checked both when its value arrives and again after the object closes, so an explicit
 * null and a missing key fail with different errors. The data object is optional and is handed to
 * a delegate adapter from the Moshi instance.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class VerificationResponseJsonAdapter(moshi: Moshi) :
  JsonAdapter<VerificationResponse>() {
  /**
   * Index 0 is responseCode and index 1 is rVD, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("responseCode", "rVD")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "responseCode")

  private val verificationDataAdapter: JsonAdapter<VerificationData?> =
      moshi.adapter(VerificationData::class.java, emptySet(), "verificationData")

  override fun toString(): String = "GeneratedJsonAdapter(VerificationResponse)"

  override fun fromJson(reader: JsonReader): VerificationResponse {
    // The local is nullable even though the property is a non-null Int, so the code can tell
    // whether the key was ever seen.
    var responseCode: Int? = null
    var verificationData: VerificationData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present but null value such as {"responseCode": null} fails at once through
        // unexpectedNull.
        0 -> responseCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("responseCode",
            "responseCode", reader)
        1 -> verificationData = verificationDataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, responseCode is still null and missingProperty throws, so {"rVD":
    // {}} cannot be parsed.
    return VerificationResponse(
        responseCode = responseCode ?: throw Util.missingProperty("responseCode", "responseCode",
            reader), verificationData = verificationData)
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
}
