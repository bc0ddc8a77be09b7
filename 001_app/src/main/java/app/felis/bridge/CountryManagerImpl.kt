/*
 * Answers country queries from local settings. Availability follows the override setting. The code
 * is read from the private "prefs" store under key "cC". The name comes from the user override
 * helper.
 */
package app.felis.bridge

import android.content.Context
import app.layout.CountryManager
import app.util.getUserCountryCodeOverride
import app.util.isCountryCodeOverrideEnabled
import app.util2.DebugLog

class CountryManagerImpl(private val context: Context) : CountryManager {
    override fun isAvailable(): Boolean {
        return isCountryCodeOverrideEnabled(context)
    }

    override fun getCountryCode(): String? {
        val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // This is null when the key was never written.
        val countryCode = prefs.getString("cC", null)
        DebugLog.d("CountryManager", "getGridCountryCode: %s ", countryCode)
        return countryCode;
    }

    override fun getCountryName(): String? = getUserCountryCodeOverride(context)
}
