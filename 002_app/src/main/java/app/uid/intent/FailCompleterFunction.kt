/*
 * Completer carrying any error; invoking it fails the pending request with that Throwable, which
 * await then throws in the waiting coroutine.
 */
package app.uid.intent

import kotlinx.coroutines.CompletableDeferred

class FailCompleterFunction(private val error: Throwable)
    : (CompletableDeferred<UidRequestActivitiesHandler.ActivityResult>) -> Unit{

        override fun invoke(
            completableDeferred: CompletableDeferred<UidRequestActivitiesHandler.ActivityResult>
        ) {
            completableDeferred.completeExceptionally(error)
        }

    }
