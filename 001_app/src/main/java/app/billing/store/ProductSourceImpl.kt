/*
 * Fetches store details for a product list by handing the list to a callback-style data source and
 * suspending until it answers, then pairs each detail with its stored purchase. The requested
 * products and the returned details are cached in two lists, which the lookup methods search by
 * id. setDataSource must run before toDetails, because toDetails reads the lateinit field. Apart
 * from getProducts, the work runs on the injected dispatcher.
 */
package app.billing.store

import app.billing.queue.BillingConnector
import app.billing.queue.PurchaseCallback
import billing.receipt.callback.ContinuationReceiptCallback
import app.util.toProductDetails
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import felis.billing.impl.ProductDetails
import felis.util.findSynchronized
import felis.util.replaceSynchronized
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resumeWithException

internal class ProductSourceImpl(
    private val serviceConnection: BillingConnector,
    private val purchaseRepository: PurchaseRepository,
    private val defaultDispatcher: CoroutineDispatcher
) : ProductSource {
    /**
     * Reading this before setDataSource has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataSource: (List<InAppProduct>, PurchaseCallback<List<InAppProductDetails>>) -> Unit
    private val products = arrayListOf<InAppProduct>()
    private val productDetails = arrayListOf<InAppProductDetails>()

    override fun setDataSource(
        dataSource: (List<InAppProduct>, PurchaseCallback<List<InAppProductDetails>>) -> Unit
    ) {
        this.dataSource = dataSource
    }

    /**
     * Returns a copy made while holding the list's monitor, so later replacements do not show up
     * in the returned list.
     */
    override suspend fun getProducts() = synchronized(products) { ArrayList(products) }

    override suspend fun getProduct(productId: String): InAppProduct? {
        return withContext(defaultDispatcher) { products findSynchronized { it.id == productId } }
    }

    override suspend fun toDetails(products: List<InAppProduct>): List<ProductDetails> {
        return withContext(defaultDispatcher) {
            // The product cache is replaced before the fetch, so getProduct already sees the new
            // list even if the fetch fails.
            this@ProductSourceImpl.products replaceSynchronized products
            serviceConnection.withConnection {
                // Waits until the data source reports the details through the callback
                val productDetails = suspendCancellableCoroutine<List<InAppProductDetails>> { continuation ->
                    val callback = ContinuationReceiptCallback(continuation)
                    // If the data source throws synchronously, the coroutine resumes with that
                    // exception instead of staying suspended forever.
                    try {
                        dataSource(products, callback)
                    } catch (e: Throwable) {
                        continuation.resumeWithException(e)
                    }
                }
                // The details are cached only after a successful answer, so a failed fetch leaves
                // the previous details in place.
                this@ProductSourceImpl.productDetails replaceSynchronized productDetails
                val purchases = purchaseRepository.getPurchasesByIds(products)
                // A detail with no stored purchase for its id gets null from the map lookup.
                productDetails.map { it.toProductDetails(purchases[it.id]) }
            }
        }
    }

    override suspend fun getProductDetails(productId: String): InAppProductDetails? {
        return withContext(defaultDispatcher) { productDetails findSynchronized { it.id == productId } }
    }
}
