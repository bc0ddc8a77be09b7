/*
 * Completer for an expired wait: fails the pending request with ActivityTimeoutException, which
 * startActivityForResult's await then throws to its caller.
 */
package app.uid.intent

import kotlinx.coroutines.CompletableDeferred

object TimeoutCompleterFunction
    : (CompletableDeferred<UidRequestActivitiesHandler.ActivityResult>) -> Unit {

    override fun invoke(
        completableDeferred: CompletableDeferred<UidRequestActivitiesHandler.ActivityResult>
    ) {
        completableDeferred.completeExceptionally(UidRequestActivitiesHandler.ActivityTimeoutException())
    }
}
