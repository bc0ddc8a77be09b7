/*
 * Carries the two navigation arguments for the web view screen and rebuilds them from a Bundle.
 * fromBundle requires both keys to hold non-null strings and otherwise throws
 * IllegalArgumentException naming the argument.
 */
package app.webview

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebViewFragmentArgs(
    val url: String,
    val sourceVendorId: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // Setting the class loader first lets the bundle unparcel its values with this app's
            // classes.
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                // A key that is present but holds null, or holds a non-string value, also fails
                // here, because getString returns null in both cases.
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does " +
                        "not have an android:defaultValue")
            }
            val __sourceVendorId : String?
            if (bundle.containsKey("sourceVendorId")) {
                __sourceVendorId = bundle.getString("sourceVendorId")
                if (__sourceVendorId == null) {
                    throw IllegalArgumentException("Argument \"sourceVendorId\" is marked as " +
                            "non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourceVendorId\" is missing " +
                        "and does not have an android:defaultValue")
            }
            return WebViewFragmentArgs(__url, __sourceVendorId)
        }
    }
}
