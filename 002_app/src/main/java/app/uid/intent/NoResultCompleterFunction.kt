/*
 * Completer used when no activity result arrived: fails the pending request with a plain Exception
 * saying so.
 */
package app.uid.intent

import kotlinx.coroutines.CompletableDeferred

object NoResultCompleterFunction
    : (CompletableDeferred<UidRequestActivitiesHandler.ActivityResult>) -> Unit {

    override fun invoke(
        completableDeferred: CompletableDeferred<UidRequestActivitiesHandler.ActivityResult>
    ) {
        completableDeferred.completeExceptionally(Exception("Didn't receive activity result"))
    }

}
