/*
 * Coroutine body that first runs initPurchase then processPurchase on every purchase already in
 * the repository, then processes each purchase the observed flow emits, suspending for as long as
 * that flow keeps collecting.
 */
package app.billing.queue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

class CollectPurchasesCoroutine(
    private val owner: PurchaseProcessor,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.purchaseRepository.getAllPurchases().forEach { purchase ->
            owner.initPurchase(purchase)
            owner.processPurchase(purchase)
        }
        owner.purchaseRepository.observePurchases().collect { purchase ->
            owner.processPurchase(purchase)
        }
    }
}
