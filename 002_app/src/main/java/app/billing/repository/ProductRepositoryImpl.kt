/*
 * Keeps in-memory copies of the last requested product list and of the details fetched for it, and
 * answers id lookups from those copies. loadProductDetails replaces the product list, connects to
 * the billing service and asks the data source for details through a suspended callback. It then
 * caches those details and pairs each one with the stored purchase for its product. setDataSource
 * must be called before loadProductDetails, because the lateinit field is read there.
 */
package app.billing.repository

import app.billing.ProductDetails
import app.billing.callback.ContinuationCallback
import app.billing.purchase.BillingServiceConnector
import app.billing.purchase.ResultCallback
import app.signing.findSynchronized
import app.signing.replaceAllSynchronized
import app.utils.toProductWithPurchase
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class ProductRepositoryImpl(
    private val serviceConnection: BillingServiceConnector,
    private val purchaseRepository: PurchaseRepository,
    private val defaultDispatcher: CoroutineDispatcher
) : ProductRepository {

    /**
     * If this is read before setDataSource, UninitializedPropertyAccessException is thrown inside
     * the try below and becomes a failed load.
     */
    private lateinit var dataSource: (List<InAppProduct>, ResultCallback<List<InAppProductDetails>>) -> Unit

    private val products = ArrayList<InAppProduct>()

    private val productDetails = ArrayList<InAppProductDetails>()

    override fun setDataSource(dataSource: (List<InAppProduct>, ResultCallback<List<InAppProductDetails>>) -> Unit) {
        this.dataSource = dataSource
    }

    /**
     * Returns a copy taken under the list's lock, so later replacements do not change the returned
     * list.
     */
    override suspend fun getProducts(): List<InAppProduct> = synchronized(products) { ArrayList(products) }

    override suspend fun getProduct(productId: String): InAppProduct? =
        withContext(defaultDispatcher) {
            products.findSynchronized { it.id == productId }
        }

    override suspend fun loadProductDetails(products: List<InAppProduct>): List<ProductDetails> =
        withContext(defaultDispatcher) {
            // The product list is replaced before the fetch, so getProduct sees the new products
            // even if fetching details fails.
            this@ProductRepositoryImpl.products.replaceAllSynchronized(products)
            serviceConnection.connect {
                val productDetails = suspendCancellableCoroutine<List<InAppProductDetails>> {
                    try {
                        // Any exception the data source throws synchronously resumes the coroutine
                        // with that exception instead of leaving it suspended.
                        dataSource(products, ContinuationCallback(it))
                    } catch (e: Throwable) {
                        it.resumeWithException(e)
                    }
                }
                this@ProductRepositoryImpl.productDetails.replaceAllSynchronized(productDetails)
                // A detail whose product id has no matching stored purchase looks up null and is
                // mapped without a purchase.
                val purchases = purchaseRepository.getPurchaseMap(products)
                productDetails.map {
                    toProductWithPurchase(
                        productDetails = it,
                        purchase = purchases[it.productId]
                    )
                }
            }
        }

    override suspend fun getProductDetails(productId: String): InAppProductDetails? {
        return withContext(defaultDispatcher) {
            productDetails.findSynchronized { it.productId == productId }
        }
    }

}
