/*
 * Decides from a private preferences store whether a request is blocked by the test SDK filter,
 * and gives a fixed reason when it is. The store is opened once, at construction, through the
 * component's application context.
 */
package adapter.filters

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import adapter.filters.state.FilterRequest
import adapter.filters.state.FilterState
import ad.di.factory.NavidadComponent

open class DebugAdapterFilter : AdapterFilter {
    val sharedPreferences: SharedPreferences

    init {
        val navidadComponent = NavidadComponent.get()
        val ctx = navidadComponent.getContext().applicationContext
        sharedPreferences = ctx.getSharedPreferences(
            "navidad_debug",
            Context.MODE_PRIVATE
        )
    }

    override fun getFilter(): AdapterFilters = AdapterFilters.TEST_SDK_FILTER

    override fun isFiltered(filterState: FilterState?): Boolean {
        val placementId: String =
            (filterState as FilterRequest?)?.placementId?.lowercase() ?: ""
        val consentString: String =
            (filterState as FilterRequest?)?.consentString?.lowercase() ?: ""
        // Placement and consent are lowercased and joined into the key. A null state or null value
        // gives an empty segment, so placement "Main" with no consent reads
        // o7debug_sdk_filter_mode_main_. A missing key reads as false.
        val key = "o7debug_sdk_filter_mode_" + placementId + "_" + consentString
        return sharedPreferences.getBoolean(key, false)
    }

    override fun getReason(): String {
        return "test-sdk-verified"
    }
}
