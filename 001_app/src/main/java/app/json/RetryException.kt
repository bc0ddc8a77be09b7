/*
 * Signals that retrying stopped or ran out, optionally wrapping the failure behind it.
 */
package app.json

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
open class RetryException : Exception {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
