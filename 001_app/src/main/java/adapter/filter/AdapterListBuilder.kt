package adapter.filter

import adapter.filters.AdapterFilter
import adapter.filters.ConnectionFilter
import adapter.filters.CustomAgeFilter
import adapter.filters.DebugAdapterFilter
import adapter.filters.HbDataFilter
import adapter.filters.IbaFilter
import adapter.filters.LoadCapFilter
import adapter.filters.OptOutFilter
import adapter.filters.OverAgeFilter
import adapter.filters.SdkStateFilter
import adapter.filters.StorageFilter
import adapter.filters.UnderAgeFilter
import adapter.filters.UnknownOrUnderAgeFilter
import adapter.filters.UserDataFilter
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdapterConfig
import ad.format.NavidadLogger
import mobile.ads.inventory.core.AppServices
import java.util.NoSuchElementException

/**
 * Responsible for dynamically creating the adapter filters.
 */
open class AdapterListBuilder {

    /**
     * Creates adapter filters.
     *
     * @param beAdapterConfig config to get filter tags
     * @param appServices app services for creating the filters
     *
     * @return all adapter filters which are configured via back-end
     */
    open fun buildAdapters(
        beAdapterConfig: AdapterConfig,
        appServices: AppServices
    ): List<AdapterFilter> {

        val adapters = mutableListOf<AdapterFilter>()

        beAdapterConfig.tags.forEach { tag ->

            //find matching filter that is being passed via back-end
            val matched = AdapterFilters.values().find {
                // Tags are matched to enum names ignoring case. An unknown tag throws out of
                // buildAdapters, so no list is returned at all.
                it.name.equals(tag, true)
            } ?: throw NoSuchElementException("Array contains no element matching the predicate.")

            // don't create it if the tag is not configurable
            if (!matched.isBeConfigurable()) {
                // Tags that are not back-end configurable are skipped without a log, and the loop
                // continues with the next tag.
                return@forEach
            }

            // A failure to create one filter is logged and only that filter is left out. The
            // remaining tags are still built.
            try {
                adapters.add(createAdapter(appServices, matched, beAdapterConfig.nestedSettings))
            } catch (e: Exception) {
                NavidadLogger.getLogger().error(e.localizedMessage, e)
            }
        }

        //the sdk state filter is always added to the list
        adapters.add(createAdapter(appServices, AdapterFilters.SDK_STATE_FILTER, beAdapterConfig.nestedSettings))

        // Configured filters come first, in tag order, with the SDK state filter always last. Its
        // creation is outside the try, so a failure there propagates to the caller.
        return adapters
    }

    /**
     * Creates adapter filter of matched values.
     *
     * @param appServices app services for creating the filter
     * @param matchedValues matched tag to create adapter filter
     * @param nestedSettings settings that can be attached to the config that needs to be parsed by the filter
     *
     * @return new adapter filter created dynamically
     */
    open fun createAdapter(
        appServices: AppServices,
        matchedValues: AdapterFilters,
        nestedSettings: Map<String, Map<String, String>>
    ): AdapterFilter {

        // Branches follow the declaration order of AdapterFilters, so reordering that enum changes
        // which filter each tag builds. An ordinal above 12 throws, and inside the loop that is
        // logged and skipped.
        return when (matchedValues.ordinal) {
            0 -> IbaFilter(appServices)
            1 -> SdkStateFilter()
            2 -> ConnectionFilter(appServices)
            3 -> StorageFilter()
            4 -> OptOutFilter(appServices)
            5 -> LoadCapFilter()
            6 -> UserDataFilter(appServices)
            7 -> UnderAgeFilter(appServices)
            8 -> OverAgeFilter(appServices)
            9 -> UnknownOrUnderAgeFilter(appServices)
            // Only this filter receives nestedSettings.
            10 -> CustomAgeFilter(appServices, nestedSettings)
            11 -> HbDataFilter(null)
            12 -> DebugAdapterFilter()
            else -> throw UnsupportedOperationException()
        }
    }
}
