/*
 * Converts Ads objects to and from JSON objects for Moshi. fromJson reads the keys in any order
 * into local variables and matches each one against the options table. It builds Ads from the four
 * constructor fields, then sets elapsedTime separately, because that field belongs to the Tracker
 * base and is not an Ads constructor parameter. toJson writes all five keys in a fixed order.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsJsonAdapter(moshi: Moshi) : JsonAdapter<Ads>() {
  /**
   * Each name's position here is its case number in the when block of fromJson, so reordering
   * these names means renumbering those branches; a name that matches nothing yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "midRolls",
      "preRoll", "postRoll", "elapsedTime")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * The same long adapter is used for both midRolls and elapsedTime.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "midRolls")

  /**
   * The same boolean adapter is used for both preRoll and postRoll.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "preRoll")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Ads").append(')') }

  override fun fromJson(reader: JsonReader): Ads {
    // Absent keys keep these defaults, which match the Ads constructor defaults; for example
    // {"preRoll":true} gives type null, midRolls 0, preRoll true and postRoll false.
    var type: String? = null
    var midRolls: Long = 0L
    var preRoll: Boolean = false
    var postRoll: Boolean = false
    // Nullable, so an absent key can be told apart from a present one; when the key is absent, the
    // Tracker default of 0 is left in place.
    var elapsedTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader)
        // A JSON null for a non-null field raises the exception built by Util.unexpectedNull
        // instead of storing null.
        1 -> midRolls = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("midRolls",
            "midRolls", reader)
        2 -> preRoll = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preRoll",
            "preRoll", reader)
        3 -> postRoll = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postRoll",
            "postRoll", reader)
        4 -> elapsedTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsedTime",
            "elapsedTime", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Ads(
        type = type,
        midRolls = midRolls,
        preRoll = preRoll,
        postRoll = postRoll
    )
    // Assigned after construction and only when the key was present.
    elapsedTime?.let {
      result.elapsedTime = it
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Ads?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("midRolls")
    longAdapter.toJson(writer, value_.midRolls)
    writer.name("preRoll")
    booleanAdapter.toJson(writer, value_.preRoll)
    writer.name("postRoll")
    booleanAdapter.toJson(writer, value_.postRoll)
    // elapsedTime comes from the Tracker base, so the JSON for Ads carries it next to the four ad
    // fields.
    writer.name("elapsedTime")
    longAdapter.toJson(writer, value_.elapsedTime)
    writer.endObject()
  }
}
