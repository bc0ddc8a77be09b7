/*
 * Reads and writes InventoryConfig with Moshi, handing the single nested object to the
 * NavidadInventoryConfig adapter that it gets from the Moshi instance. fromJson walks the object's
 * names, skips any that options does not match and falls back to a default NavidadInventoryConfig
 * when the field is absent. An explicit JSON null for it throws instead. toJson refuses a null
 * value.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InventoryConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InventoryConfig>() {
  /**
   * selectName returns 0 for the one name listed here and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("")

  private val navidadConfigAdapter: JsonAdapter<NavidadInventoryConfig> =
      moshi.adapter(NavidadInventoryConfig::class.java, emptySet(), "navidadConfig")

  override fun fromJson(reader: JsonReader): InventoryConfig {
    var navidadConfig: NavidadInventoryConfig? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Util.unexpectedNull builds a JsonDataException that carries the reader's path.
        0 -> navidadConfig = navidadConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("navidadConfig",
            "", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name must be skipped before the value, or the reader would be positioned on the
          // wrong token.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing field gives the same result as the data class default.
    return InventoryConfig(
        navidadConfig = navidadConfig ?: NavidadInventoryConfig()
    )
  }

  override fun toJson(writer: JsonWriter, value: InventoryConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("")
    navidadConfigAdapter.toJson(writer, value.navidadConfig)
    writer.endObject()
  }

  /**
   * 39 is only the builder's starting capacity.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("InventoryConfig").append(')')
    }
}
