/*
 * Converts PopupSettings to and from JSON with Moshi. fromJson walks the object once, matching
 * each key against options by index and handing each value to the string, nullable-integer or
 * transition-list adapter obtained in the constructor from the shared Moshi instance. It records
 * in mask whether the transition list key appeared. It then builds the result either through the
 * ordinary constructor or through a reflected constructor that fills in the default, and caches
 * that constructor across calls. toJson writes the twelve properties back in the same order as
 * options.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PopupSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<PopupSettings>() {
    /**
     * Index i here must match branch i in fromJson and the write order in toJson; selectName
     * returns that index, or -1 for a name not in the list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("", "",
        "", "", "", "", "", "", "", "", "", "")

    /**
     * Used only for id, whose null result fromJson rejects.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "")

    /**
     * Serves all ten Int? properties, so an absent key and a JSON null both leave the property
     * null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "firstStartSilenceDuration")

    /**
     * Built from a parameterized List<Transition> type so Moshi resolves the element adapter; its
     * result may be null.
     */
    private val transitionListAdapter: JsonAdapter<List<Transition>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Transition::class.java),
            emptySet(), "validTransitionList")

    @Volatile
    private var constructorCache: Constructor<PopupSettings>? = null

    override fun fromJson(reader: JsonReader): PopupSettings {
        var id: String? = null
        var firstStartSilenceDuration: Int? = null
        var firstStartSilenceSessionCount: Int? = null
        var prepareSessionSilenceDuration: Int? = null
        var prepareLastShowSilenceDuration: Int? = null
        var showSessionSilenceDuration: Int? = null
        var showLastShowSilenceDuration: Int? = null
        var dailyCap: Int? = null
        var firstStartCap: Int? = null
        var appUpdateCap: Int? = null
        var lastShowSilenceSessionCount: Int? = null
        var validTransitionList: List<Transition>? = null
        // Bit mask for the defaults constructor: -1 marks every defaulted parameter as missing,
        // and clearing bit 11 (0x800) records that validTransitionList was read.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id fails at once, while a missing id is only detected after the
                // loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("",
                    "", reader)
                1 -> firstStartSilenceDuration = integerAdapter.fromJson(reader)
                2 -> firstStartSilenceSessionCount = integerAdapter.fromJson(reader)
                3 -> prepareSessionSilenceDuration = integerAdapter.fromJson(reader)
                4 -> prepareLastShowSilenceDuration = integerAdapter.fromJson(reader)
                5 -> showSessionSilenceDuration = integerAdapter.fromJson(reader)
                6 -> showLastShowSilenceDuration = integerAdapter.fromJson(reader)
                7 -> dailyCap = integerAdapter.fromJson(reader)
                8 -> firstStartCap = integerAdapter.fromJson(reader)
                9 -> appUpdateCap = integerAdapter.fromJson(reader)
                10 -> lastShowSilenceSessionCount = integerAdapter.fromJson(reader)
                11 -> {
                    validTransitionList = transitionListAdapter.fromJson(reader)
                     // Cleared even when the value is JSON null, so an explicit null is kept
                     // rather than replaced by the default; -1 and 0xFFFFF7FF gives 0xFFFFF7FF.
                     mask = mask and 0xFFFFF7FF.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Trace: an object holding id and validTransitionList leaves mask at 0xFFFFF7FF and takes
        // the direct call; without that key mask stays -1 and the reflective path lets the
        // constructor apply the null default.
        return if (mask == 0xFFFFF7FF.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
                PopupSettings(
                    id ?: throw Util.missingProperty("", "", reader),
                    firstStartSilenceDuration,
                    firstStartSilenceSessionCount,
                    prepareSessionSilenceDuration,
                    prepareLastShowSilenceDuration,
                    showSessionSilenceDuration,
                    showLastShowSilenceDuration,
                    dailyCap,
                    firstStartCap,
                    appUpdateCap,
                    lastShowSilenceSessionCount,
                    validTransitionList
                )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val constructor = constructorCache ?: PopupSettings::class.java.getDeclaredConstructor(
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
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorCache = it }
            // Arguments follow the declared parameter types listed for getDeclaredConstructor,
            // then mask and a null marker; a mismatch in count or type fails only at run time.
            constructor.newInstance(
                id ?: throw Util.missingProperty("", "", reader),
                firstStartSilenceDuration,
                firstStartSilenceSessionCount,
                prepareSessionSilenceDuration,
                prepareLastShowSilenceDuration,
                showSessionSilenceDuration,
                showLastShowSilenceDuration,
                dailyCap,
                firstStartCap,
                appUpdateCap,
                lastShowSilenceSessionCount,
                validTransitionList,
                mask,
                /* DefaultConstructorMarker */ null)
        }
    }

    /**
     * Writes the properties in options order, passing nulls to the delegate adapters; the writer's
     * serializeNulls setting decides whether those null entries are emitted.
     */
    override fun toJson(writer: JsonWriter, value_: PopupSettings?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("")
        stringAdapter.toJson(writer, value_.id)
        writer.name("")
        integerAdapter.toJson(writer, value_.firstStartSilenceDuration)
        writer.name("")
        integerAdapter.toJson(writer, value_.firstStartSilenceSessionCount)
        writer.name("")
        integerAdapter.toJson(writer, value_.prepareSessionSilenceDuration)
        writer.name("")
        integerAdapter.toJson(writer, value_.prepareLastShowSilenceDuration)
        writer.name("")
        integerAdapter.toJson(writer, value_.showSessionSilenceDuration)
        writer.name("")
        integerAdapter.toJson(writer, value_.showLastShowSilenceDuration)
        writer.name("")
        integerAdapter.toJson(writer, value_.dailyCap)
        writer.name("")
        integerAdapter.toJson(writer, value_.firstStartCap)
        writer.name("")
        integerAdapter.toJson(writer, value_.appUpdateCap)
        writer.name("")
        integerAdapter.toJson(writer, value_.lastShowSilenceSessionCount)
        writer.name("")
        transitionListAdapter.toJson(writer, value_.validTransitionList)
        writer.endObject()
    }

    /**
     * Names the adapter when it is printed or logged.
     */
    override fun toString(): String = "GeneratedJsonAdapter(PopupSettings)"
}
