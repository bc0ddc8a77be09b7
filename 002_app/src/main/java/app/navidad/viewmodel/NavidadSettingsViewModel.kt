package app.navidad.viewmodel

import androidx.lifecycle.ViewModel
import navidad.executor.RuntimeFlags
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug
import com.ixtenix.inventory.navidad.o7.config.AdUnit
import kotlinx.coroutines.flow.MutableStateFlow

class NavidadSettingsViewModel : ViewModel() {

    /**
     * Must be assigned before any toggle method runs, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var o7Debug: O7AdsNavidadDebug
    val adUnitsFlow = MutableStateFlow<List<AdUnit>>(emptyList())

    /**
     * Flips the persisted test ads mode when [enabled] is true; does nothing otherwise.
     */
    fun toggleSdkTestAdsMode(enabled: Boolean = false) {
        // The flag defaults to false, so a call with no argument changes nothing.
        if (enabled) {
            val debugPrefs = o7Debug.getDebugSharedPreferences()
            // A missing key reads as false, so the first toggle stores true.
            val isTestAdsModeEnabled = o7Debug.getDebugSharedPreferences().prefs.getBoolean("navidad_test_ads_mode", false)
            val newEnabled = !isTestAdsModeEnabled
            // apply() writes to disk in the background and does not report failure.
            debugPrefs.prefs.edit().putBoolean("navidad_test_ads_mode", newEnabled).apply()
        }
    }

    /**
     * Flips the RTB debug mode, updating the runtime flag and the persisted value.
     */
    fun toggleRtbDebugMode() {
        val debugPrefs = o7Debug.getDebugSharedPreferences()
        val isRtbDebugMode = o7Debug.getDebugSharedPreferences().isRtbDebugMode()
        val newEnabled = !isRtbDebugMode
        RuntimeFlags.sdkReady = newEnabled
        debugPrefs.prefs.edit().putBoolean("navidad_rtb_debug_mode", newEnabled).apply()
    }

    /**
     * Flips the RTB test mode, updating the runtime flag and the persisted value.
     */
    fun toggleRtbTestMode() {
        val debugPrefs = o7Debug.getDebugSharedPreferences()
        val isRtbTestMode = o7Debug.getDebugSharedPreferences().isRtbTestMode()
        val newEnabled = !isRtbTestMode
        RuntimeFlags.debugMode = newEnabled
        debugPrefs.prefs.edit().putBoolean("navidad_rtb_test_mode", newEnabled).apply()
    }

    /**
     * Flips the filter mode, clears the per-SDK filter mode overrides and refreshes the debug ads config.
     */
    fun toggleFilterMode() {
        val debugPrefs = o7Debug.getDebugSharedPreferences()
        val isFilterMode = o7Debug.getDebugSharedPreferences().isFilterMode()
        val newEnabled = !isFilterMode
        // Persist the new filter mode value
        debugPrefs.prefs.edit().putBoolean("navidad_filter_mode", newEnabled).apply()
        // Remove every per-SDK filter mode override
        val filterPrefs = o7Debug.getDebugSharedPreferences()
        // One editor collects every removal so they all land in a single apply().
        val editor = filterPrefs.prefs.edit()
        val filterModePrefix = "o7debug_sdk_filter_mode_"
        // Matches keys by prefix over a snapshot of all entries, so removing through the editor
        // cannot disturb this loop.
        val allKeys = filterPrefs.prefs.all.filter { it.key.startsWith(filterModePrefix) }
        for (key in allKeys.keys) {
            editor.remove(key)
        }
        editor.apply()
        // Apply the new filter mode to the local config and refresh the debug ads config
        val debugPersistenceService = o7Debug.getDebugPersistenceService()
        val currentConfig = debugPersistenceService.localConfig
        // A null localConfig stays null, and modifyDebugAdsConfig is still called.
        debugPersistenceService.localConfig = currentConfig?.withTestSdkFilter(o7Debug.getDebugSharedPreferences().isFilterMode())
        // Runs after localConfig is reassigned, so it sees the updated filter setting.
        debugPersistenceService.modifyDebugAdsConfig()
    }
}
