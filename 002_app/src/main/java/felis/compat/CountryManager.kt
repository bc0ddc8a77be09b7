/*
 * Implements CountryInfo by reading country settings through AppUtils with the held Context on
 * each property access, without caching.
 */
package felis.compat

import android.content.Context
import app.utils.AppUtils
import app.sdk.core.environment.CountryInfo
import app.version.LogUtil

class CountryManager(private val context: Context) : CountryInfo {

    override val isCountryAllowed: Boolean
        get() = AppUtils.isCountryCodeOverrideEnabled(context)

    override val countryName: String?
        get() = AppUtils.getGridCountryCode(context)

    /**
     * Returns the raw user override, so it may be null or empty even when countryCode resolves to
     * the grid country code.
     */
    override val countryDisplayName: String?
        get() = AppUtils.getUserCountryCodeOverride(context)

    // Falls back to the grid country code when no user override is set
    override val countryCode: String?
        get() = (AppUtils.getUserCountryCodeOverride(context)
            ?.takeUnless { it.isEmpty() }
            ?: AppUtils.getGridCountryCode(context))
            .also { LogUtil.debug("CountryManager", "getCountryCode: %s ", it) }
}
