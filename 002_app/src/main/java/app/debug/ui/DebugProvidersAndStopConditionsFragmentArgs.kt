/*
 * Reads two required String navigation arguments, type and toggle_debug_overlay, out of a Bundle
 * into an immutable data class. fromBundle checks each key in turn and throws
 * IllegalArgumentException when one is absent or mapped to null, so a returned instance always
 * holds two non-null strings.
 */
package app.debug.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class DebugProvidersAndStopConditionsFragmentArgs(
    val type: String,
    val toggleDebugOverlay: String
) :
    NavArgs {
    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DebugProvidersAndStopConditionsFragmentArgs {
            // Sets the class loader before any read so the bundle unparcels its contents with this
            // app's classes.
            bundle.classLoader = DebugProvidersAndStopConditionsFragmentArgs::class.java.classLoader
            val __type : String?
            if (bundle.containsKey("type")) {
                __type = bundle.getString("type")
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            val __toggle_debug_overlay : String?
            if (bundle.containsKey("toggle_debug_overlay")) {
                __toggle_debug_overlay = bundle.getString("toggle_debug_overlay")
                if (__toggle_debug_overlay == null) {
                    throw IllegalArgumentException("Argument \"toggle_debug_overlay\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"toggle_debug_overlay\" is missing and does not have an android:defaultValue")
            }
            return DebugProvidersAndStopConditionsFragmentArgs(__type, __toggle_debug_overlay)
        }
    }
}
