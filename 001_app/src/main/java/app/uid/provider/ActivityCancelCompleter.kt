/*
 * Fails a pending activity-result deferred with ActivityCancelledException, so the caller awaiting
 * it gets that exception instead of a result.
 */
package app.uid.provider

import kotlinx.coroutines.CompletableDeferred

internal object ActivityCancelCompleter : (CompletableDeferred<ActivityResultWaiter.ActivityResult>) -> Unit {

    override fun invoke(deferred: CompletableDeferred<ActivityResultWaiter.ActivityResult>) {
        deferred.completeExceptionally(ActivityResultWaiter.ActivityCancelledException())
    }
}
