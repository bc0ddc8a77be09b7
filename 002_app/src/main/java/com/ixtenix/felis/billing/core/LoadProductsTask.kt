/*
 * Fetches store details for in-app products and hands the first successful result to execute
 * through a CompletableDeferred. After a failed first attempt the task observes the application
 * lifecycle. Pausing adds it as a network listener, and each later resume or regained network
 * launches another load. An AtomicBoolean keeps attempts from overlapping.
 */
package com.ixtenix.felis.billing.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.context.ForegroundGate as LifecycleWaiter
import felis.logging.LoggerHolder
import felis.billing.impl.ProductDetails
import app.billing.queue.BillingLog
import app.billing.store.ProductSource as ProductRepository
import app.billing.store.PurchaseRepository
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class LoadProductsTask(
    private val scope: CoroutineScope,
    private val purchaseRepository: PurchaseRepository,
    private val productRepository: ProductRepository,
    private val connectivityObserver: ConnectivityObserver,
    private val applicationState: LifecycleWaiter
) : DefaultLifecycleObserver, ConnectivityObserver.OnNetworkAvailableListener {
    private val loading = AtomicBoolean(false)
    private val productsDeferred = CompletableDeferred<List<ProductDetails>>()

    private lateinit var products: List<InAppProduct>
    private var firstResume = true

    override fun onNetworkAvailable() {
        scope.launch {
            load()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        connectivityObserver.removeListener(this)

        // do not reload products on app resume when loading is init
        if (firstResume.not()) {
            scope.launch {
                load()
            }
        }
        // addObserver replays events up to the current state, so an app that is already resumed
        // fires onResume at once; this flag skips that replayed call.
        firstResume = false
    }

    override fun onPause(owner: LifecycleOwner) {
        connectivityObserver.addListener(this)
    }

    suspend fun execute(products: List<InAppProduct>): List<ProductDetails> {
        this.products = products
        // runCatching keeps a failure from leaving execute, which then suspends on the deferred
        // until some retry succeeds.
        Result.runCatching {
            load()
        }.onFailure { exception ->
            // retry loading on later application resumes
            if (!productsDeferred.isCancelled) {
                applicationState.getLifecycle().addObserver(this@LoadProductsTask)
            }
        }
        return productsDeferred.await()
    }

    private suspend fun load() {
        // A trigger that arrives mid-load returns at once instead of queuing; finally reopens the
        // gate after success or failure.
        if (!loading.compareAndSet(false, true)) return

        LoggerHolder.logger().info(
            BillingLog.marker,
            "Start loading products '${this@LoadProductsTask.products.map { "${it.id}/${it.type}" }}'..."
        )

        try {
            purchaseRepository.removePurchases(products)

            val loadedProducts = productRepository.toDetails(products)
            LoggerHolder.logger().info(BillingLog.marker, "Products loaded successfully: `${loadedProducts.map { it.id }}`")

            connectivityObserver.addListener(this)
            applicationState.getLifecycle().removeObserver(this)

            // complete is a no-op once a value is set, so loads after a success do not change what
            // execute returned.
            productsDeferred.complete(loadedProducts)
        } catch (error: Throwable) {
            LoggerHolder.logger().error(BillingLog.marker, "Products can not be loaded", error)
            throw error
        } finally {
            loading.set(false)
        }
    }
}
