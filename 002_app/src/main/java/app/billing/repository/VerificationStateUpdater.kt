/*
 * Writes a verification result for one purchase row and broadcasts the updated row. The given data
 * is copied into PurchaseVerificationDataImpl, with a PurchasePriceImpl only when a price is
 * present. The row is updated under the repository mutex, then reread and emitted.
 */
package app.billing.repository

import app.billing.database.VerificationState
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import kotlinx.coroutines.sync.withLock

internal class VerificationStateUpdater(
    private val data: Purchase.PurchaseVerificationData,
    private val repository: PurchaseRepositoryImpl,
    private val id: Long,
    private val state: VerificationState
) {
    suspend operator fun invoke() {
        val verificationData = run {
            val priceInfo = data.purchasePrice
            PurchaseVerificationDataImpl(data.isValid, priceInfo?.let { PurchasePriceImpl(it.price, it.currency) })
        }
        val result = repository.mutex.withLock {
            repository.purchaseDao.get().updateVerificationState(state, verificationData, id)
        }
        // A zero count means no row has this id; the throw skips the reread and the emit.
        if (result == 0) throw PurchaseRepository.NotFoundException()
        // The reread runs after the lock is released, and a null result emits nothing.
        val model = repository.purchaseDao.get().findById(id)
        if (model != null) {
            repository.emitPurchaseUpdate(model)
        }
    }
}
