/*
 * Converts ExternalAppData to and from a JSON object with one required string member, skipping any
 * other keys.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExternalAppDataJsonAdapter(moshi: Moshi) : JsonAdapter<ExternalAppData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "")

  override fun fromJson(reader: JsonReader): ExternalAppData {
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for this member throws at once instead of leaving id null.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("", "", reader)
        else -> {}
      }
    }
    reader.endObject()
    // If the member was never read, this throws a missing-property error, so an empty object {}
    // never produces an instance.
    return ExternalAppData(
        id = id ?: throw Util.missingProperty("", "", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: ExternalAppData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ExternalAppData").append(')') }
}
