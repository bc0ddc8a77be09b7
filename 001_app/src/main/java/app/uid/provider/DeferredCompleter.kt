/*
 * Function object that fails the given deferred with ActivityTimeoutException; one shared instance
 * is exposed through the companion.
 */
package app.uid.provider

import kotlinx.coroutines.CompletableDeferred

class DeferredCompleter: (CompletableDeferred<Any?>) -> Unit {

    companion object {
        val instance = DeferredCompleter()
    }

    override fun invoke(deferred: CompletableDeferred<Any?>) {
        deferred.completeExceptionally(ActivityResultWaiter.ActivityTimeoutException())
    }

}
