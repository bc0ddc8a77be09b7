/*
 * Converts InstalledAppData to and from a JSON object with keys id and b. id must be present and
 * non-null, while b may be absent or null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InstalledAppDataJsonAdapter(moshi: Moshi) : JsonAdapter<InstalledAppData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "b")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "")

  /**
   * A separate nullable String adapter lets b carry JSON null without throwing, unlike the
   * stringAdapter used for id.
   */
  private val buildNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "buildName")

  override fun fromJson(reader: JsonReader): InstalledAppData {
    var id: String? = null
    var buildName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("", "", reader)
        // There is no null check here, so both a JSON null and a missing b leave buildName null.
        1 -> buildName = buildNameAdapter.fromJson(reader)
        else -> {}
      }
    }
    reader.endObject()
    return InstalledAppData(
        id = id ?: throw Util.missingProperty("", "", reader),
        buildName = buildName
        )
  }

  override fun toJson(writer: JsonWriter, value_: InstalledAppData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("b")
    // The name b is always written. When the build name is null, whether the pair appears in the
    // output depends on the writer's serializeNulls setting.
    buildNameAdapter.toJson(writer, value_.buildName)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("InstalledAppData").append(')') }
}
