/*
 * Internal contract over stored purchase records. It covers inserting records, lookups by id,
 * token or order id, processor and verification state updates and deletion. It also exposes a
 * SharedFlow that pushes changed purchases to collectors, and records are addressed by a Long id.
 */
package app.billing.repository

import app.billing.database.ProcessorState
import app.billing.database.VerificationState
import app.billing.model.InAppPurchase
import app.billing.purchase.ResultCallback
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData
import com.ixtenix.felis.billing.core.database.Purchase
import kotlinx.coroutines.flow.SharedFlow

internal interface PurchaseRepository {

    /**
     * The listener receives a list of store purchases and a callback that takes a list of
     * purchases back.
     */
    fun setPurchaseListener(listener: (List<InAppPurchase>, ResultCallback<List<InAppPurchase>>) -> Unit)

    /**
     * Results are keyed by product id, matching how product details look up their purchase.
     */
    suspend fun getPurchaseMap(products: List<InAppProduct>) : Map<String, Purchase>

    suspend fun updatePurchase(id: Long, verificationState: VerificationState, verificationData: PurchaseVerificationData)

    suspend fun getPurchaseByToken(purchaseToken: String) : Purchase?

    suspend fun hasPurchases(): Boolean

    suspend fun insertPurchase(
        inAppPurchase: InAppPurchase,
        productType: InAppProductType,
        payload: String
    )

    suspend fun getPurchaseByOrderId(orderId: String): Purchase?

    suspend fun deletePurchases(purchases: List<InAppProduct>)

    /**
     * Changes only the processor state of the record with this id.
     */
    suspend fun updatePurchaseState(id: Long, processorState: ProcessorState)

    suspend fun getAllPurchases(): List<Purchase>

    fun getPurchaseFlow(): SharedFlow<Purchase>

    suspend fun getPurchaseById(purchaseId: Long, processorState: ProcessorState): Purchase?

    suspend fun deletePurchase(id: Long)

    /**
     * Fixed-message exception for a purchase that was not updated or does not exist.
     */
    class PurchaseRepositoryException : Exception("Purchase is not updated or does not exists")
}
