/*
 * Reads and writes Ads as a JSON object through Moshi. The constructor asks the Moshi instance for
 * one child adapter per field. fromJson scans the object's names in any order and matches each to
 * a branch by its index in options. It hands each value to its child adapter and builds Ads only
 * after endObject, so a missing required field is reported once the whole object has been read.
 * toJson writes the three names in a fixed order through the same child adapters.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * JsonAdapter for [Ads].
 */
class AdsJsonAdapter internal constructor(
    moshi: Moshi
) : JsonAdapter<Ads>() {
    /**
     * The index of each name here is its branch number in fromJson: 0 tracking id, 1 interstitial,
     * 2 rewarded.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adQualityTrackingId",
            "interstitial", "rewarded")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
            "adQualityTrackingId")

    private val interstitialAdapter: JsonAdapter<Interstitial> =
            moshi.adapter(Interstitial::class.java, setOf(), "interstitial")

    private val rewardedAdapter: JsonAdapter<Rewarded> = moshi.adapter(Rewarded::class.java,
            setOf(), "rewarded")

    override fun toString(): String = "GeneratedJsonAdapter(Ads)"

    override fun fromJson(reader: JsonReader): Ads {
        var adQualityTrackingId: String? = null
        var interstitial: Interstitial? = null
        var rewarded: Rewarded? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check is made here, so a null value is kept and an absent key leaves the
                // field null.
                0 -> adQualityTrackingId = stringAdapter.fromJson(reader)
                // A JSON null for a required object fails at once with unexpectedNull, which names
                // the field and the reader's path.
                1 -> interstitial = interstitialAdapter.fromJson(reader)
                        ?: throw unexpectedNull("interstitial", "interstitial", reader)
                2 -> rewarded = rewardedAdapter.fromJson(reader)
                        ?: throw unexpectedNull("rewarded", "rewarded", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects and arrays included, so
                    // unknown keys do not disturb the scan.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required local still null here means its key never appeared, so missingProperty is
        // thrown. A repeated key simply overwrites the earlier value.
        return Ads(
            adQualityTrackingId = adQualityTrackingId,
            interstitial = interstitial ?: throw missingProperty("interstitial", "interstitial",
                    reader),
            rewarded = rewarded ?: throw missingProperty("rewarded", "rewarded", reader)
        )
    }

    /**
     * stringAdapter is always called for adQualityTrackingId, so a null id is passed to the
     * writer, and the writer's serializeNulls setting decides whether it appears.
     */
    override fun toJson(writer: JsonWriter, value: Ads?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adQualityTrackingId")
        stringAdapter.toJson(writer, value.adQualityTrackingId)
        writer.name("interstitial")
        interstitialAdapter.toJson(writer, value.interstitial)
        writer.name("rewarded")
        rewardedAdapter.toJson(writer, value.rewarded)
        writer.endObject()
    }
}
