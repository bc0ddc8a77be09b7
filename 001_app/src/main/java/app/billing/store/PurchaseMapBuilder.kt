/*
 * Builds a map from product id to stored purchase from every row the DAO returns. The given
 * products' types decide which rows are dropped.
 */
package app.billing.store

import j.j.c.e.b.database.ProcessorState
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase as DatabasePurchase

internal class PurchaseMapBuilder(
    private val products: List<InAppProduct>,
    private val repository: PurchaseRepositoryImpl
) {
    suspend fun build(): Map<String, DatabasePurchase> {
        // Purchases whose product is not in the list get no type here, so the filter below never
        // drops them.
        val productTypes = products.map { it.id to it.type }.toMap()
        return repository.purchaseDao.get().findAll()
            // Consumables that are confirmed on store or expired are left out
            .filterNot {
                productTypes[it.productId] == InAppProduct.InAppProductType.Consumable
                        && (it.state == ProcessorState.ConfirmedOnStore || it.state == ProcessorState.Expired)
            }
            .associateByTo(HashMap()) { it.productId }
    }
}
