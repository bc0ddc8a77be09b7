/*
 * Turns the callback-based dataSource into a suspend call. It hands the stored non-consumed
 * purchases, as InAppPurchase models, to the listener and suspends until ContinuationCallback
 * resumes with the listener's result.
 */
package app.billing.repository

import app.billing.callback.ContinuationCallback
import app.billing.mapper.toPurchaseModel
import app.billing.model.InAppPurchase
import com.ixtenix.felis.billing.api.InAppProduct
import kotlinx.coroutines.suspendCancellableCoroutine

internal class RefreshPurchasesDataSource(
    private val repository: PurchaseRepositoryImpl,
    private val products: List<InAppProduct>
) {
    suspend operator fun invoke(): List<InAppPurchase> {
        // No lock is taken here, because refreshPurchases already holds the repository mutex
        // around this call.
        val purchases = repository.getNonConsumedPurchasesInternal(products)
        val purchaseModels = purchases.values.map { it.toPurchaseModel() }
        return suspendCancellableCoroutine { cont ->
            val callback = ContinuationCallback(cont)
            try {
                repository.dataSource(purchaseModels, callback)
            } catch (e: Throwable) {
                // Any throw from dataSource, including an unset lateinit, resumes the coroutine
                // with that failure instead of leaving it suspended.
                cont.resumeWith(Result.failure(e))
            }
        }
    }
}
