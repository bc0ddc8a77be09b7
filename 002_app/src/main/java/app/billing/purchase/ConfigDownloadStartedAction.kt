/*
 * Makes later config updates be skipped whenever the purchase repository already holds purchases.
 */
package app.billing.purchase

class ConfigDownloadStartedAction(private val paidUser: PaidUserImpl) {
    suspend fun run() {
        paidUser.ignoreConfigUpdate = paidUser.purchaseRepository.hasPurchases()
    }
}
