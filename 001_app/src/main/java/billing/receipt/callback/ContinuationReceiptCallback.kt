/*
 * Bridges the callback-style PurchaseCallback to a suspended coroutine. Delivered data resumes the
 * continuation normally, and an error resumes it by throwing the exception at the suspension
 * point.
 */
package billing.receipt.callback

import app.billing.queue.PurchaseCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class ContinuationReceiptCallback<T>(private val continuation: CancellableContinuation<T>) :
    PurchaseCallback<T> {

    override fun onPurchase(data: T) {
        // Exactly one of the two methods may be called, once; resuming an already resumed
        // continuation throws IllegalStateException.
        continuation.resume(data)
    }

    override fun onError(exception: Throwable) {
        continuation.resumeWithException(exception)
    }
}
