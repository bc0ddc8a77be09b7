/*
 * Completes a pending activity-result deferred successfully, wrapping the request code and the
 * Intent, which may be null, into an ActivityResult for the awaiting caller.
 */
package app.uid.provider

import android.content.Intent
import kotlinx.coroutines.CompletableDeferred

internal class ActivityResultCompleter(
    val requestCode: Int,
    val data: Intent?
) : (CompletableDeferred<ActivityResultWaiter.ActivityResult>) -> Unit {

    override fun invoke(deferred: CompletableDeferred<ActivityResultWaiter.ActivityResult>) {
        deferred.complete(ActivityResultWaiter.ActivityResult(requestCode, data))
    }
}
