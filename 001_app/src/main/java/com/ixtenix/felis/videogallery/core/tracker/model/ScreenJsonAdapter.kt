/*
 * Reads and writes Screen objects as JSON for Moshi. fromJson collects current, previous and
 * elapsedTime in any order and skips names it does not know. It builds Screen from the two screen
 * values, then assigns elapsedTime afterwards, because that field lives in Tracker and not in the
 * Screen constructor. toJson writes the same three keys in a fixed order.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ScreenJsonAdapter(moshi: Moshi) : JsonAdapter<Screen>() {
  /**
   * Positions 0, 1 and 2 are the case numbers in fromJson, so this list and those branches must
   * change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("current", "previous",
      "elapsedTime")

  /**
   * One adapter handles both current and previous, using whatever adapter Moshi supplies for
   * VideoGalleryTracker.Screen.
   */
  private val screenAdapter: JsonAdapter<VideoGalleryTracker.Screen?> =
      moshi.adapter(VideoGalleryTracker.Screen::class.java, emptySet(), "current")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "elapsedTime")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Screen").append(')') }

  override fun fromJson(reader: JsonReader): Screen {
    reader.beginObject()
    var current: VideoGalleryTracker.Screen? = null
    var previous: VideoGalleryTracker.Screen? = null
    var elapsedTime: Long? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null or an absent key leaves current or previous null; a null elapsedTime, in
        // contrast, throws.
        0 -> current = screenAdapter.fromJson(reader)
        1 -> previous = screenAdapter.fromJson(reader)
        2 -> elapsedTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsedTime",
            "elapsedTime", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Screen(
        current = current,
        previous = previous
    )
    // When the key is absent, the base default of 0 is kept.
    elapsedTime?.let {
      result.elapsedTime = it
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Screen?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("current")
    screenAdapter.toJson(writer, value_.current)
    writer.name("previous")
    screenAdapter.toJson(writer, value_.previous)
    writer.name("elapsedTime")
    longAdapter.toJson(writer, value_.elapsedTime)
    writer.endObject()
  }
}
