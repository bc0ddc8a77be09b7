/*
 * Adds a timeout getter to the AppSettings contract, visible only inside its library group.
 */
package app.platform.info

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface ExtendedAppSettings : AppSettings {
    fun getTimeoutMillis(): Long
}
