/*
 * Holds the four text arguments of a confirmation dialog and rebuilds them from a navigation
 * Bundle. fromBundle reads title, message, positiveButton and negativeButton in that order. It
 * throws IllegalArgumentException at the first one that is absent or null, so any returned
 * instance has all four strings non-null.
 */
package app.ui.dialog

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConfirmationDialogArgs(
    val title: String,
    val message: String,
    val positiveButton: String,
    val negativeButton: String
) : NavArgs {
    @Suppress("unchecked_cast")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmationDialogArgs {
            // Setting the class loader first lets the bundle unparcel its values with this app's
            // classes before any key is read.
            bundle.classLoader = ConfirmationDialogArgs::class.java.classLoader
            // The same check repeats for every key: containsKey separates a missing key from a key
            // stored with null. For example, a bundle with no "title" entry fails with the
            // "missing" message, while one holding "title" mapped to null fails with the "marked
            // as non-null" message.
            val __title: String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __message: String?
            if (bundle.containsKey("message")) {
                __message = bundle.getString("message")
                if (__message == null) {
                    throw IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
            }
            val __positiveButton: String?
            if (bundle.containsKey("positiveButton")) {
                __positiveButton = bundle.getString("positiveButton")
                if (__positiveButton == null) {
                    throw IllegalArgumentException("Argument \"positiveButton\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"positiveButton\" is missing and does not have an android:defaultValue")
            }
            val __negativeButton: String?
            if (bundle.containsKey("negativeButton")) {
                __negativeButton = bundle.getString("negativeButton")
                if (__negativeButton == null) {
                    throw IllegalArgumentException("Argument \"negativeButton\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"negativeButton\" is missing and does not have an android:defaultValue")
            }
            // Reaching this point means all four checks passed, so each local is known to be
            // non-null here.
            return ConfirmationDialogArgs(__title, __message, __positiveButton, __negativeButton)
        }
    }
}
