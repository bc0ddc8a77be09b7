/*
 * Declares the storage contract for purchases. It covers inserting requests with their product
 * type, looking purchases up by id or product, and changing processing and verification state. It
 * also covers deleting purchases and streaming changes as a shared flow.
 */
package app.billing.store

import app.billing.queue.PurchaseCallback
import j.j.c.e.b.database.ProcessorState
import j.j.c.e.b.database.VerificationState
import app.billing.model.InAppPurchase as PurchaseRequest
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import kotlinx.coroutines.flow.SharedFlow
import com.ixtenix.felis.billing.core.database.Purchase as DatabasePurchase

interface PurchaseRepository {
    /**
     * The source takes a list of purchase requests and answers through a callback that carries a
     * list of the same request type.
     */
    fun setPurchaseSource(
        purchaseSource: (List<PurchaseRequest>, PurchaseCallback<List<PurchaseRequest>>) -> Unit
    )

    suspend fun verifyPurchase(
        id: Long, state: VerificationState, data: Purchase.PurchaseVerificationData
    )

    suspend fun getPurchase(id: String): DatabasePurchase?
    suspend fun hasPurchases(): Boolean
    suspend fun insertPurchase(
        purchase: PurchaseRequest, type: InAppProduct.InAppProductType, legacyOrderId: String?
    )

    suspend fun findPurchase(productId: String): DatabasePurchase?
    suspend fun removePurchases(products: List<InAppProduct>)
    suspend fun getPurchasesByIds(products: List<InAppProduct>): Map<String, DatabasePurchase>
    suspend fun setVerificationState(purchaseId: Long, state: VerificationState)
    suspend fun getAllPurchases(): List<DatabasePurchase>
    /**
     * Under SharedFlow semantics, collectors receive only values emitted after they subscribe,
     * apart from any replay the implementation sets up.
     */
    fun observePurchases(): SharedFlow<DatabasePurchase>
    suspend fun updatePurchase(purchaseId: Long, state: ProcessorState): DatabasePurchase?
    suspend fun deletePurchase(purchaseId: Long)

    /**
     * Exception with a fixed message; no method in this interface declares that it throws it.
     */
    class PurchaseUpdateException : Exception("Purchase is not updated or does not exists")
}
