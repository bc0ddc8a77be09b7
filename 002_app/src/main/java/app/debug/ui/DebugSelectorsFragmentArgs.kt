/*
 * Reads the single required String argument type out of a navigation Bundle into a data class.
 * fromBundle throws IllegalArgumentException when the key is missing or its value is null, so a
 * returned instance always carries a non-null type.
 */
package app.debug.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class DebugSelectorsFragmentArgs(val type: String) :
    NavArgs {
    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DebugSelectorsFragmentArgs {
            bundle.classLoader = DebugSelectorsFragmentArgs::class.java.classLoader
            val __type : String?
            if (bundle.containsKey("type")) {
                __type = bundle.getString("type")
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            return DebugSelectorsFragmentArgs(__type)
        }
    }
}
