/*
 * Wraps the parsed inventory config and converts it into the NavidAdConfig that ad selection
 * reads, turning every Duration into whole milliseconds. The lookups find an ad unit by its
 * AdUnits type and take that unit's first selector config. withTestSdkFilter never changes the
 * receiver: it rebuilds the nesting with data-class copy, from units through selectors down to
 * each adapter config. navidConfig, getNavidAdConfig and toNavidAdConfig all build a new
 * NavidAdConfig on each call, so later copies of the config are picked up by the next call.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InventoryConfig(@Json(name = "nAC") val navidadConfig: NavidadInventoryConfig = NavidadInventoryConfig()) {

    /**
     * Returns null when no unit has this type or the unit's selector map is empty, and "first"
     * follows the map's iteration order.
     */
    fun getFirstSelectorConfig(type: AdUnits): AdSelectorConfig? {
        return findAdUnit(type)?.adSelectorConfigs?.values?.firstOrNull()
    }

    fun findAdUnit(type: AdUnits): AdUnit? {
        // If several units share a type, only the first in list order is ever found.
        return navidadConfig.configAdUnits.firstOrNull { it.type == type }
    }

    // Adds or removes the test SDK filter on every adapter config
    fun withTestSdkFilter(test: Boolean) = copy(
        navidadConfig = navidadConfig.copy(
            configAdUnits = navidadConfig.configAdUnits.map { adUnit ->
                adUnit.copy(
                    adSelectorConfigs = adUnit.adSelectorConfigs.mapValues { (_, selector) ->
                        selector.copy(
                            adAdapterConfig = selector.adAdapterConfig.map { adapterConfig ->
                                adapterConfig.copy(acFilterList = if (test) (adapterConfig.filterList + AdapterFilters.TEST_SDK_FILTER.name).distinct() else adapterConfig.filterList.distinct() - AdapterFilters.TEST_SDK_FILTER.name)
                            }
                        )
                    }
                )
            }
        )
    )

    /** This config in the form the selection reads. */
    val navidConfig: NavidAdConfig get() = toNavidAdConfig()

    /**
     * Same result as navidConfig; each call rebuilds the whole structure, so keep the returned
     * object instead of calling this repeatedly.
     */
    fun getNavidAdConfig(): NavidAdConfig = toNavidAdConfig()

    fun toNavidAdConfig(): NavidAdConfig {
        val builder = NavidAdConfig.builder()
        builder.eventTrackingEids = navidadConfig.eventTrackingEids
        // A null interval stays null, and the default of 3600 seconds becomes 3600000.
        builder.refreshInterval = navidadConfig.configRefreshInterval?.inWholeMilliseconds
        builder.retryInterval = navidadConfig.configRetryInterval?.inWholeMilliseconds
        // Each ad unit becomes one NavidAdConfig.AdUnit in list order, and each selector entry
        // keeps its map key, which is also passed as the network config's first argument.
        val units: List<NavidAdConfig.AdUnit> = navidadConfig.configAdUnits.map {
            // Placement takes the max interval before the min. The `!!` on both display intervals
            // and on all four selector timeouts throws NullPointerException if any of them is
            // missing. toInt on a Long millisecond count keeps only the low 32 bits, so anything
            // above Int.MAX_VALUE (about 24.8 days) wraps. Inactive adapters are dropped, stop
            // conditions are passed by name, a null disabledAdLabel becomes false and a null
            // retryLoadInterval stays null.
            NavidAdConfig.AdUnit(
                it.displayName,
                it.type.type.typeName,
                NavidAdConfig.Placement(it.displayStrategy.name, it.displayStrategy.maxInterval!!.inWholeMilliseconds.toInt(), it.displayStrategy.minInterval!!.inWholeMilliseconds.toInt()),
                it.adSelectorConfigs.mapValues { selector ->
                    NavidAdConfig.AdNetworkConfig(
                        selector.key,
                        selector.value.selectorTimeout!!.inWholeMilliseconds.toInt(),
                        selector.value.adapterLoadTimeout!!.inWholeMilliseconds.toInt(),
                        selector.value.bannerReloadInterval!!.inWholeMilliseconds.toInt(),
                        selector.value.bannerRefreshInterval!!.inWholeMilliseconds.toInt(),
                        // fixed values, not taken from the inventory config
                        1,
                        1,
                        0,
                        0,
                        null,
                        selector.value.adAdapterConfig
                            .filter { it.active }
                            .map { adapter ->
                                NavidAdConfig.AdapterConfig(
                                    adapter.sdkId,
                                    adapter.adProviderId,
                                    adapter.factoryImplementation,
                                    adapter.creativeContentType,
                                    adapter.iba,
                                    adapter.adapterLoadTimeout?.inWholeMilliseconds?.toInt(),
                                    adapter.adapterShowTimeout?.inWholeMilliseconds?.toInt(),
                                    adapter.bannerReloadTimeout?.inWholeMilliseconds?.toInt(),
                                    adapter.bannerRefreshTimeout?.inWholeMilliseconds?.toInt(),
                                    adapter.filterList,
                                    adapter.placements,
                                    adapter.ext,
                                    null,
                                    adapter.priceTarget,
                                    adapter.dataSharingAllowed,
                                    adapter.adapterType,
                                    adapter.customAgeSettings
                                )
                            },
                        selector.value.adStopCondition.map { it.name }
                    )
                },
                it.retryLoadInterval?.inWholeMilliseconds?.toInt(),
                it.disabledAdLabel ?: false
            )
        }
        // The builder is filled only at the end, after every unit has converted without throwing.
        builder.units = units
        return builder.build()
    }

}
