/*
 * Public contract for fetching product details through a pluggable data source and for looking up
 * cached products and details by id.
 */
package app.billing.repository

import app.billing.ProductDetails
import app.billing.purchase.ResultCallback
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

public interface ProductRepository {

    /**
     * The data source receives the requested products and reports their details through the
     * callback.
     */
    public fun setDataSource(dataSource: (List<InAppProduct>, ResultCallback<List<InAppProductDetails>>) -> Unit)

    public suspend fun getProducts(): List<InAppProduct>

    public suspend fun getProduct(productId: String): InAppProduct?

    public suspend fun loadProductDetails(products: List<InAppProduct>): List<ProductDetails>

    public suspend fun getProductDetails(productId: String): InAppProductDetails?
}
