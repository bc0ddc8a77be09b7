/*
 * Starts UidRequestActivity with the wrapped intent and a new request code, then suspends until
 * the deferred registered under that code in the owner's pendingRequests is completed or failed.
 */
package app.uid.provider

import android.content.Context
import android.content.Intent
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity
import kotlinx.coroutines.CompletableDeferred

class UidRequestLauncher(
    val owner: ActivityResultWaiter,
    val context: Context,
    val intent: Intent
) {
    suspend fun launch(): Any? {
        // The code counter lives on the owner and wraps to 1 on reaching Int.MAX_VALUE, so that
        // value is never handed out.
        owner.nextRequestCode++
        if (owner.nextRequestCode == Int.MAX_VALUE) owner.nextRequestCode = 1

        val deferred: CompletableDeferred<Any?> = CompletableDeferred()
        owner.pendingRequests.put(owner.nextRequestCode, deferred)

        context.startActivity(Intent(context, UidRequestActivity::class.java).apply {
            // NEW_TASK lets the activity be started from a non-Activity context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("argIntent", intent)
            putExtra("argReqCode", owner.nextRequestCode)
        })

        return deferred.await()
    }
}
