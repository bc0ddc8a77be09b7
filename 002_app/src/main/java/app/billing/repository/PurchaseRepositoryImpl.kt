/*
 * Keeps the local purchase table in step with the store and broadcasts each changed row. Reads and
 * writes take the shared mutex and mostly run in the repository scope's context. Changed rows are
 * then pushed to purchaseUpdatesFlow through emitPurchaseUpdate, and callers observe them via
 * getPurchaseFlow. A refresh first asks the dataSource set by setPurchaseListener for the store's
 * purchases, through RefreshPurchasesDataSource. It then inserts or updates those purchases and
 * deletes rows the store no longer reports. VerificationStateUpdater writes verification results
 * by reaching into the internal mutex and DAO.
 */
package app.billing.repository

import androidx.annotation.GuardedBy
import app.billing.database.ProcessorState
import app.billing.database.PurchaseDao
import app.billing.database.VerificationState
import app.billing.mapper.mapToPurchase
import app.billing.model.InAppPurchase
import app.billing.purchase.BillingLog
import app.billing.purchase.BillingServiceConnector
import app.billing.purchase.PurchaseStateStore
import app.billing.purchase.ResultCallback
import felis.logging.LoggerHolder
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData
import com.ixtenix.felis.billing.core.database.Purchase
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicBoolean

class PurchaseRepositoryImpl(
    private val serviceConnection: BillingServiceConnector,
    internal val purchaseDao: Lazy<PurchaseDao>,
    private val preferences: PurchaseStateStore,
    internal val scope: CoroutineScope
) : PurchaseRepository {

    /**
     * Kotlin's Mutex is not reentrant, so code already holding it (refresh, queryPurchase) must
     * use the unlocked internal helpers rather than the public locking methods, or it would
     * suspend forever.
     */
    internal val mutex = Mutex()
    /**
     * Being lateinit, any refresh before setPurchaseListener makes this access throw, and
     * RefreshPurchasesDataSource turns that into a failed refresh.
     */
    internal lateinit var dataSource: (List<InAppPurchase>, ResultCallback<List<InAppPurchase>>) -> Unit
    /**
     * Set by compareAndSet at the start of refreshPurchases and cleared in its finally block, so a
     * refresh that starts while another runs returns at once without fetching.
     */
    private val refreshInProgress = AtomicBoolean(false)

    /**
     * With no replay or buffer, emit suspends until current subscribers take the value, and a
     * value emitted while nobody collects is lost, so late collectors see only later changes.
     */
    private val purchaseUpdatesFlow = MutableSharedFlow<Purchase>()
    private val purchaseUpdates = purchaseUpdatesFlow.asSharedFlow()

    override fun setPurchaseListener(dataSource: (List<InAppPurchase>, ResultCallback<List<InAppPurchase>>) -> Unit) {
        this.dataSource = dataSource
    }

    override suspend fun updatePurchase(id: Long, state: VerificationState, data: PurchaseVerificationData) {
        withContext(scope.coroutineContext) {
            VerificationStateUpdater(data,this@PurchaseRepositoryImpl,id,state).invoke()
        }
    }

    override suspend fun getPurchaseByToken(token: String): Purchase? = withContext(scope.coroutineContext) {
        mutex.withLock {
            purchaseDao.get().findLatestByProductAndState(token, ProcessorState.ConfirmedOnStore)
        }
    }

    override suspend fun hasPurchases(): Boolean = mutex.withLock {
        purchaseDao.get().hasPurchases(VerificationState.Unverified)
    }

    override suspend fun insertPurchase(
        purchase: InAppPurchase,
        type: InAppProduct.InAppProductType?,
        purchaseVerificationData: String
    ) {
        withContext(scope.coroutineContext) {
            val updatedPurchase = mutex.withLock {
                // queryPurchase returns null for a null type, so such a purchase is always
                // inserted as a new row rather than matched to an existing one.
                val existing = queryPurchase(purchase.productId, purchase.token, type)
                val purchaseModel = purchase.mapToPurchase(purchaseVerificationData, existing)
                if (existing != null) {
                    LoggerHolder.getLogger().info(BillingLog.marker, "Update purchase: '$purchase'")
                    purchaseDao.get().update(purchaseModel)
                    purchaseModel
                } else {
                    LoggerHolder.getLogger().info(BillingLog.marker, "Add new purchase: '$purchase'")
                    val id = purchaseDao.get().insert(purchaseModel)
                    // insert returns the generated row id, which is copied into the model that
                    // gets emitted.
                    purchaseModel.copy(id = id)
                }
            }
            // Emitted after the lock is released; emitPurchaseUpdate only launches a coroutine, so
            // this returns without waiting for subscribers.
            emitPurchaseUpdate(updatedPurchase)
        }
    }

    override suspend fun getPurchaseByOrderId(orderId: String): Purchase? = withContext(scope.coroutineContext) {
        mutex.withLock {
            purchaseDao.get().findLatestByProductAndState(orderId, ProcessorState.BuyCompleted)
        }
    }

    override suspend fun refreshPurchases(products: List<InAppProduct>) {
        withContext(scope.coroutineContext) {
            if (!refreshInProgress.compareAndSet(false, true)) return@withContext
            mutex.withLock {
                LoggerHolder.getLogger().info(BillingLog.marker, "Refreshing purchases...")
                try {
                    // Inside withService, RefreshPurchasesDataSource reads stored rows through the
                    // unlocked helper, because this block already holds the mutex, and then waits
                    // for the dataSource callback.
                    val purchases = serviceConnection.withService {
                        RefreshPurchasesDataSource(this@PurchaseRepositoryImpl, products)()
                    }
                    // If two products share an id, the later one's type wins in this map.
                    val productsMap = products.associate { it.id to it.type }
                    updatePurchases(productsMap, purchases)
                    // Runs after updatePurchases, so rows just inserted for reported purchases
                    // match the reported list and are kept.
                    removeExpiredPurchases(productsMap, purchases)
                } catch (ex: Exception) {
                    LoggerHolder.getLogger().error(BillingLog.marker, "Refreshing purchases failed", ex)
                    // Rethrown after logging so the caller sees the failure; the finally block
                    // still clears the flag, and the success log below is skipped.
                    throw ex
                } finally {
                    refreshInProgress.set(false)
                }
                LoggerHolder.getLogger().info(BillingLog.marker, "Refreshing purchases successful")
            }
        }
    }

    /**
     * Locks, then delegates to the helper that refresh calls while it already holds the lock.
     */
    override suspend fun getPurchaseMap(products: List<InAppProduct>): Map<String, Purchase> =
        mutex.withLock {
            getNonConsumedPurchasesInternal(products)
        }

    override suspend fun updatePurchaseState(id: Long, state: VerificationState) {
        withContext(scope.coroutineContext) {
            val model = mutex.withLock {
                // A zero row count means no purchase has this id; the exception skips the lookup
                // and the emit.
                if (purchaseDao.get().updateVerificationState(state, id) == 0) {
                    throw PurchaseRepository.NotFoundException()
                }
                purchaseDao.get().findById(id)
            }
            // If the row cannot be read back, nothing is emitted.
            model?.also { emitPurchaseUpdate(it) }
        }
    }

    override suspend fun getAllPurchases(): List<Purchase> = withContext(scope.coroutineContext) {
        mutex.withLock {
            purchaseDao.get().getAll()
        }
    }

    override fun getPurchaseFlow(): SharedFlow<Purchase> {
        return purchaseUpdates
    }

    override suspend fun getPurchaseById(id: Long, processorState: ProcessorState): Purchase {
        return withContext(scope.coroutineContext) {
            val model = mutex.withLock {
                // Writes the new processor state first, then returns the reread row;
                // requireNotNull throws IllegalArgumentException if that row cannot be read.
                if (purchaseDao.get().updateProcessState(processorState, id) == 0) {
                    throw PurchaseRepository.NotFoundException()
                }
                requireNotNull(purchaseDao.get().findById(id))
            }
            emitPurchaseUpdate(model)
            model
        }
    }

    override suspend fun deletePurchase(id: Long) {
        withContext(scope.coroutineContext) {
            mutex.withLock {
                purchaseDao.get().delete(id)
            }
        }
    }

    /**
     * Launching in scope keeps callers, including refresh while it holds the mutex, from
     * suspending on slow subscribers; each emit is its own coroutine.
     */
    internal fun emitPurchaseUpdate(purchase: Purchase) {
        scope.launch { purchaseUpdatesFlow.emit(purchase) }
    }

    /**
     * The caller must hold mutex. Drops rows for products not in the list and consumable rows
     * already ConfirmedOnStore. associateBy keeps the last row per product id, so two rows for
     * product A, in getAll order, leave only the second.
     */
    internal suspend fun getNonConsumedPurchasesInternal(products: List<InAppProduct>): Map<String, Purchase> =
        withContext(scope.coroutineContext) {
            val productsMap = products.associate { it.id to it.type }
            purchaseDao.get().getAll()
                .filter { it.productId in productsMap }
                .filterNot {
                    productsMap[it.productId] == InAppProduct.InAppProductType.Consumable
                            && it.processorState == ProcessorState.ConfirmedOnStore
                }
                .associateBy { it.productId }
        }

    private fun emitPurchases(purchases: List<Purchase>) {
        purchases.forEach { emitPurchaseUpdate(it) }
    }

    /**
     * Consumables can have several rows per product, so they are matched by product and token;
     * other types match the latest row for the product.
     */
    @GuardedBy("mutex")
    private suspend fun queryPurchase(
        productId: String,
        token: String,
        type: InAppProduct.InAppProductType?
    ): Purchase? {
        return if (type == null) {
            LoggerHolder.getLogger().warn(BillingLog.marker, "Unknown product type for '$productId'")
            null
        } else if (type == InAppProduct.InAppProductType.Consumable) {
            purchaseDao.get().findByProductAndToken(productId, token)
        } else {
            purchaseDao.get().findLatestByProduct(productId)
        }
    }

    private suspend fun updatePurchases(
        productsMap: Map<String, InAppProduct.InAppProductType>,
        purchases: List<InAppPurchase>
    ) {
        val updatedPurchases = mutableListOf<Purchase>()
        purchases.forEach { purchase ->
            val existing = queryPurchase(purchase.productId, purchase.token, productsMap[purchase.productId])
            // The payload stored in preferences serves as the verification data here, where
            // insertPurchase uses the caller's string.
            val purchaseModel = purchase.mapToPurchase(
                preferences.loadPayload(purchase.productId), existing
            )
            if (existing == null) {
                LoggerHolder.getLogger().info(BillingLog.marker, "Add new purchase: '$purchase'")
                val id = purchaseDao.get().insert(purchaseModel)
                updatedPurchases.add(purchaseModel.copy(id = id))
            } else if (purchaseModel != existing) {
                LoggerHolder.getLogger().info(BillingLog.marker, "Update purchase: '$purchase'")
                purchaseDao.get().update(purchaseModel)
                updatedPurchases.add(purchaseModel)
            }
        }
        emitPurchases(updatedPurchases)
    }

    private suspend fun removeExpiredPurchases(
        productsMap: Map<String, InAppProduct.InAppProductType>,
        purchases: List<InAppPurchase>
    ) {
        // Expired means stored rows whose product id appears in no reported purchase, except
        // consumable rows already ConfirmedOnStore. A product missing from productsMap has a null
        // type, so its rows can be deleted. Example: with stored rows for A and B and only A
        // reported, B's row is deleted.
        val expiredPurchases = purchaseDao.get().getAll()
            .filterNot {
                productsMap[it.productId] == InAppProduct.InAppProductType.Consumable
                        && it.processorState == ProcessorState.ConfirmedOnStore
            }
            .filterNot { model ->
                purchases.any { purchase ->
                    purchase.productId == model.productId
                }
            }
        if (expiredPurchases.isNotEmpty()) {
            purchaseDao.get().delete(expiredPurchases)
            // Deleted rows are emitted with processorState Expired so subscribers learn of the
            // removal, although the database no longer holds them.
            emitPurchases(expiredPurchases.map { it.copy(processorState = ProcessorState.Expired) })
        }
    }

}
