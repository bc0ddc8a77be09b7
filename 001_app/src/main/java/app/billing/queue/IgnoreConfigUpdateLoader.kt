/*
 * Suspend callable that sets the manager's ignore-config-update flag to whether the purchase
 * repository reports any purchases.
 */
package app.billing.queue

import kotlinx.coroutines.CoroutineScope

class IgnoreConfigUpdateLoader(
    private val model: PaidUserManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.setIgnoreConfigUpdate(model.purchaseRepository.hasPurchases())
    }
}
