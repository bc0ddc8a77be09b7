/*
 * Completer holding an activity's result code and optional data Intent; invoking it completes the
 * pending request normally with an ActivityResult made from both.
 */
package app.uid.intent

import android.content.Intent
import kotlinx.coroutines.CompletableDeferred

class CompleteWithResultFunction(
    private val resultCode: Int,
    private val data: Intent?
) : (CompletableDeferred<UidRequestActivitiesHandler.ActivityResult>) -> Unit {
    override fun invoke(completableDeferred: CompletableDeferred<UidRequestActivitiesHandler.ActivityResult>) {
        completableDeferred.complete(UidRequestActivitiesHandler.ActivityResult(resultCode, data))
    }
}
