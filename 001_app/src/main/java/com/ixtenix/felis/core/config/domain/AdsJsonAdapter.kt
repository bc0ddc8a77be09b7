/*
 * Converts Ads to and from JSON with Moshi, delegating each field to an adapter taken from the
 * Moshi instance at construction. Reading walks the object once, matching names against a fixed
 * options table and keeping values in nullable locals, then builds Ads, failing if a required
 * section is absent or null. Writing emits all three names in a fixed order.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Ads>() {
  /**
   * The position of each name here is the index selectName returns, so 0, 1 and 2 in fromJson must
   * stay in this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adQualityTrackingId",
      "interstitial", "rewarded")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "adQualityTrackingId")

  private val interstitialAdapter: JsonAdapter<Interstitial> =
      moshi.adapter<Interstitial>(Interstitial::class.java, emptySet(), "interstitial")

  private val rewardedAdapter: JsonAdapter<Rewarded> =
      moshi.adapter<Rewarded>(Rewarded::class.java, emptySet(), "rewarded")

  override fun toString(): String = "GeneratedJsonAdapter(${"Ads"})"

  override fun fromJson(reader: JsonReader): Ads {
    // Locals start as null so that, after the loop, null means the key never appeared; a repeated
    // key simply overwrites the earlier value.
    var adQualityTrackingId: String? = null
    var interstitial: Interstitial? = null
    var rewarded: Rewarded? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> adQualityTrackingId = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for a required section throws at once, while adQualityTrackingId
        // accepts null.
        1 -> interstitial = interstitialAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("interstitial", "interstitial", reader)
        2 -> rewarded = rewardedAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("rewarded", "rewarded", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both name and value keeps the reader aligned on the next key, so unknown keys
          // are ignored instead of failing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing interstitial or rewarded key throws missingProperty here; a missing
    // adQualityTrackingId just stays null.
    return Ads(
        adQualityTrackingId = adQualityTrackingId,
        interstitial = interstitial ?: throw Util.missingProperty("interstitial", "interstitial",
            reader),
        rewarded = rewarded ?: throw Util.missingProperty("rewarded", "rewarded", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Ads?) {
    // This adapter does not write JSON null itself; callers needing that must wrap it with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adQualityTrackingId")
    nullableStringAdapter.toJson(writer, value_.adQualityTrackingId)
    writer.name("interstitial")
    interstitialAdapter.toJson(writer, value_.interstitial)
    writer.name("rewarded")
    rewardedAdapter.toJson(writer, value_.rewarded)
    writer.endObject()
  }
}
