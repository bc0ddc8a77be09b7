/*
 * Reads every stored purchase and returns the ones that remain after filtering, keyed by product
 * id.
 */
package app.billing.repository

import app.billing.database.ProcessorState
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.core.database.Purchase

/**
 * If several stored purchases share a product id, the map keeps the last one in getAll order.
 */
internal suspend fun PurchaseRepositoryImpl.getNonConsumedPurchasesInternal(
    products: List<InAppProduct>
): Map<String, Purchase> {
    // Maps each product id to its type. If two products share an id, the later product's type
    // wins.
    val productIdTypeMap = products
        .map { product -> product.id to product.type }
        .toMap()
    // Consumables already confirmed on the store or expired are left out
    return purchaseDao.get()
        .getAll()
        .filter { purchase ->
            val isConsumable = productIdTypeMap[purchase.productId] == InAppProductType.Consumable
            // A purchase whose product is not in the list looks up null here, so it counts as
            // non-consumable and is kept.
            if (isConsumable) {
                val processorState = purchase.processorState
                processorState != ProcessorState.ConfirmedOnStore &&
                        processorState != ProcessorState.Expired
            } else {
                true
            }
        }
        .associateByTo(HashMap()) { it.productId }
}
