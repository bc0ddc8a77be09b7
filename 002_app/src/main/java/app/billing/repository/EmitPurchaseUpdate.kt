/*
 * Pushes a purchase into the repository's shared update flow for its collectors.
 */
package app.billing.repository

import com.ixtenix.felis.billing.core.database.Purchase

internal suspend fun PurchaseRepositoryImpl.emitPurchaseUpdate(purchase: Purchase) {
    purchaseUpdatesFlow.emit(purchase)
}
