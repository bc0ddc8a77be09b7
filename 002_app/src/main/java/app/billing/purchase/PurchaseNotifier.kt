/*
 * Delivers purchase and product events to registered listeners, either at once or through a
 * first-in, first-out queue of Runnable tasks. Queued tasks are sent on the coroutine scope and
 * run by checkQueue. The mutex serialises checkQueue, and it drains the waiting tasks only while
 * no purchase id is pending. clearPendingPurchase resets that id and then retries the drain. The
 * pending id is read and written under a plain lock, so callers that cannot suspend can still
 * touch it.
 */
package app.billing.purchase

import app.billing.BillingResult
import app.billing.PurchaseEvent
import app.signing.forEachSynchronized
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PurchaseNotifier(private val scope: CoroutineScope) {
    /**
     * Unlimited capacity means send never suspends, so tasks can pile up here while a purchase is
     * pending.
     */
    private val queue = Channel<Runnable>(Channel.UNLIMITED)
    /**
     * Stops two launched drains from running tasks at the same time, so tasks run one after
     * another in queue order.
     */
    private val mutex = Mutex()
    private var pendingPurchaseId: String? = null

    private val lock = Any()

    internal val purchaseListeners = arrayListOf<Billing.ProductsLoadedListener>()
    internal val billingListeners = arrayListOf<Billing.PurchaseUpdatedListener>()

    fun addToQueue(task: Runnable) {
        scope.launch {
            queue.send(task)
            checkQueue()
        }
    }

    /**
     * A null id clears any pending purchase, while a non-null id clears it only on a match: with
     * "a" pending, passing "b" leaves "a" pending. A drain is attempted in both cases.
     */
    fun clearPendingPurchase(purchaseId: String?) {
        synchronized(lock) {
            if (purchaseId == null || pendingPurchaseId == purchaseId) {
                pendingPurchaseId = null
            }
        }

        scope.launch {
            checkQueue()
        }
    }

    /**
     * A task for the currently pending purchase runs at once, because the queue stays blocked by
     * that same id; any other task waits in the queue.
     */
    fun notifyPurchaseCompleted(purchaseId: String, task: Runnable) {
        val pending = synchronized(lock) { pendingPurchaseId }
        if (purchaseId == pending) {
            scope.launch {
                task.run()
            }
        } else {
            addToQueue(task)
        }
    }

    fun notifyPurchased(product: InAppProduct, purchase: Purchase) {
        addToQueue(Runnable {
            billingListeners.forEachSynchronized {
                it.onPurchaseUpdated(PurchaseEvent.PurchaseCancelled(product, purchase))
            }
        })
    }

    /**
     * Failure and success events go straight to the listeners on the caller's thread, without
     * passing through the queue.
     */
    fun notifyPurchaseFailed(product: InAppProduct, failReason: BillingResult) {
        billingListeners.forEachSynchronized {
            it.onPurchaseUpdated(PurchaseEvent.PurchaseFailed(product, failReason))
        }
    }

    fun notifyPurchaseSuccess(product: InAppProduct, purchase: Purchase) {
        billingListeners.forEachSynchronized {
            it.onPurchaseUpdated(PurchaseEvent.PurchaseStarted(product, purchase))
        }
    }

    fun notifyRestored(
        product: InAppProductDetails,
        purchaseEntity: com.ixtenix.felis.billing.core.database.Purchase,
        purchase: Purchase
    ) {
        billingListeners.forEachSynchronized {
            it.onPurchaseUpdated(PurchaseEvent.PurchaseCompleted(product, purchase))
        }
        // Listeners are walked twice: once with the completed event, then with the product-details
        // action built from the stored purchase entity.
        billingListeners.forEachSynchronized(ProductDetailsPurchasedAction(product, purchaseEntity))
    }

    // Drains the queue unless a purchase is still pending.
    private suspend fun checkQueue() {
        mutex.withLock {
            // The pending id is checked once before the loop, so a drain that has begun keeps
            // running tasks even if an id is set meanwhile.
            if (synchronized(lock) { pendingPurchaseId } == null) {
                // tryReceive never suspends, so the loop stops as soon as the channel is empty; a
                // task sent later is drained by the launch that sent it.
                do {
                    val task = queue.tryReceive().getOrNull()
                    task?.run()
                } while (task != null)
            }
        }
    }
}
