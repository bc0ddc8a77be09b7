/*
 * Converts NativePrivacyPolicyBannerData to and from a JSON object with three required string
 * members keyed id, t and u. One String adapter serves all three members. Each read is
 * null-checked on its own, so an error names the property at fault. Construction waits until the
 * whole object has been consumed.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NativePrivacyPolicyBannerDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<NativePrivacyPolicyBannerData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "t", "u")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "")

  override fun fromJson(reader: JsonReader): NativePrivacyPolicyBannerData {
    var id: String? = null
    var title: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys are matched by their position in options: 0 is id, 1 is t and 2 is u, so their order
      // in the input does not matter.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("", "", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "", reader)
        2 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "", reader)
        else -> {}
      }
    }
    reader.endObject()
    // Example: {"id":"a","t":"b"} ends with url still null and throws a missing-property error for
    // url.
    return NativePrivacyPolicyBannerData(
        id = id ?: throw Util.missingProperty("", "", reader),
        title = title ?: throw Util.missingProperty("title", "", reader),
        url = url ?: throw Util.missingProperty("url", "", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: NativePrivacyPolicyBannerData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Members are written in the fixed order id, title, url, whatever order they had in the input.
    writer.beginObject()
    writer.name("")
    stringAdapter.toJson(writer, value_.id)
    writer.name("")
    stringAdapter.toJson(writer, value_.title)
    writer.name("")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("NativePrivacyPolicyBannerData").append(')') }
}
