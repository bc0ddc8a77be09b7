/*
 * Moshi adapter that reads and writes FinishData as a JSON object with the keys pre-rolls,
 * mid-rolls, post-roll and uniqueVideoSecondsPlayed. When reading, it matches each key against a
 * prebuilt options table, keeps the last value seen for each key and skips unknown keys. It builds
 * the object only once all four keys are present. When writing, it emits the four keys in a fixed
 * order through one shared Long adapter.
 */
package com.ixtenix.felis.videogallery.core.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoGalleryEvents_Finish_FinishDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoGalleryEvents.Finish.FinishData>() {

    /**
     * selectName returns a key's index in this list, so the order here must match the when
     * branches 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("pre-rolls", "mid-rolls", "post-roll", "uniqueVideoSecondsPlayed")

    /**
     * All four fields are Long, so one adapter serves them all. "preRolls" is only the field name
     * passed with this lookup.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "preRolls")

    /**
     * 58 is only the starting capacity of the builder and does not limit the text.
     */
    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("VideoGalleryEvents.Finish.FinishData").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoGalleryEvents.Finish.FinishData {
        reader.beginObject()
        var preRolls: Long? = null
        var midRolls: Long? = null
        var postRoll: Long? = null
        var uniqueVideoSecondsPlayed: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName gives -1 for a key that is not in options. Both the name and its
                    // value must be skipped so the reader moves on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    preRolls = longAdapter.fromJson(reader)
                    // An explicit JSON null fails at once with unexpectedNull, which names both
                    // the Kotlin property and the JSON key. A repeated key just overwrites the
                    // earlier value.
                    if (preRolls == null) {
                        throw Util.unexpectedNull("preRolls", "pre-rolls", reader)
                    }
                }
                1 -> {
                    midRolls = longAdapter.fromJson(reader)
                    if (midRolls == null) {
                        throw Util.unexpectedNull("midRolls", "mid-rolls", reader)
                    }
                }
                2 -> {
                    postRoll = longAdapter.fromJson(reader)
                    if (postRoll == null) {
                        throw Util.unexpectedNull("postRoll", "post-roll", reader)
                    }
                }
                3 -> {
                    uniqueVideoSecondsPlayed = longAdapter.fromJson(reader)
                    if (uniqueVideoSecondsPlayed == null) {
                        throw Util.unexpectedNull("uniqueVideoSecondsPlayed", "uniqueVideoSecondsPlayed", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and fails here with missingProperty. For
        // example, {"pre-rolls":1,"mid-rolls":0,"post-roll":0} lacks uniqueVideoSecondsPlayed and
        // throws.
        return VideoGalleryEvents.Finish.FinishData(
            preRolls = preRolls ?: throw Util.missingProperty("preRolls", "pre-rolls", reader),
            midRolls = midRolls ?: throw Util.missingProperty("midRolls", "mid-rolls", reader),
            postRoll = postRoll ?: throw Util.missingProperty("postRoll", "post-roll", reader),
            uniqueVideoSecondsPlayed = uniqueVideoSecondsPlayed ?: throw Util.missingProperty(
                "uniqueVideoSecondsPlayed",
                "uniqueVideoSecondsPlayed",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: VideoGalleryEvents.Finish.FinishData?) {
        when {
            // A null value throws before anything is written, so the writer is left untouched.
            value == null -> throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            else -> {
                // The key order is fixed whatever order was read. For example, FinishData(1, 0, 2,
                // 30) writes
                // {"pre-rolls":1,"mid-rolls":0,"post-roll":2,"uniqueVideoSecondsPlayed":30}.
                writer.beginObject()
                writer.name("pre-rolls")
                longAdapter.toJson(writer, value.preRolls)
                writer.name("mid-rolls")
                longAdapter.toJson(writer, value.midRolls)
                writer.name("post-roll")
                longAdapter.toJson(writer, value.postRoll)
                writer.name("uniqueVideoSecondsPlayed")
                longAdapter.toJson(writer, value.uniqueVideoSecondsPlayed)
                writer.endObject()
            }
        }
    }
}
