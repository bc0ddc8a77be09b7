/*
 * Holds one CompletableDeferred per request code in a SparseArray and settles it when a result for
 * that code arrives. The completer passed in decides whether it succeeds with data or fails with
 * an exception.
 */
package app.uid.provider

import android.content.Intent
import android.util.SparseArray
import felis.logging.LoggerHolder
import kotlinx.coroutines.CompletableDeferred
import org.slf4j.MarkerFactory

internal class ActivityResultWaiter {

    val logger = LoggerHolder.logger()
    val pendingRequests = SparseArray<CompletableDeferred<ActivityResult>>()
    var nextRequestCode = 0


    fun completePendingRequest(requestCode: Int, block: (CompletableDeferred<ActivityResult>) -> Unit) {
        // A request code with no pending entry is ignored, so late or unknown results do nothing.
        val deferred = pendingRequests[requestCode]
        if (deferred != null) {
            logger.debug(MarkerFactory.getMarker("UID"), "Finish pending request for requestCode: $requestCode")
            // The entry is removed before the block runs, so a second completion for the same code
            // finds nothing.
            pendingRequests.remove(requestCode)

            block(deferred)
        }
    }


    internal data class ActivityResult(val requestCode: Int, val data: Intent?)

    internal class ActivityTimeoutException : Exception("Timeout while waiting for activity result")

    internal class ActivityCancelledException : Exception("Activity cancelled by user")
}
