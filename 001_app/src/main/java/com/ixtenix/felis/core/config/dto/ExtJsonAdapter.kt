/*
 * Reads and writes Ext, whose only member is an optional popup settings list that defaults to
 * null. fromJson records in a bit mask whether the key appeared. It then calls either the plain
 * constructor or Kotlin's default-argument constructor, which is looked up by reflection once and
 * cached.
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
  private val options: JsonReader.Options = JsonReader.Options.of("")

  private val listOfPopupSettingsAdapter: JsonAdapter<List<PopupSettings>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PopupSettings::class.java),
      emptySet(), "popupSettings")

  @Volatile
  private var constructorRef: Constructor<Ext>? = null

  override fun fromJson(reader: JsonReader): Ext {
    var popupSettings: List<PopupSettings>? = null
    // All bits start set; while bit 0 stays set, the property counts as absent and its default
    // applies.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          popupSettings = listOfPopupSettingsAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
      }
    }
    reader.endObject()
    // If the key was seen, the mask is -2 (0xfffffffe) and the value read, even a JSON null, is
    // passed directly. If the key was absent, the mask stays -1 and the default constructor
    // supplies the default.
    return if (mask0 == 0xfffffffe.toInt()) {
      Ext(
          popupSettings = popupSettings
          )
    } else {
      // Concurrent first calls may each do the lookup, but they all store and use an equivalent
      // constructor.
      val localConstructor: Constructor<Ext> = this.constructorRef ?: Ext::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
      popupSettings,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Ext?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("")
    listOfPopupSettingsAdapter.toJson(writer, value_.popupSettings)
    writer.endObject()
  }

  override fun toString(): String = buildString(23) { append("GeneratedJsonAdapter(").append("Ext").append(')') }
}
