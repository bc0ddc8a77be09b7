/*
 * Converts Ext to and from a JSON object with one optional list property, which a Moshi list
 * adapter for PopupSettings decodes. fromJson clears bit 0 of a mask when the property appears. It
 * then calls the primary constructor if the property was read, or else the reflective defaults
 * constructor so the declared default applies. toJson writes the single list value.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExtJsonAdapter(moshi: Moshi) : JsonAdapter<Ext>() {

    private val options = JsonReader.Options.of("")

    private val listAdapter = moshi.adapter<List<PopupSettings>?>(Types.newParameterizedType(List::class.java, PopupSettings::class.java),
            emptySet(), "popupSettings")


    @Volatile
    private var constructorRef: Constructor<Ext>? = null


    override fun fromJson(reader: JsonReader): Ext {
        // -1 means the property was not seen. Once the list is read, the mask becomes 0xfffffffe,
        // even if the value was JSON null.
        var mask0 = -1
        var popUpAdds: List<PopupSettings>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    popUpAdds = listAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return if (mask0 == 0xfffffffe.toInt()) {
            Ext(popUpAdds)
        } else {
            // The constructor is looked up once and cached in the volatile field. Concurrent first
            // calls may each look it up and store the same constructor.
            val constructor = constructorRef ?: Ext::class.java
                    .getDeclaredConstructor(List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
                    }

            constructor.newInstance(popUpAdds, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Ext?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("")
        listAdapter.toJson(writer, value.popupSettings)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Ext)"
    }
}
