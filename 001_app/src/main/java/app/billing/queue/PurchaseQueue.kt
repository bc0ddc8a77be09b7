/*
 * Queues billing callbacks: queued tasks sit in an unbounded channel, and checkQueue runs them
 * only while activeKey is null. releaseKey clears the key and starts a drain, while runOrEnqueue
 * lets the holder's tasks skip the queue. activeKey is read under lock, and mutex stops drains
 * from overlapping.
 */
package app.billing.queue

import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import felis.billing.impl.BillingFailure
import felis.billing.impl.PurchaseResult
import app.signing.forEachSynchronized
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PurchaseQueue(
    private val scope: CoroutineScope
) {
    var activeKey: String? = null
    private val mutex = Mutex()
    /**
     * Capacity Int.MAX_VALUE means send never suspends.
     */
    private val taskChannel = Channel<Runnable>(Int.MAX_VALUE)
    val lock = Any()

    val updateListeners = ArrayList<Billing.ProductsLoadedListener>()
    val purchaseListeners = ArrayList<Billing.PurchaseUpdatedListener>()

    fun enqueue(task: Runnable) {
        scope.launch {
            taskChannel.send(task)
            checkQueue()
        }
    }

    fun releaseKey(key: String?) {
        synchronized(lock) {
            // A null key always clears; another key clears only if it holds the queue, so a stale
            // release changes nothing.
            if (key == null || activeKey == key) {
                activeKey = null
            }
        }
        scope.launch { checkQueue() }
    }

    // A task for the key that currently holds the queue runs at once; others wait in the queue.
    fun runOrEnqueue(key: String?, task: Runnable) {
        val current = synchronized(lock) { activeKey }
        // With both key and activeKey null, the task runs at once instead of behind queued tasks.
        if (key == current) {
            scope.launch { task.run() }
        } else {
            enqueue(task)
        }
    }

    fun dispatchPurchase(product: InAppProduct, purchase: Purchase) {
        enqueue(Runnable {
            forEachSynchronized(purchaseListeners) {
                it.onPurchaseUpdated(PurchaseResult.PurchaseCancelled(product, purchase))
            }
        })
    }

    /**
     * Unlike dispatchPurchase, this calls listeners right away on the caller's thread, bypassing
     * the queue.
     */
    fun notifyFailure(product: InAppProduct, reason: BillingFailure) {
        forEachSynchronized(purchaseListeners) {
            it.onPurchaseUpdated(PurchaseResult.PurchaseFailed(product, reason))
        }
    }

    fun notifySuccess(product: InAppProduct, purchase: Purchase) {
        forEachSynchronized(purchaseListeners) {
            it.onPurchaseUpdated(PurchaseResult.PurchaseCompleted(product, purchase))
        }
    }

    fun notifyRecorded(
        details: InAppProductDetails,
        record: com.ixtenix.felis.billing.core.database.Purchase,
        purchase: Purchase
    ) {
        forEachSynchronized(purchaseListeners) {
            it.onPurchaseUpdated(PurchaseResult.PurchaseUpdated(details, purchase))
        }
        // Listeners get two updates: the PurchaseUpdated result, then one built from the stored
        // record.
        forEachSynchronized(purchaseListeners, PurchaseUpdateFromDetails(details, record))
    }

    // Drains the queued tasks while no key holds the queue.
    private suspend fun checkQueue() {
        mutex.withLock {
            // While a key holds the queue, tasks wait until releaseKey launches another check.
            val ready = synchronized(lock) { activeKey == null }
            if (ready) {
                while (true) {
                    // tryReceive never suspends, so the loop ends once the channel is empty.
                    val next = taskChannel.tryReceive().getOrNull() ?: break
                    next.run()
                }
            }
        }
    }
}
