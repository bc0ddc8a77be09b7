/*
 * Converts PopupSettings to and from JSON objects with Moshi. The single string field, the ten
 * nullable integers and the transition list are each handed to an adapter obtained from Moshi at
 * construction. Reading matches each key against the options table by position and collects values
 * into locals, while a bitmask records whether the list key appeared. If it did, the primary
 * constructor is called directly; otherwise a reflected defaults-aware constructor, cached after
 * first use, lets PopupSettings supply its own default for the list. Writing emits every field in
 * one fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PopupSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PopupSettings>() {
    /**
     * The position of an entry in this table is the index selectName returns: 0 maps to id, 1 to
     * 10 to the integer fields in declaration order, and 11 to validTransitionList. Reordering
     * entries without reordering the when branches would assign values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("", "", "", "", "", "", "", "", "", "", "", "")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "")

    /**
     * One boxed Int adapter serves all ten integer fields, so JSON null is accepted for each of
     * them.
     */
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "firstStartSilenceDuration")

    private val transitionListAdapter: JsonAdapter<List<Transition>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Transition::class.java), emptySet(), "validTransitionList")

    /**
     * Reflective handle to the defaults-aware constructor; it stays null until the first read in
     * which the transition list key is absent.
     */
    @Volatile
    private var constructorRef: Constructor<PopupSettings>? = null
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(")
        append("PopupSettings")
        append(')')
    }

    override fun fromJson(reader: JsonReader): PopupSettings? {
        reader.beginObject()
        // Starts with all 32 bits set. A set bit asks for the matching parameter's declared
        // default, and only bit 11, for the list, is ever cleared here.
        var mask0 = -1
        var id: String? = null
        var firstStartSilenceDuration: Int? = null
        var firstStartShowDuration: Int? = null
        var secondStartShowDuration: Int? = null
        var secondStartSilenceDuration: Int? = null
        var showDuration: Int? = null
        var silenceDuration: Int? = null
        var hasVideo: Int? = null
        var adTitle: Int? = null
        var validTransitionDistance: Int? = null
        var transitionStartPercentage: Int? = null
        var validTransitionList: List<Transition>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // The id must be a non-null string: an explicit JSON null fails here, while an
                    // absent key fails later at construction.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("", "", reader)
                }

                1 -> firstStartSilenceDuration = intAdapter.fromJson(reader)
                2 -> firstStartShowDuration = intAdapter.fromJson(reader)
                3 -> secondStartShowDuration = intAdapter.fromJson(reader)
                4 -> secondStartSilenceDuration = intAdapter.fromJson(reader)
                5 -> showDuration = intAdapter.fromJson(reader)
                6 -> silenceDuration = intAdapter.fromJson(reader)
                7 -> hasVideo = intAdapter.fromJson(reader)
                8 -> adTitle = intAdapter.fromJson(reader)
                9 -> validTransitionDistance = intAdapter.fromJson(reader)
                10 -> transitionStartPercentage = intAdapter.fromJson(reader)
                11 -> {
                    validTransitionList = transitionListAdapter.fromJson(reader)
                    // Clears bit 11 even when the value read is JSON null, so an explicit null is
                    // kept rather than replaced by the default. Example: -1 and not 0x800 gives
                    // 0xFFFFF7FF.
                    mask0 = mask0 and 0x800.inv()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xFFFFF7FF only when the list key was seen; then every argument is known
        // and the ordinary constructor suffices.
        return if (mask0 == 0xfffff7ff.toInt())
            PopupSettings(
                id ?: throw Util.missingProperty("", "", reader),
                firstStartSilenceDuration,
                firstStartShowDuration,
                secondStartShowDuration,
                secondStartSilenceDuration,
                showDuration,
                silenceDuration,
                hasVideo,
                adTitle,
                validTransitionDistance,
                transitionStartPercentage,
                validTransitionList
            )
        else {
            // The parameter types mirror the primary constructor, followed by the Int bitmask and
            // the marker type that Kotlin appends to its synthetic default-arguments constructor.
            val localConstructor = constructorRef ?: PopupSettings::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                List::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Passing mask0 with bit 11 still set makes that constructor use PopupSettings' own
            // default for validTransitionList; the trailing null fills the marker slot.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("", "", reader),
                firstStartSilenceDuration,
                firstStartShowDuration,
                secondStartShowDuration,
                secondStartSilenceDuration,
                showDuration,
                silenceDuration,
                hasVideo,
                adTitle,
                validTransitionDistance,
                transitionStartPercentage,
                validTransitionList,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PopupSettings?) {
        // Null top-level values are rejected; nullable writes need the adapter wrapped with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        stringAdapter.toJson(writer, value_.id)
        writer.name("")
        intAdapter.toJson(writer, value_.firstStartSilenceDuration)
        writer.name("")
        intAdapter.toJson(writer, value_.firstStartShowDuration)
        writer.name("")
        intAdapter.toJson(writer, value_.secondStartShowDuration)
        writer.name("")
        intAdapter.toJson(writer, value_.secondStartSilenceDuration)
        writer.name("")
        intAdapter.toJson(writer, value_.showDuration)
        writer.name("")
        intAdapter.toJson(writer, value_.silenceDuration)
        writer.name("")
        intAdapter.toJson(writer, value_.hasVideo)
        writer.name("")
        intAdapter.toJson(writer, value_.adTitle)
        writer.name("")
        intAdapter.toJson(writer, value_.validTransitionDistance)
        writer.name("")
        intAdapter.toJson(writer, value_.transitionStartPercentage)
        writer.name("")
        transitionListAdapter.toJson(writer, value_.validTransitionList)
        writer.endObject()
    }
}
