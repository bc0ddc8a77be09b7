/*
 * Converts AdAdapterConfig to and from a JSON object keyed by the short wire names declared on the
 * data class. Reading walks the object once and matches each key by its index in a fixed options
 * list. It stores the decoded value in a local and clears that index's bit in an int mask. When
 * all seventeen keys were seen, the primary constructor is called directly; otherwise the Kotlin
 * synthetic defaults constructor is found by reflection, cached, and given the mask so that absent
 * keys take their declared defaults. Writing emits the keys in the same order, reusing per-type
 * delegates built once at construction.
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

/**
 * Each per-type delegate is created once from the supplied Moshi and shared by fromJson and
 * toJson.
 */
class AdAdapterConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdAdapterConfig>() {

    /**
     * The position of each key in this list is both the index selectName returns and the mask bit
     * cleared for it. The order must therefore stay in step with the when branches, the
     * constructor parameter order and the final mask constant.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "aPI",
            "bRFIS",
            "bRIS",
            "aLTS",
            "aSTS",
            "ext",
            "fI",
            "fLs",
            "fLPs",
            "iBA",
            "p",
            "pT",
            "cCT",
            "sI",
            "aDS",
            "aT",
            "active"
        )


    /**
     * Shared by the three non-null string keys aPI, fI and sI; the trailing name is the field
     * Moshi reports in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "acAdProviderId")
    /**
     * One delegate serves all four Duration keys.
     */
    private val timeoutAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
        emptySet(), "acBannerRefreshTimeout")
    private val extAdapter: JsonAdapter<MutableMap<String, Any>?> = moshi.adapter(
        Types.newParameterizedType(MutableMap::class.java, String::class.java, Any::class.java),
        emptySet(), "ext")
    private val filterListAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, String::class.java),
        emptySet(), "acFilterList")

    /**
     * Nested map type in which outer keys map to inner string-to-string maps, read from fLPs.
     */
    private val customAgeSettingsAdapter: JsonAdapter<Map<String, Map<String, String>>> = moshi.adapter<Map<String, Map<String, String>>>(Types.newParameterizedType(
        Map::class.java, String::class.java, Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)),
        emptySet(), "customAgeSettings")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "acIba")
    private val placementsAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(
        Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java),
        emptySet(), "acPlacements")
    /**
     * Same String delegate type as stringAdapter, but the pT and cCT branches keep a null result
     * instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "acPriceTarget")

    /**
     * Resolves the AdAdapterType delegate from the Moshi instance; a null result is kept, since
     * acAdapterType is nullable.
     */
    private val adapterTypeAdapter: JsonAdapter<AdAdapterType> = moshi.adapter(AdAdapterType::class.java,
        emptySet(), "acAdapterType")

    @Volatile
    private var constructorRef: Constructor<AdAdapterConfig>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "AdAdapterConfig" + ")"
    }

    /**
     * Expects the reader to be positioned at the start of a JSON object and consumes it through
     * the closing brace.
     */
    override fun fromJson(reader: JsonReader): AdAdapterConfig {
        reader.beginObject()
        // Starts with every bit set, and bit i is cleared when the key at options index i appears;
        // bits 17 to 31 are never touched.
        var mask = -1
        var adProviderId: String? = null
        var bannerRefreshTimeout: Duration? = null
        var bannerReloadTimeout: Duration? = null
        var adapterLoadTimeout: Duration? = null
        var adapterShowTimeout: Duration? = null
        var ext: MutableMap<String, Any>? = null
        var factoryImplementation: String? = null
        var filterList: List<String>? = null
        var customAgeSettings : Map<String, Map<String, String>>? = null
        var iba = false
        var placements : Map<String, String>? = null
        var priceTarget: String? = null
        var creativeContentType: String? = null
        var sdkId: String? = null
        var dataSharingAllowed = false
        var adapterType: AdAdapterType? = null
        // Primitive placeholders are only passed on when their key was read. Otherwise their mask
        // bit stays set and the constructor substitutes the declared default, so a missing active
        // still yields true, not false.
        var active = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped, both name and value, so extra fields in the
                    // payload do not fail decoding.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null property throws JsonDataException naming both the
                    // property and the wire key, rather than falling back to the default.
                    adProviderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acAdProviderId",
                        "aPI", reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    bannerRefreshTimeout = timeoutAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    bannerReloadTimeout = timeoutAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    adapterLoadTimeout = timeoutAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    adapterShowTimeout = timeoutAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    // Nullable keys clear their bit even when the value is JSON null, so "ext":
                    // null yields a null map rather than the default empty map.
                    ext = extAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    factoryImplementation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acFactoryImplementation",
                        "fI", reader)
                    mask = mask and (1 shl 6).inv()
                }
                7 -> {
                    filterList = filterListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acFilterList",
                        "fLs", reader)
                    mask = mask and (1 shl 7).inv()
                }
                8 -> {
                    customAgeSettings = customAgeSettingsAdapter.fromJson(reader)
                    mask = mask and (1 shl 8).inv()
                }
                9 -> {
                    iba = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acIba",
                        "iBA", reader)
                    mask = mask and (1 shl 9).inv()
                }
                10 -> {
                    placements = placementsAdapter.fromJson(reader)
                    mask = mask and (1 shl 10).inv()
                }
                11 -> {
                    priceTarget = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 11).inv()
                }
                12 -> {
                    creativeContentType = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 12).inv()
                }
                13 -> {
                    sdkId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acSDKId",
                        "sI", reader)
                    mask = mask and (1 shl 13).inv()
                }
                14 -> {
                    dataSharingAllowed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataSharingAllowed",
                        "aDS", reader)
                    mask = mask and (1 shl 14).inv()
                }
                15 -> {
                    adapterType = adapterTypeAdapter.fromJson(reader)
                    mask = mask and (1 shl 15).inv()
                }
                16 -> {
                    active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active",
                        "active", reader)
                    mask = mask and (1 shl 16).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffe0000 is the mask with bits 0 to 16 cleared, meaning all seventeen keys were
        // present. For example, if only aLTS is missing, the mask is 0xfffe0008 and decoding goes
        // through the defaults constructor.
        if (mask == 0xfffe0000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AdAdapterConfig(
                acAdProviderId = adProviderId as String,
                acBannerRefreshTimeout = bannerRefreshTimeout,
                acBannerReloadTimeout = bannerReloadTimeout,
                adapterLoadTimeout = adapterLoadTimeout,
                adapterShowTimeout = adapterShowTimeout,
                ext = ext,
                acFactoryImplementation = factoryImplementation as String,
                acFilterList = filterList as List<String>,
                customAgeSettings = customAgeSettings,
                acIba = iba,
                acPlacements = placements,
                acPriceTarget = priceTarget,
                creativeContentType = creativeContentType,
                acSDKId = sdkId as String,
                dataSharingAllowed = dataSharingAllowed,
                acAdapterType = adapterType,
                active = active
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "SpreadOperator")
            val localConstructor = constructorRef ?: AdAdapterConfig::class.java.getDeclaredConstructor(
                String::class.java,
                Duration::class.java,
                Duration::class.java,
                Duration::class.java,
                Duration::class.java,
                MutableMap::class.java,
                String::class.java,
                MutableList::class.java,
                Map::class.java,
                Boolean::class.java,
                MutableMap::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.java,
                AdAdapterType::class.java,
                Boolean::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Arguments follow the declared parameter order, then the mask, then null for the
            // DefaultConstructorMarker slot. The set bits of the mask tell the synthetic
            // constructor which parameters to replace with defaults, so the null or false locals
            // for absent keys are ignored.
            return localConstructor.newInstance(
                adProviderId,
                bannerRefreshTimeout,
                bannerReloadTimeout,
                adapterLoadTimeout,
                adapterShowTimeout,
                ext,
                factoryImplementation,
                filterList,
                customAgeSettings,
                iba,
                placements,
                priceTarget,
                creativeContentType,
                sdkId,
                dataSharingAllowed,
                adapterType,
                active,
                mask,
                null
            )
        }
    }

    /**
     * Calls writer.name for every property, nullable ones included, in the same order as the
     * options list, using the same delegates that reading uses.
     */
    override fun toJson(writer: JsonWriter, value: AdAdapterConfig?) {
        if (value == null) {
            // A null config itself is rejected; nullable config values must go through a nullSafe
            // wrapper of this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aPI")
        stringAdapter.toJson(writer, value.acAdProviderId)
        writer.name("bRFIS")
        timeoutAdapter.toJson(writer, value.acBannerRefreshTimeout)
        writer.name("bRIS")
        timeoutAdapter.toJson(writer, value.acBannerReloadTimeout)
        writer.name("aLTS")
        timeoutAdapter.toJson(writer, value.adapterLoadTimeout)
        writer.name("aSTS")
        timeoutAdapter.toJson(writer, value.adapterShowTimeout)
        writer.name("ext")
        extAdapter.toJson(writer, value.ext)
        writer.name("fI")
        stringAdapter.toJson(writer, value.acFactoryImplementation)
        writer.name("fLs")
        filterListAdapter.toJson(writer, value.acFilterList)
        writer.name("fLPs")
        customAgeSettingsAdapter.toJson(writer, value.customAgeSettings)
        writer.name("iBA")
        booleanAdapter.toJson(writer, value.acIba)
        writer.name("p")
        placementsAdapter.toJson(writer, value.acPlacements)
        writer.name("pT")
        nullableStringAdapter.toJson(writer, value.acPriceTarget)
        writer.name("cCT")
        nullableStringAdapter.toJson(writer, value.creativeContentType)
        writer.name("sI")
        stringAdapter.toJson(writer, value.acSDKId)
        writer.name("aDS")
        booleanAdapter.toJson(writer, value.dataSharingAllowed)
        writer.name("aT")
        adapterTypeAdapter.toJson(writer, value.acAdapterType)
        writer.name("active")
        booleanAdapter.toJson(writer, value.active)
        writer.endObject()
    }

}
