/*
 * Declares how product details are loaded through an injected callback-based data source, and how
 * cached products and details are looked up by product id.
 */
package app.billing.store

import app.billing.queue.PurchaseCallback
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import felis.billing.impl.ProductDetails

interface ProductSource {
    fun setDataSource(dataSource: (List<InAppProduct>, PurchaseCallback<List<InAppProductDetails>>) -> Unit)
    suspend fun getProducts(): List<InAppProduct>
    suspend fun getProduct(productId: String): InAppProduct?
    suspend fun toDetails(products: List<InAppProduct>): List<ProductDetails>
    suspend fun getProductDetails(productId: String): InAppProductDetails?
}
