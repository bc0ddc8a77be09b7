/*
 * Holds the four text arguments of a confirmation dialog and rebuilds them from a navigation
 * Bundle. fromBundle reads title, message, positiveButton and negativeButton in that order. Each
 * key must be present and hold a non-null string, otherwise it throws IllegalArgumentException
 * naming the first key that fails.
 */
package app.dialog

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * As a data class, two argument sets with the same four strings compare equal.
 */
data class ConfirmationDialogArgs(
    val title: String,
    val message: String,
    val positiveButton: String,
    val negativeButton: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmationDialogArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = ConfirmationDialogArgs::class.java.classLoader

            // A missing key and a key mapped to null give different messages, so the exception
            // text tells which case occurred.
            if (!bundle.containsKey("title")) {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }

            val title = bundle.getString("title")
                    ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")

            if (!bundle.containsKey("message")) {
                throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
            }

            val message = bundle.getString("message")
                    ?: throw IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.")

            if (!bundle.containsKey("positiveButton")) {
                throw IllegalArgumentException("Required argument \"positiveButton\" is missing and does not have an android:defaultValue")
            }

            val positiveButton = bundle.getString("positiveButton")
                    ?: throw IllegalArgumentException("Argument \"positiveButton\" is marked as non-null but was passed a null value.")

            if (!bundle.containsKey("negativeButton")) {
                throw IllegalArgumentException("Required argument \"negativeButton\" is missing and does not have an android:defaultValue")
            }

            val negativeButton = bundle.getString("negativeButton")
                    ?: throw IllegalArgumentException("Argument \"negativeButton\" is marked as non-null but was passed a null value.")

            // All four values reach the constructor non-null, because each read above either
            // yields a string or throws.
            return ConfirmationDialogArgs(title, message, positiveButton, negativeButton)
        }
    }
}
