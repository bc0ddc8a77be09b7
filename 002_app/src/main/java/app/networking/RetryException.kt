/*
 * Signals that retrying should stop; retryWithBackoff rethrows it at once rather than trying
 * again.
 */
package app.networking

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public open class RetryException : Exception {
    public constructor(message: String) : super(message)

    public constructor(message: String, cause: Throwable) : super(message, cause)
}
