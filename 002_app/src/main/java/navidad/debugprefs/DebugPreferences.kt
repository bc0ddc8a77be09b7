/*
 * Reads debug toggles from the private "navidad_debug" preferences file, the same file the
 * persistence service reads its filter flag from. Each getter does a fresh lookup, so values
 * written elsewhere show up on the next call. The overlay flag defaults to true and every other
 * flag to false. Nothing here writes.
 */
package navidad.debugprefs

import android.content.Context
import android.content.SharedPreferences

class DebugPreferences(val context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("navidad_debug", Context.MODE_PRIVATE)

    fun isDebugButtonsSwitchOn(): Boolean = prefs.getBoolean(INVENTORY_DEBUG_BUTTONS_SWITCH_KEY, false)
    fun isDebugButtonsOverlayOn(): Boolean = prefs.getBoolean(INVENTORY_DEBUG_BUTTONS_OVERLAY_KEY, true)
    fun isRtbDebugMode(): Boolean = prefs.getBoolean(NAVIDAD_RTB_DEBUG_MODE, false)
    fun isRtbTestMode(): Boolean = prefs.getBoolean(NAVIDAD_RTB_TEST_MODE, false)
    fun isFilterMode(): Boolean = prefs.getBoolean(NAVIDAD_FILTER_MODE, false)

    companion object {
        private const val NAVIDAD_RTB_DEBUG_MODE = "navidad_rtb_debug_mode"
        private const val NAVIDAD_RTB_TEST_MODE = "navidad_rtb_test_mode"
        private const val INVENTORY_DEBUG_BUTTONS_SWITCH_KEY = "inventory_debug_buttons_switch_key"
        private const val INVENTORY_DEBUG_BUTTONS_OVERLAY_KEY = "inventory_debug_buttons_overlay_key"
        private const val NAVIDAD_FILTER_MODE = "navidad_filter_mode"
    }
}
