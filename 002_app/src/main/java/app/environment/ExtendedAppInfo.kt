/*
 * Extends AppInfo with an elapsed time value and limits its use to the library group.
 */
package app.environment

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface ExtendedAppInfo : AppInfo {
    val elapsedTime: Long
}
