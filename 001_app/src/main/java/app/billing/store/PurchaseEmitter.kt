/*
 * Holds a single database purchase and pushes it into the repository's purchaseUpdates flow when
 * emit is called.
 */
package app.billing.store

import com.ixtenix.felis.billing.core.database.Purchase as DatabasePurchase

internal class PurchaseEmitter(
    private val repository: PurchaseRepositoryImpl,
    private val purchase: DatabasePurchase
) {
    suspend fun emit() = repository.purchaseUpdates.emit(purchase)
}
