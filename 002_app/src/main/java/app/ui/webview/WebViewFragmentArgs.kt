/*
 * Carries the url and sourceVendorId for the web view screen and rebuilds them from a navigation
 * Bundle. fromBundle reads url, then sourceVendorId, and throws IllegalArgumentException at the
 * first one that is absent or stored as null. A returned instance therefore always holds two
 * non-null strings.
 */
package app.ui.webview

import android.os.Bundle
import androidx.navigation.NavArgs

internal data class WebViewFragmentArgs(
    val url: String,
    val sourceVendorId: String
) : NavArgs {
    @Suppress("unchecked_cast")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // The class loader is set before reading so the bundle unparcels with this app's
            // classes.
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
            val __url: String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __sourceVendorId: String?
            if (bundle.containsKey("sourceVendorId")) {
                __sourceVendorId = bundle.getString("sourceVendorId")
                if (__sourceVendorId == null) {
                    throw IllegalArgumentException("Argument \"sourceVendorId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourceVendorId\" is missing and does not have an android:defaultValue")
            }
            // Both locals passed their null checks, so they are passed on here as non-null
            // strings.
            return WebViewFragmentArgs(__url, __sourceVendorId)
        }
    }
}
