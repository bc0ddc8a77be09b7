/*
 * Fails a pending activity-result deferred with a generic exception saying no result arrived, so
 * the awaiting caller does not wait forever.
 */
package app.uid.provider

import kotlinx.coroutines.CompletableDeferred

internal object NoActivityResultCompleter : (CompletableDeferred<ActivityResultWaiter.ActivityResult>) -> Unit {

    override fun invoke(deferred: CompletableDeferred<ActivityResultWaiter.ActivityResult>) {
        deferred.completeExceptionally(Exception("Didn't receive activity result"))
    }
}
