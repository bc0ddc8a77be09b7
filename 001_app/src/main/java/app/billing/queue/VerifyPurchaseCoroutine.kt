/*
 * Coroutine body that asks the owning PurchaseProcessor to schedule verification of one stored
 * purchase against its product, inside whichever scope launches it.
 */
package app.billing.queue

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase
import kotlinx.coroutines.CoroutineScope

class VerifyPurchaseCoroutine(
    private val owner: PurchaseProcessor,
    private val purchase: Purchase,
    private val product: InAppProduct,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.schedulePurchaseVerification(purchase, product)
    }
}
