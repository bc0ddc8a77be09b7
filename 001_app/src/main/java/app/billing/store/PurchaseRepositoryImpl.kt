/*
 * Keeps a local database of in-app purchases in step with what a pluggable purchase source
 * reports, and publishes each changed row to observers. Most DAO calls run while holding one
 * Mutex, and most public calls also switch into the injected scope's context. Changes are sent on
 * a shared flow from coroutines launched in that scope, after the lock is released.
 * setPurchaseSource must be called before removePurchases, which passes the stored rows for the
 * given products to that source. It then inserts, updates and deletes rows to match the returned
 * list, and reports the deleted rows as expired.
 */
package app.billing.store

import androidx.annotation.GuardedBy
import app.billing.queue.BillingConnector
import app.billing.queue.BillingLog
import app.billing.queue.PurchaseCallback
import app.billing.queue.PurchaseStore
import billing.receipt.callback.ContinuationReceiptCallback
import j.j.c.e.b.database.ProcessorState
import j.j.c.e.b.database.PurchaseDao
import j.j.c.e.b.database.VerificationState
import app.billing.mapper.mapToPurchase
import app.billing.model.InAppPurchase as PurchaseRequest
import felis.logging.LoggerHolder
import app.util.toPurchaseInfo
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class PurchaseRepositoryImpl(
    private val serviceConnection: BillingConnector,
    internal val purchaseDao: dagger.Lazy<PurchaseDao>,
    private val preferences: PurchaseStore,
    private val scope: CoroutineScope
) : PurchaseRepository {

    /**
     * Set by setPurchaseSource; reading it before then throws
     * UninitializedPropertyAccessException, so removePurchases needs the setter to have run first.
     */
    private lateinit var dataSource: (List<PurchaseRequest>, PurchaseCallback<List<PurchaseRequest>>) -> Unit
    /**
     * kotlinx Mutex is not reentrant, so helpers called while it is held, such as the
     * three-argument findPurchase, must not lock it again or the caller would suspend forever.
     */
    private val mutex = Mutex()
    /**
     * Guards removePurchases so only one refresh runs at a time; a call made while one is running
     * returns at once without waiting for it.
     */
    private val refreshing = AtomicBoolean(false)

    /**
     * With no replay and no buffer, emit suspends until every current subscriber takes the value,
     * and values sent while nobody collects are lost; emitPurchase therefore emits from a launched
     * coroutine instead of blocking the caller.
     */
    internal val purchaseUpdates = MutableSharedFlow<Purchase>()
    private val purchaseUpdatesFlow = purchaseUpdates.asSharedFlow()

    override fun setPurchaseSource(
        dataSource: (List<PurchaseRequest>, PurchaseCallback<List<PurchaseRequest>>) -> Unit
    ) {
        this.dataSource = dataSource
    }

    override suspend fun verifyPurchase(
        id: Long,
        verificationState: VerificationState,
        data: PurchaseVerificationData,
    ) {
        withContext(scope.coroutineContext) {
            // The price is copied only when present; a null price stays null in the stored
            // verification data.
            val verificationData =
                PurchaseVerificationDataImpl(
                    data.isValid,
                    data.purchasePrice?.let { PurchasePriceImpl(it.amount, it.currencyCode) }
                )
            val updated =
                mutex.withLock {
                    purchaseDao.get().updateVerificationState(verificationState, verificationData, id)
                }
            // A count of 0 means no row has this id, so the caller gets an exception instead of a
            // silent no-op.
            if (updated == 0) {
                throw PurchaseRepository.PurchaseUpdateException()
            }

            // This read happens after the lock is released, so if the row is deleted in between,
            // nothing is emitted.
            purchaseDao.get().findById(id)?.let { purchase ->
                emitPurchase(purchase)
            }
        }
    }

    override suspend fun getPurchase(productId: String): Purchase? {
        return withContext(scope.coroutineContext) {
            mutex.withLock {
                // Returns only a row in ConfirmedOnStore; the one-argument findPurchase below asks
                // for BuyCompleted instead.
                purchaseDao.get().findByProductIdAndState(productId, ProcessorState.ConfirmedOnStore)
            }
        }
    }

    override suspend fun hasPurchases(): Boolean {
        // Runs in the caller's context, not the scope's, and is true when any row is still
        // Unverified.
        return mutex.withLock { purchaseDao.get().hasPurchase(VerificationState.Unverified) }
    }

    override suspend fun insertPurchase(
        request: PurchaseRequest,
        type: InAppProductType,
        payload: String?
    ) {
        withContext(scope.coroutineContext) {
            val newPurchase =
                mutex.withLock {
                    // Consumables are matched by product and token, so each purchase gets its own
                    // row; other types are matched by product alone, so buying again updates the
                    // existing row.
                    val oldPurchase = findPurchase(request.productId, request.purchaseToken, type)
                    val mergedPurchase = request.mapToPurchase(payload, oldPurchase)
                    if (oldPurchase != null) {
                        LoggerHolder.getLogger().debug(BillingLog.marker, "Update purchase: '$request'")
                        mergedPurchase.also {
                            purchaseDao.get().update(it)
                        }
                    } else {
                        LoggerHolder.getLogger().debug(BillingLog.marker, "Add new purchase: '$request'")
                        mergedPurchase.let { purchase ->
                            val id = purchaseDao.get().insert(purchase)
                            // insert returns the generated id, and the copy carries it so
                            // observers see the stored key.
                            purchase.copy(id = id)
                        }
                    }
                }
            emitPurchase(newPurchase)
        }
    }

    override suspend fun findPurchase(productId: String): Purchase? {
        return withContext(scope.coroutineContext) {
            mutex.withLock {
                purchaseDao.get().findByProductIdAndState(productId, ProcessorState.BuyCompleted)
            }
        }
    }

    override suspend fun removePurchases(products: List<InAppProduct>) {
        withContext(scope.coroutineContext) {
            if (refreshing.compareAndSet(false, true)) {
                mutex.withLock {
                    LoggerHolder.getLogger().debug(BillingLog.marker, "Refreshing purchases...")

                    try {
                        val purchaseInfos =
                            serviceConnection.withConnection {
                                val purchases = getNonConsumedPurchasesInternal(products)
                                val infos = purchases.values.toList().map { it.toPurchaseInfo() }
                                // the data source reports its result through the callback
                                suspendCancellableCoroutine<List<PurchaseRequest>> { continuation ->
                                    val callback = ContinuationReceiptCallback(continuation)
                                    // If the source throws before calling back, the continuation
                                    // is resumed with that error; otherwise the suspension would
                                    // never end.
                                    try {
                                        dataSource(infos, callback)
                                    } catch (e: Throwable) {
                                        continuation.resumeWith(Result.failure(e))
                                    }
                                }
                            }
                        // A product missing from this list gives a null type. findPurchase then
                        // logs a warning and returns null, so that info is always inserted as a
                        // new row.
                        val productsById = products.associate { it.id to it.type }
                        val newPurchases = mutableListOf<Purchase>()
                        for (info in purchaseInfos) {
                            val type = productsById[info.productId]
                            val oldPurchase = findPurchase(info.productId, info.purchaseToken, type)
                            // The payload is looked up per product, not per token.
                            val payload = preferences.getPayload(info.productId)
                            val newPurchase = info.mapToPurchase(payload, oldPurchase)
                            if (oldPurchase == null) {
                                LoggerHolder.getLogger().debug(BillingLog.marker, "Add new purchase: '$info'")
                                val id = purchaseDao.get().insert(newPurchase)
                                newPurchases.add(newPurchase.copy(id = id))
                            } else if (newPurchase != oldPurchase) {
                                LoggerHolder.getLogger().debug(BillingLog.marker, "Update purchase: '$info'")
                                purchaseDao.get().update(newPurchase)
                                newPurchases.add(newPurchase)
                            }
                        }
                        emitPurchases(newPurchases)

                        // stored purchases the store no longer reports, except confirmed consumables
                        val nonConsumers: List<Purchase> =
                            purchaseDao.get().findAll().filter { purchase ->
                                when {
                                    // For example, a stored subscription row is a removal
                                    // candidate, a consumable row in ConfirmedOnStore is kept, and
                                    // a consumable in any other state is a candidate; a product
                                    // absent from the list is also a candidate.
                                    productsById[purchase.productId] != InAppProductType.Consumable -> true
                                    purchase.state == ProcessorState.ConfirmedOnStore -> false
                                    else -> true
                                }
                            }
                        // Matching is by productId only, so any returned info for that product
                        // keeps all of its rows.
                        val refundedPurchases =
                            nonConsumers.filter { p -> purchaseInfos.none { it.productId == p.productId } }

                        if (refundedPurchases.isNotEmpty()) {
                            purchaseDao.get().deletePurchases(refundedPurchases)

                            // removed purchases are reported as expired
                            val expiredPurchases =
                                refundedPurchases.map { it.copy(processorState = ProcessorState.Expired) }
                            emitPurchases(expiredPurchases)
                        }
                    } catch (e: Exception) {
                        // The error is logged and rethrown; finally still clears the flag, so a
                        // later call can refresh again.
                        LoggerHolder.getLogger().error(BillingLog.marker, "Refreshing purchases failed", e)
                        throw e
                    } finally {
                        refreshing.set(false)
                    }
                    // Reached only when the refresh succeeded.
                    LoggerHolder.getLogger().debug(BillingLog.marker, "Refreshing purchases successful")
                }
            }
        }
    }

    override suspend fun getPurchasesByIds(products: List<InAppProduct>): Map<String, Purchase> {
        // When several rows share a productId, as consumables with different tokens can,
        // associateBy keeps the last one.
        return mutex.withLock {
            getNonConsumedPurchasesInternal(products)
        }
    }

    override suspend fun setVerificationState(id: Long, verificationState: VerificationState) {
        withContext(scope.coroutineContext) {
            val purchase =
                mutex.withLock {
                    // Unlike verifyPurchase, the row is read back while the lock is still held.
                    val updated = purchaseDao.get().updateVerificationState(verificationState, id)
                    if (updated == 0) {
                        throw PurchaseRepository.PurchaseUpdateException()
                    }
                    purchaseDao.get().findById(id)
                }
            purchase?.let { emitPurchase(it) }
        }
    }

    override suspend fun getAllPurchases(): List<Purchase> {
        return withContext(scope.coroutineContext) {
            mutex.withLock { purchaseDao.get().findAll() }
        }
    }

    override fun observePurchases(): SharedFlow<Purchase> {
        // Every caller gets the same flow, and since it has no replay, subscribers see only
        // changes made after they start collecting.
        return purchaseUpdatesFlow
    }

    override suspend fun updatePurchase(id: Long, state: ProcessorState): Purchase {
        return withContext(scope.coroutineContext) {
            val purchase =
                mutex.withLock {
                    val updated = purchaseDao.get().updateState(state, id)
                    if (updated == 0) {
                        throw PurchaseRepository.PurchaseUpdateException()
                    }
                    // If the row vanished after the update, requireNotNull throws
                    // IllegalArgumentException.
                    requireNotNull(purchaseDao.get().findById(id))
                }
            emitPurchase(purchase)
            purchase
        }
    }

    override suspend fun deletePurchase(id: Long) {
        // Deletions here are not emitted to observers.
        withContext(scope.coroutineContext) { mutex.withLock { purchaseDao.get().deleteById(id) } }
    }

    /**
     * Must be called with mutex held; it does not lock itself, and a null type means the product
     * is unknown, so no lookup is made.
     */
    @GuardedBy("mutex")
    suspend fun findPurchase(
        productId: String,
        token: String?,
        type: InAppProductType?,
    ): Purchase? {
        if (type == null) {
            LoggerHolder.getLogger().warn(BillingLog.marker, "Unknown product type for '$productId'")
            return null
        }

        return when (type) {
            InAppProductType.Consumable -> purchaseDao.get().findByProductIdAndToken(productId, token)
            else -> purchaseDao.get().findByProductId(productId)
        }
    }

    /**
     * Reads only the database, not the store, and switches to the scope's context even when the
     * caller holds the lock.
     */
    private suspend fun getNonConsumedPurchasesInternal(products: List<InAppProduct>): Map<String, Purchase> {
        return withContext(scope.coroutineContext) {
            val productIds = products.map { it.id }.toSet()
            purchaseDao.get().findAll()
                .filter { it.productId in productIds }
                .associateBy { it.productId }
        }
    }

    private fun emitPurchase(purchase: Purchase) {
        // Each value gets its own coroutine, so the caller returns without waiting for
        // subscribers.
        scope.launch { purchaseUpdates.emit(purchase) }
    }

    /**
     * Launches one emission per element; an empty list emits nothing.
     */
    fun emitPurchases(purchases: List<Purchase>) {
        purchases.forEach { p -> emitPurchase(p) }
    }
}
