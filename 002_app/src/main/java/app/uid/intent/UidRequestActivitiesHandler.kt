/*
 * Bridges an Intent launch to a suspending call. startActivityForResult registers a
 * CompletableDeferred under a fresh request code, starts UidRequestActivity with the wrapped
 * Intent and that code, and suspends until the deferred is settled. completePending is the other
 * half: it looks up the code, removes it and hands the deferred to a completer, which either
 * delivers an ActivityResult or fails it with an exception.
 */
package app.uid.intent

import android.content.Context
import android.content.Intent
import android.util.SparseArray
import felis.logging.LoggerHolder
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.MarkerFactory

class UidRequestActivitiesHandler {

    var requestCode: Int = 0
        private set
    private val logger: Logger = LoggerHolder.getLogger()
    private val pendingRequests = SparseArray<CompletableDeferred<ActivityResult>>()

    /**
     * Unknown or already completed codes are ignored, so a second result for the same code does
     * nothing.
     */
    fun completePending(requestCode: Int, completer: (CompletableDeferred<ActivityResult>) -> Unit) {
        val pendingRequest = pendingRequests[requestCode]
        if (pendingRequest != null) {
            logger.debug(
                MarkerFactory.getMarker("UID"),
                "Finish pending request for requestCode: $requestCode"
            )
            pendingRequests.remove(requestCode)
            completer(pendingRequest)
        }
    }

    suspend fun startActivityForResult(
        context: Context,
        dispatcher: CoroutineDispatcher,
        intent: Intent
    ): ActivityResult {
        return withContext(dispatcher) {
            // Codes cycle through 1 to Int.MAX_VALUE - 1: after 2147483646 the increment reaches
            // MAX_VALUE, which is reset to 1.
            requestCode++
            if (requestCode == Int.MAX_VALUE) {
                requestCode = 1
            }

            val pendingRequest = CompletableDeferred<ActivityResult>()
            // Registered before the launch so that a result arriving for this code can find its
            // deferred.
            pendingRequests.put(requestCode, pendingRequest)

            val requestIntent = Intent(context, UidRequestActivity::class.java)
            requestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            requestIntent.putExtra("argIntent", intent)
            requestIntent.putExtra("argReqCode", requestCode)
            context.startActivity(requestIntent)

            pendingRequest.await()
        }
    }

    class ActivityCancelledException : Exception("Activity cancelled by user")
    class ActivityTimeoutException : Exception("Timeout while waiting for activity result")

    class ActivityResult(val resultCode: Int, val data: Intent?)
}
