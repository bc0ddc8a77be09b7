/*
 * Reads and writes NavidadInventoryConfig with Moshi. List fields go through parameterized List
 * adapters, and both intervals share one Duration adapter from the Moshi instance. fromJson starts
 * each field at the data class default, so an absent name keeps that default. An explicit null
 * throws for the two lists but is stored as-is for the intervals. toJson writes all four fields in
 * a fixed order.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class NavidadInventoryConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NavidadInventoryConfig>() {
  /**
   * The index selectName returns is the position here: 0 for the ad units, 1 for the ids, 2 for
   * the refresh interval and 3 for the retry interval.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("", "", "", "")

  private val configAdUnitsAdapter: JsonAdapter<List<AdUnit>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdUnit::class.java),
      emptySet(), "configAdUnits")

  private val eventTrackingEidsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "eventTrackingEids")

  /**
   * The same instance serves both intervals, because they have the same type.
   */
  private val durationAdapter: JsonAdapter<Duration?> =
      moshi.adapter(Duration::class.java, emptySet(), "configRefreshInterval")

  override fun fromJson(reader: JsonReader): NavidadInventoryConfig {
    // The starting values mirror the constructor defaults. The `?: emptyList()` fallbacks below
    // can never fire, because the list branches throw on null.
    var configAdUnits: List<AdUnit>? = emptyList()
    var eventTrackingEids: List<String>? = emptyList()
    var configRefreshInterval: Duration? = 3600.seconds
    var configRetryInterval: Duration? = 60.seconds
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> configAdUnits = configAdUnitsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "configAdUnits", "", reader)
        1 -> eventTrackingEids = eventTrackingEidsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("eventTrackingEids", "", reader)
        // A JSON null here stores null instead of restoring 3600 seconds, and toNavidAdConfig then
        // passes a null refresh interval on.
        2 -> configRefreshInterval = durationAdapter.fromJson(reader)
        3 -> configRetryInterval = durationAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name must be skipped before the value, so the reader stays aligned on the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NavidadInventoryConfig(
        configAdUnits = configAdUnits ?: emptyList(),
        eventTrackingEids = eventTrackingEids ?: emptyList(),
        configRefreshInterval = configRefreshInterval,
        configRetryInterval = configRetryInterval
    )
  }

  /**
   * The four fields are written in the same order that options lists them.
   */
  override fun toJson(writer: JsonWriter, value: NavidadInventoryConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("")
    configAdUnitsAdapter.toJson(writer, value.configAdUnits)
    writer.name("")
    eventTrackingEidsAdapter.toJson(writer, value.eventTrackingEids)
    writer.name("")
    durationAdapter.toJson(writer, value.configRefreshInterval)
    writer.name("")
    durationAdapter.toJson(writer, value.configRetryInterval)
    writer.endObject()
  }

  override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("NavidadInventoryConfig")
        .append(')')
  }
}
