/*
 * Fails a pending activity-result deferred with the error it was built with, and the awaiting
 * caller gets that error thrown.
 */
package app.uid.provider

import kotlinx.coroutines.CompletableDeferred

internal class ActivityErrorCompleter(
    val error: Throwable
) : (CompletableDeferred<ActivityResultWaiter.ActivityResult>) -> Unit {

    override fun invoke(deferred: CompletableDeferred<ActivityResultWaiter.ActivityResult>) {
        deferred.completeExceptionally(error)
    }
}
