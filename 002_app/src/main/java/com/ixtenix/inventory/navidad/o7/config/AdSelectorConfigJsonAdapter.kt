/*
 * Converts AdSelectorConfig to and from JSON with Moshi. fromJson matches each key by its position
 * in options, reads the value with a delegate adapter and clears that key's bit in mask0. If all
 * seven serialized keys arrived, it calls the primary constructor directly. Otherwise it calls a
 * default-argument constructor, found by reflection and cached in constructorRef, and passes mask0
 * so that missing parameters get their declared defaults. toJson writes the seven serialized
 * properties.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.time.Duration

class AdSelectorConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdSelectorConfig>() {
  /**
   * The index of each name here must match the when branches in fromJson, from 0 for
   * adAdapterConfig up to 6 for bannerRefreshInterval. If the two are reordered separately, values
   * land in the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("", "",
      "", "", "", "",
      "")

  private val adAdapterConfigAdapter: JsonAdapter<List<AdAdapterConfig>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdAdapterConfig::class.java), emptySet(),
      "adAdapterConfig")

  private val displayNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "displayName")

  private val adStopConditionAdapter: JsonAdapter<List<StopCondition>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StopCondition::class.java), emptySet(),
      "adStopCondition")

  /**
   * This one Duration adapter is shared by all four Duration properties, for both reading and
   * writing.
   */
  private val selectorTimeoutAdapter: JsonAdapter<Duration?> = moshi.adapter(Duration::class.java,
      emptySet(), "selectorTimeout")

  @Volatile
  private var constructorRef: Constructor<AdSelectorConfig>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AdSelectorConfig)"

  override fun fromJson(reader: JsonReader): AdSelectorConfig {
    var adAdapterConfig1: List<AdAdapterConfig>? = null
    var displayName1: String? = null
    var adStopCondition1: List<StopCondition>? = null
    var selectorTimeout1: Duration? = null
    var adapterLoadTimeout1: Duration? = null
    var bannerReloadInterval1: Duration? = null
    var bannerRefreshInterval1: Duration? = null
    // Bit i is cleared when option i is read, and a set bit later means "use the default". For
    // example, JSON holding only the keys at positions 0 and 3 leaves bits 1, 2, 4, 5 and 6 set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          adAdapterConfig1 = adAdapterConfigAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("adAdapterConfig", "", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          displayName1 = displayNameAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("displayName", "", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          adStopCondition1 = adStopConditionAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("adStopCondition", "", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // Whatever the adapter returns, including null, is kept and its bit cleared, so the
          // value replaces the 300-second default.
          selectorTimeout1 = selectorTimeoutAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          adapterLoadTimeout1 = selectorTimeoutAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          bannerReloadInterval1 = selectorTimeoutAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          bannerRefreshInterval1 = selectorTimeoutAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is true only when bits 0 to 6 are all cleared, which means every serialized key
    // appeared. Bits 7 and up stay set because transient properties are never read.
    if (mask0 == 0xffffff80.toInt()) {
      // All JSON properties were read; only the transient ones take their defaults
      if (adAdapterConfig1 == null) {
        throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig>")
      }

      if (displayName1 == null) {
        throw NullPointerException("null cannot be cast to non-null type kotlin.String")
      }

      if (adStopCondition1 == null) {
        throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<com.ixtenix.inventory.navidad.o7.config.StopCondition>")
      }

      // The transient arguments are left out here, so the primary constructor supplies their
      // declared defaults.
      return AdSelectorConfig(
          adAdapterConfig = adAdapterConfig1,
          displayName = displayName1,
        adStopCondition = adStopCondition1,
          selectorTimeout = selectorTimeout1,
          adapterLoadTimeout = adapterLoadTimeout1,
          bannerReloadInterval = bannerReloadInterval1,
          bannerRefreshInterval = bannerRefreshInterval1)
    }

    // Reflection fallback required, some parameters are absent or may need defaults provided
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<AdSelectorConfig> = this.constructorRef ?:
        AdSelectorConfig::class.java.getDeclaredConstructor(List::class.java,
        String::class.java,
        List::class.java,
        Duration::class.java, Duration::class.java, Duration::class.java, Duration::class.java,
        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
        Duration::class.java, Duration::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // The 0L and null values for the four transient parameters are ignored because their mask bits
    // stay set. The final null fills the marker parameter that tells this constructor apart from
    // the primary one.
    return localConstructor.newInstance(
        adAdapterConfig1,
        displayName1,
        adStopCondition1,
        selectorTimeout1,
        adapterLoadTimeout1,
        bannerReloadInterval1,
        bannerRefreshInterval1,
      /*maxIteration*/0L,
      /*maxStorageSize*/0L,
        null,
        null,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, `value`: AdSelectorConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in options order and the transient properties are left out, so a round trip
    // restores them only as defaults.
    writer.name("")
    adAdapterConfigAdapter.toJson(writer, value.adAdapterConfig)
    writer.name("")
    displayNameAdapter.toJson(writer, value.displayName)
    writer.name("")
    adStopConditionAdapter.toJson(writer, value.adStopCondition)
    writer.name("")
    selectorTimeoutAdapter.toJson(writer, value.selectorTimeout)
    writer.name("")
    selectorTimeoutAdapter.toJson(writer, value.adapterLoadTimeout)
    writer.name("")
    selectorTimeoutAdapter.toJson(writer, value.bannerReloadInterval)
    writer.name("bRFIS")
    selectorTimeoutAdapter.toJson(writer, value.bannerRefreshInterval)
    writer.endObject()
  }
}
