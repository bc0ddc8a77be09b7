/*
 * Completer that fails a pending activity request with ActivityCancelledException, so the
 * coroutine awaiting it in startActivityForResult throws that exception.
 */
package app.uid.intent

import kotlinx.coroutines.CompletableDeferred

object CancelCompleterFunction
    : (CompletableDeferred<UidRequestActivitiesHandler.ActivityResult>) -> Unit {

    override fun invoke(
        completableDeferred: CompletableDeferred<UidRequestActivitiesHandler.ActivityResult>
    ) {
        completableDeferred.completeExceptionally(UidRequestActivitiesHandler.ActivityCancelledException())
    }

}
