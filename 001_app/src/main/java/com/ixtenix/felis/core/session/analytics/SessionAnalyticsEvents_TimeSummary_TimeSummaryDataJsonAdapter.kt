/*
 * Moshi adapter that converts TimeSummaryData to and from JSON. fromJson matches each key against
 * a fixed options list, reads every value with one shared Long adapter, and then builds the
 * object. It fails on explicit nulls and on missing keys. toJson writes all eight keys in a fixed
 * order.
 */
package com.ixtenix.felis.core.session.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SessionAnalyticsEvents_TimeSummary_TimeSummaryDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SessionAnalyticsEvents.TimeSummary.TimeSummaryData>() {
  /**
   * Position matters: selectName returns these indexes, and the when branches 0 to 7 in fromJson
   * rely on this order, so "video" must stay at index 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("session", "video",
      "interstitial", "ixbeNia", "videoGallery", "crossPromo", "gameplay", "splashAd")

  /**
   * A single Long adapter with no qualifiers serves all eight fields.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "session")

  override fun fromJson(reader: JsonReader): SessionAnalyticsEvents.TimeSummary.TimeSummaryData {
    // Each local stays null until its key is read, so null later means the key was absent. A
    // duplicate key simply overwrites the earlier value.
    var sessionTime: Long? = null
    var videoTime: Long? = null
    var interstitialTime: Long? = null
    var ixbeNiaTime: Long? = null
    var videoGalleryTime: Long? = null
    var crossPromoTime: Long? = null
    var gameplayTime: Long? = null
    var splashAdTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name not in the list.
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once, instead of being treated later as a missing
        // key.
        0 -> sessionTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("session",
            "session", reader)
        1 -> videoTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video",
            "video", reader)
        2 -> interstitialTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "interstitial", "interstitial", reader)
        3 -> ixbeNiaTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ixbeNia",
            "ixbeNia", reader)
        4 -> videoGalleryTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "videoGallery", "videoGallery", reader)
        5 -> crossPromoTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "crossPromo", "crossPromo", reader)
        6 -> gameplayTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameplay",
            "gameplay", reader)
        7 -> splashAdTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("splashAd",
            "splashAd", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped along with the name; otherwise the next selectName would
          // read the value as a key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked in order, so {"session":5} fails on "video", the first field still
    // null.
    return SessionAnalyticsEvents.TimeSummary.TimeSummaryData(
        session = sessionTime ?: throw Util.missingProperty("session", "session", reader),
        video = videoTime ?: throw Util.missingProperty("video", "video", reader),
        interstitial = interstitialTime ?: throw Util.missingProperty("interstitial",
            "interstitial", reader),
        ixbeNia = ixbeNiaTime ?: throw Util.missingProperty("ixbeNia", "ixbeNia",
            reader),
        videoGallery = videoGalleryTime ?: throw Util.missingProperty("videoGallery",
            "videoGallery", reader),
        crossPromo = crossPromoTime ?: throw Util.missingProperty("crossPromo",
            "crossPromo", reader),
        gameplay = gameplayTime ?: throw Util.missingProperty("gameplay", "gameplay",
            reader),
        splashAd = splashAdTime ?: throw Util.missingProperty("splashAd", "splashAd",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SessionAnalyticsEvents.TimeSummary.TimeSummaryData?) {
    // A null value is rejected outright; nullSafe() is the way to write nullable values.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options list.
    writer.beginObject()
    writer.name("session")
    longAdapter.toJson(writer, value.session)
    writer.name("video")
    longAdapter.toJson(writer, value.video)
    writer.name("interstitial")
    longAdapter.toJson(writer, value.interstitial)
    writer.name("ixbeNia")
    longAdapter.toJson(writer, value.ixbeNia)
    writer.name("videoGallery")
    longAdapter.toJson(writer, value.videoGallery)
    writer.name("crossPromo")
    longAdapter.toJson(writer, value.crossPromo)
    writer.name("gameplay")
    longAdapter.toJson(writer, value.gameplay)
    writer.name("splashAd")
    longAdapter.toJson(writer, value.splashAd)
    writer.endObject()
  }

  /**
   * The 72 only sizes the builder up front.
   */
  override fun toString(): String = buildString(72) {
      append("GeneratedJsonAdapter(").append("SessionAnalyticsEvents.TimeSummary.TimeSummaryData").append(')')
      }
}
