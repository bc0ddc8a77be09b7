/*
 * An adapter filter that reports a fixed filter kind and verification tag. Its enabled state is
 * read from a private debug SharedPreferences file that is opened from the application context
 * when the instance is created.
 */
package navidad.mediation.debug

import android.content.Context
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import app.ads.factory.NavidadComponent
import navidad.mediation.debug.model.FilterContext

class TestSdkFilter : AdapterFilter {

    override val adapterFilters: AdapterFilters
        get() = AdapterFilters.TEST_SDK_FILTER

    override val verificationTag: String
        get() = "test-sdk-verified"

    private val preferences = NavidadComponent.holder.context().applicationContext.getSharedPreferences("navidad_debug", Context.MODE_PRIVATE)

    override fun isFilterEnabled(filterContext: FilterContext?): Boolean {
        // A missing context or name becomes an empty string, so the key still forms.
        val name = filterContext?.adapterName?.lowercase() ?: ""
        val alt = filterContext?.networkName?.lowercase() ?: ""
        // Example: adapter "Foo" with no network gives o7debug_sdk_filter_mode_foo_; an absent key
        // reads as false.
        val key = "o7debug_sdk_filter_mode_${name}_$alt"
        return preferences.getBoolean(key, false)
    }

}
