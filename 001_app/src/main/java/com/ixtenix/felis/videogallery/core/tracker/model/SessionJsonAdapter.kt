/*
 * Converts Session objects to and from JSON for Moshi. fromJson reads the six known keys in any
 * order through the options table, rejects JSON null for the set and the three long fields, and
 * skips names it does not know. It then constructs Session from five fields and assigns
 * elapsedTime afterwards, since that field belongs to the Tracker base. toJson writes all six keys
 * in a fixed order.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SessionJsonAdapter(moshi: Moshi) : JsonAdapter<Session>() {
  /**
   * The order of names here defines the case numbers 0 to 5 in fromJson; a name that matches
   * nothing gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("source", "url", "uniqueVideos",
      "completedVideos", "totalPlayTime", "elapsedTime")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "source")

  /**
   * Types.newParameterizedType builds the Set<String> type, so Moshi returns a collection adapter
   * for that element type.
   */
  private val setOfStringAdapter: JsonAdapter<MutableSet<String>> =
      moshi.adapter(Types.newParameterizedType(MutableSet::class.java, String::class.java),
      emptySet(), "uniqueVideos")

  /**
   * The same long adapter is used for completedVideos, totalPlayTime and elapsedTime.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "completedVideos")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Session").append(')') }

  override fun fromJson(reader: JsonReader): Session {
    reader.beginObject()
    var source: String? = null
    var url: String? = null
    // Nullable, to mark an absent key; after the loop a missing set becomes a new empty mutable
    // set, so the Session always has a set to add to.
    var uniqueVideos: MutableSet<String>? = null
    var completedVideos: Long = 0L
    var totalPlayTime: Long = 0L
    var elapsedTime: Long? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> source = stringAdapter.fromJson(reader)
        1 -> url = stringAdapter.fromJson(reader)
        // An explicit JSON null here throws instead of falling back to the empty set.
        2 -> uniqueVideos = setOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueVideos",
            "uniqueVideos", reader)
        3 -> completedVideos = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("completedVideos",
            "completedVideos", reader)
        4 -> totalPlayTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPlayTime",
            "totalPlayTime", reader)
        5 -> elapsedTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsedTime",
            "elapsedTime", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Session(
        source = source,
        url = url,
        uniqueVideos = uniqueVideos ?: mutableSetOf(),
        completedVideos = completedVideos,
        totalPlayTime = totalPlayTime
    )
    // Assigned only when the key appeared; for example {"completedVideos":3} yields
    // completedVideos 3, totalPlayTime 0, elapsedTime 0, source null and an empty uniqueVideos
    // set.
    elapsedTime?.let {
      result.elapsedTime = it
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Session?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("uniqueVideos")
    // The set is written as a JSON array of its strings.
    setOfStringAdapter.toJson(writer, value_.uniqueVideos)
    writer.name("completedVideos")
    longAdapter.toJson(writer, value_.completedVideos)
    writer.name("totalPlayTime")
    longAdapter.toJson(writer, value_.totalPlayTime)
    writer.name("elapsedTime")
    longAdapter.toJson(writer, value_.elapsedTime)
    writer.endObject()
  }
}
