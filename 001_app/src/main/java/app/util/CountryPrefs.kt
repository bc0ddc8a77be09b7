/*
 * Reads and writes country code settings in the private "prefs" preferences file and logs each
 * value through DebugLog; with the JvmName and JvmMultifileClass annotations these functions join
 * the other app.util files in one AppUtils class for Java callers.
 */
@file:JvmName("AppUtils")
@file:JvmMultifileClass

package app.util

import android.app.Activity
import android.content.Context
import app.util2.DebugLog

fun saveCountryCode(context: Context, countryCode: String?) {
    val prefs = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE)
    // apply writes to disk in the background while a read right after sees the new value; a null
    // country code removes the key.
    prefs.edit().putString("cC", countryCode).apply()
    DebugLog.debug("CountryManager", "setGridCountryCode: %", countryCode)
}

fun getUserCountryCodeOverride(context: Context): String? {
    val prefs = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE)
    // Null when the user never set an override.
    val countryCodeOverride = prefs.getString("ccUserOverride", null)
    DebugLog.debug("CountryManager", "getUserCountryCodeOverride: %s ", countryCodeOverride)
    return countryCodeOverride
}

fun isCountryCodeOverrideEnabled(context: Context): Boolean {
    val prefs = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE)
    // Defaults to enabled when nothing has been stored.
    val isEnabled = prefs.getBoolean("sCCO", true)
    DebugLog.debug("CountryManager", "isCountryCodeOverrideEnabled: %s ", isEnabled)
    return isEnabled
}
