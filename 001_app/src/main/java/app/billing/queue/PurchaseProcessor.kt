/*
 * Drives stored purchase records through their processor states and their verification states.
 * processPurchase reacts to one record's state in several ways: it reports pending, completed or
 * expired buys to the PurchaseQueue, schedules a unique WorkManager job to confirm the purchase on
 * the store, or deletes consumed records, and then it reports verified records and schedules
 * verification. confirmOnStore and verifyPurchase call the caller-supplied provider lambdas over
 * the billing connection and write the results back to the repository, so both lateinit providers
 * must be assigned before either runs. Four id lists, changed only under synchronization, remember
 * which records were already handled, so a repeated emission of the same record does not repeat
 * notifications or scheduled work.
 */
package app.billing.queue

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.workDataOf
import j.j.c.e.b.database.ProcessorState
import j.j.c.e.b.database.VerificationState
import app.billing.model.InAppPurchase as PurchaseInfo
import app.billing.queue.PurchaseCallback as ReceiptCallback
import app.billing.store.ProductSource
import app.billing.store.PurchaseRepository
import j.j.c.e.b.work.WorkEnqueuer as WorkScheduler
import app.json.JsonSerializer
import app.remote.config.model.ConfigEvents
import app.util.loadConfigAndWait
import app.util.toBillingPurchase
import app.util.toPurchaseInfo
import billing.receipt.callback.ContinuationReceiptCallback
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.database.Purchase as DbPurchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.worker.BackgroundWorker
import com.ixtenix.felis.billing.core.worker.ConfirmationBackgroundWorker
import com.ixtenix.felis.billing.core.worker.VerificationBackgroundWorker
import com.ixtenix.felis.core.config.Config
import felis.logging.LoggerHolder
import felis.util.addSynchronized
import felis.util.removeSynchronized
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resumeWithException
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 處理庫存的持久化、驗證與確認。
 *
 */
class PurchaseProcessor(
    val context: Context,
    val config: Config,
    val productRepository: ProductSource,
    val purchaseRepository: PurchaseRepository,
    val purchaseNotifier: PurchaseQueue,
    val jsonParser: JsonSerializer,
    val serviceConnection: BillingConnector,
    val scope: CoroutineScope
) {

    /**
     * Set to true by the first collectPurchases call and never reset in this class, so collection
     * starts at most once for each instance.
     */
    private var active = false

    /**
     * Starts processing the stored purchases and every later change; only the first call starts it.
     */
    fun collectPurchases() {
        // Reads the old flag and sets it in one synchronized step, so when two callers race only
        // one of them sees false and gets start == true.
        val start = synchronized(this) { !active.also { active = true } }
        if (start) {
            // The collection coroutine is a child of the injected scope, so cancelling that scope
            // stops it.
            scope.launch(block = CollectPurchasesCoroutine(this))
        }
    }

    /** 購買確認的 Provider */
    lateinit var purchaseConfirmationProvider: (InAppProduct, PurchaseInfo, ReceiptCallback<Unit>) -> Unit

    /** 購買驗證的 Provider */
    lateinit var purchaseVerificationProvider: (InAppProductDetails, PurchaseInfo, String?, ReceiptCallback<Purchase.PurchaseVerificationData>) -> Unit

    /**
     * Ids whose verification was scheduled in this process. Nothing here removes an id, so each
     * purchase id passes the scheduling step at most once for each instance.
     */
    private val verifyingIds = ArrayList<Long>()

    /**
     * Ids whose store confirmation was scheduled. confirmOnStore removes an id on success, on a
     * missing record and on cancellation, which lets a later ConfirmedByConsumer emission schedule
     * again. After any other failure the id stays.
     */
    private val consumerConfirmedIds = ArrayList<Long>()

    /**
     * Ids whose pending buy was already reported. They are seeded by initPurchase and checked in
     * processPurchase.
     */
    private val buyPendingIds = ArrayList<Long>()

    /**
     * Ids whose completed buy was already reported. They are seeded by initPurchase and checked in
     * onBuyCompleted.
     */
    private val buyCompletedIds = ArrayList<Long>()

    /**
     * Pre-marks a record as already reported, so that a later processPurchase in the same pending
     * or completed state skips its notification. Records in other states are ignored.
     */
    internal fun initPurchase(purchase: DbPurchase) {
        val state = purchase.state
        if (state == ProcessorState.BuyPending) {
            synchronized(buyPendingIds) {
                buyPendingIds.add(purchase.id)
            }
        } else if (state == ProcessorState.BuyCompleted) {
            buyCompletedIds.addSynchronized(purchase.id)
        }
    }

    /**
     * After the branch for the current state, it calls markConsumerNotified. It then launches
     * verification scheduling as a separate coroutine, so the caller does not wait for the config
     * load inside it.
     */
    internal suspend fun processPurchase(purchase: DbPurchase) {
        // A null product still lets the Expired branch cancel work and the BuyPending branch
        // release the key, but it skips every notification.
        val product = productRepository.getProduct(purchase.productId)
        when (purchase.state) {
            ProcessorState.Expired -> {
                LoggerHolder.logger.debug(BillingLog.marker, "Purchase removed: '${purchase.productId}'")
                // 取消該商品的確認工作
                synchronized(WorkScheduler.lock) {
                    // This unique name matches the one used when confirmation is scheduled below.
                    // Sharing the WorkScheduler.lock keeps this cancel from interleaving with an
                    // enqueue.
                    WorkManager.getInstance(context).cancelUniqueWork("confirmation_${purchase.productId}")
                }
                VerificationBackgroundWorker.cancelVerification(context, purchase)
                // On expiry only subscriptions and non-consumables get a ProductPurchaseTask.
                // Consumables are not reported.
                if (product != null && (product.type == InAppProduct.InAppProductType.Subscription
                            || product.type == InAppProduct.InAppProductType.NonConsumable)) {
                    purchaseNotifier.enqueue(ProductPurchaseTask(purchaseNotifier, product, purchase.toBillingPurchase()))
                }
            }
            ProcessorState.BuyPending -> {
                // Skips records already reported in this process, for example ones seeded by
                // initPurchase.
                val alreadyPending = synchronized(buyPendingIds) { purchase.id in buyPendingIds }
                if (!alreadyPending) {
                    LoggerHolder.logger.debug(BillingLog.marker,
                            "Buy pending: '${purchase.productId}', transactionId: '${purchase.transactionId}'")
                    if (product != null) {
                        val billingPurchase = purchase.toBillingPurchase()
                        purchaseNotifier.runOrEnqueue(product.id) {
                            purchaseNotifier.notifySuccess(product, billingPurchase)
                        }
                        // The id is recorded only when the product is known, so a pending buy of
                        // an unknown product is tried again on its next emission.
                        buyPendingIds.addSynchronized(purchase.id)
                    }
                    // Runs whether or not the product was found.
                    purchaseNotifier.releaseKey(purchase.productId)
                }
            }
            ProcessorState.BuyCompleted -> onBuyCompleted(purchase)
            ProcessorState.ConfirmedByConsumer -> {
                // The check and the add happen in one synchronized block, so two concurrent calls
                // for the same id cannot both schedule confirmation.
                val alreadyConfirmed = synchronized(consumerConfirmedIds) {
                    if (purchase.id in consumerConfirmedIds) {
                        true
                    } else {
                        consumerConfirmedIds.add(purchase.id)
                        false
                    }
                }
                if (!alreadyConfirmed) {
                    LoggerHolder.logger.info(BillingLog.marker,
                            "Confirmed by consumer: '${purchase.productId}', transactionId: '${purchase.transactionId}'")
                    if (product != null) {
                        // 排程在商店確認購買的工作
                        val inputData = workDataOf(
                            "purchase" to jsonParser.toJsonClass(DbPurchase::class.java, purchase),
                            "productType" to product.type.ordinal
                        )
                        synchronized(WorkScheduler.lock) {
                            val constraints = Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                            // WorkManager's MIN_BACKOFF_MILLIS is 10 seconds, so max gives 10 000
                            // ms. Linear backoff then retries after about 10 s, 20 s, 30 s and so
                            // on.
                            val request = OneTimeWorkRequestBuilder<ConfirmationBackgroundWorker>()
                                .setConstraints(constraints)
                                .setBackoffCriteria(BackoffPolicy.LINEAR, max(10_000L, WorkRequest.MIN_BACKOFF_MILLIS), TimeUnit.MILLISECONDS)
                                .setInputData(inputData)
                            // REPLACE cancels any unfinished confirmation job for the same product
                            // id, so at most one confirmation for each product is pending.
                            WorkManager.getInstance(context)
                                .enqueueUniqueWork("confirmation_${purchase.productId}", ExistingWorkPolicy.REPLACE, request.build())
                        }
                    }
                }
            }
            // removePurchase deletes only consumables already marked ConsumerNotified. All other
            // records stay stored.
            ProcessorState.ConfirmedOnStore -> removePurchase(purchase, product)
            else -> Unit
        }
        // Called for every state. It returns at once for expired, unverified or already notified
        // records.
        markConsumerNotified(purchase, product)
        scope.launch {
            schedulePurchaseVerification(purchase, product)
        }
    }

    /**
     * The condition reads as Expired, or BuyPending, or (not a subscription and not Unverified).
     * For example, a consumable in BuyCompleted with state Verified returns here, while a
     * subscription with the same states goes on and is limited only by verifyingIds.
     */
    internal suspend fun schedulePurchaseVerification(purchase: DbPurchase, product: InAppProduct?) {
        if (product == null) return
        val state = purchase.state
        if (state == ProcessorState.Expired || state == ProcessorState.BuyPending
                || product.type != InAppProduct.InAppProductType.Subscription && purchase.verificationState != VerificationState.Unverified) {
            return
        }
        val details = productRepository.getProductDetails(purchase.productId) ?: return
        // The id is added before the config wait, so a second concurrent call for the same
        // purchase returns here instead of scheduling twice.
        synchronized(verifyingIds) {
            if (purchase.id in verifyingIds) return
            verifyingIds.add(purchase.id)
        }
        config.loadConfigAndWait()
        // Runs before the new request is enqueued, so the record's latest JSON is what gets
        // scheduled.
        VerificationBackgroundWorker.cancelVerification(context, purchase)
        val inputData = workDataOf(
            "productDetails" to jsonParser.toJsonClass(InAppProductDetails::class.java, details),
            "purchase" to jsonParser.toJsonClass(DbPurchase::class.java, purchase)
        )
        // Every purchase shares the unique name "verification". APPEND_OR_REPLACE therefore chains
        // the verifications so they run one after another, and it starts a new chain if the last
        // one failed or was cancelled. The tag carries the purchase id for this one request.
        val tag = "verification_${purchase.id}"
        synchronized(WorkScheduler.lock) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // Here max gives 11 000 ms, so retries come after about 11 s, 22 s, 33 s.
            val builder = OneTimeWorkRequestBuilder<VerificationBackgroundWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, max(11_000L, WorkRequest.MIN_BACKOFF_MILLIS), TimeUnit.MILLISECONDS)
                .setInputData(inputData)
            builder.addTag(tag)
            WorkManager.getInstance(context)
                .enqueueUniqueWork("verification", ExistingWorkPolicy.APPEND_OR_REPLACE, builder.build())
        }
    }

    /**
     * 在商店確認購買；失敗時通知並重新拋出例外。
     */
    suspend fun confirmOnStore(purchase: DbPurchase, product: InAppProduct, attempt: Int) {
        LoggerHolder.logger.debug(BillingLog.marker,
                "Confirming purchase on store '${purchase.productId}', transactionId: '${purchase.transactionId}' (attempt #$attempt)...'")
        try {
            // The provider finishes through ContinuationReceiptCallback, which resumes the
            // suspended call. If the provider throws synchronously, the exception is routed into
            // the same continuation, so both kinds of failure reach the catch blocks below.
            serviceConnection.withConnection {
                suspendCancellableCoroutine<Unit> { c ->
                    try {
                        purchaseConfirmationProvider(product, purchase.toPurchaseInfo(), ContinuationReceiptCallback(c))
                    } catch (e: Throwable) {
                        c.resumeWithException(e)
                    }
                }
            }
            LoggerHolder.logger.debug(BillingLog.marker, "Purchase confirmed on store '${purchase.productId}'")
            // A record not yet ConfirmedOnStore gets that state written. A record already in that
            // state goes straight to removePurchase.
            if (purchase.state != ProcessorState.ConfirmedOnStore) {
                purchaseRepository.updatePurchase(purchase.id, ProcessorState.ConfirmedOnStore)
            } else {
                removePurchase(purchase, product)
                LoggerHolder.logger.warn(BillingLog.marker, "Purchase is confirmed on store 2x: '${product.id}'")
            }
            // Freeing the id lets a later ConfirmedByConsumer emission for this purchase schedule
            // confirmation again.
            consumerConfirmedIds.removeSynchronized(purchase.id)
            purchaseNotifier.dispatchPurchase(product, purchase.toBillingPurchase())
        } catch (e: PurchaseRepository.PurchaseUpdateException) {
            // 購買信息已不存在於資料庫內
            LoggerHolder.logger.error(BillingLog.marker, "Confirming purchase on store '${purchase.productId}' failed", e)
            consumerConfirmedIds.removeSynchronized(purchase.id)
            // Keeps the repository exception as the cause.
            throw BackgroundWorker.WorkFailedException("Purchase does not exists anymore", e)
        } catch (e: Exception) {
            LoggerHolder.logger.error(BillingLog.marker, "Confirming purchase on store '${purchase.productId}' failed", e)
            // kotlinx.coroutines.CancellationException is this same JVM class, so coroutine
            // cancellation is caught here. Cancellation only frees the id. Any other failure
            // queues a PurchaseTask flagged attempt > 0 (attempt 0 gives false, attempt 2 gives
            // true) and leaves the id recorded.
            if (e !is CancellationException) {
                // 創建購買任務
                purchaseNotifier.enqueue(PurchaseTask(purchaseNotifier, product, purchase.toBillingPurchase(), attempt > 0))
            } else {
                consumerConfirmedIds.removeSynchronized(purchase.id)
            }
            throw e
        }
    }

    /**
     * 通知消費者已驗證的購買，並將驗證狀態標為 ConsumerNotified。
     */
    suspend fun markConsumerNotified(purchase: DbPurchase, product: InAppProduct?) {
        // Only records whose verification state has moved past Unverified but is not yet
        // ConsumerNotified are dispatched.
        product ?: return
        if (purchase.state == ProcessorState.Expired) return
        if (purchase.verificationState == VerificationState.Unverified || purchase.verificationState == VerificationState.ConsumerNotified) {
            return
        }
        // The task is queued before the state write. If that write fails it is only logged, so the
        // record is dispatched again on its next emission.
        purchaseNotifier.enqueue(DispatchPurchaseTask(
            purchaseNotifier,
            product,
            purchase.toBillingPurchase()))
        try {
            purchaseRepository.setVerificationState(purchase.id, VerificationState.ConsumerNotified)
        } catch (e: Throwable) {
            LoggerHolder.logger.error(BillingLog.marker, "Updating verification state failed", e)
        }
    }

    /**
     * 處理已完成的購買，通知購買已記錄。
     */
    suspend fun onBuyCompleted(purchase: DbPurchase) {
        // Skips records already reported, including ones seeded by initPurchase.
        if (synchronized(buyCompletedIds) { purchase.id in buyCompletedIds }) {
            return
        }
        LoggerHolder.logger.debug(BillingLog.marker, "Buy completed: '${purchase.productId}', transactionId: '${purchase.transactionId}', isPromotional: '${purchase.isPromotional}'")
        try {
            // If the lookup of product details returns null, the id stays unrecorded, so the
            // completed buy is reported on a later emission.
            val product = productRepository.getProductDetails(purchase.productId)
            if (product != null) {
                val billingPurchase = purchase.toBillingPurchase()
                purchaseNotifier.runOrEnqueue(product.id) {
                    purchaseNotifier.notifyRecorded(product, purchase, billingPurchase)
                }
                buyCompletedIds.addSynchronized(purchase.id)
            }
        } catch (e: Throwable) {
            // Errors are logged and not rethrown, so releaseKey below still runs.
            LoggerHolder.logger.error(BillingLog.marker, "onBuyCompleted - error", e)
        }
        purchaseNotifier.releaseKey(purchase.productId)
    }

    /**
     * Example: a subscription or a non-consumable in ConfirmedOnStore stays stored, and a
     * consumable is deleted only after its verification result was dispatched. Delete errors are
     * logged and swallowed.
     */
    suspend fun removePurchase(purchase: DbPurchase, product: InAppProduct?) {
        LoggerHolder.logger.info(BillingLog.marker, "Confirmed on store: '${purchase.productId}'")
        if (product == null) {
            return
        }

        try {
            // 如果庫存是可消耗的且已通知消費者，就移除
            if (product.type == InAppProduct.InAppProductType.Consumable && purchase.verificationState == VerificationState.ConsumerNotified) {
                // 從本地倉庫中移除
                purchaseRepository.deletePurchase(purchase.id)
            }
        } catch (e: Throwable) {
            LoggerHolder.logger.error(BillingLog.marker, "exception while removing purchase", e)
        }
    }

    /**
     * 核實購買的可用性。
     */
    suspend fun verifyPurchase(product: InAppProductDetails, purchase: DbPurchase, attempt: Int) {
        LoggerHolder.logger.debug(BillingLog.marker,
                "Verifying purchase '${purchase.productId}', transactionId: '${purchase.transactionId}' (attempt #$attempt)...'")
        try {
            val data = serviceConnection.withConnection {
                suspendCancellableCoroutine<Purchase.PurchaseVerificationData> { c ->
                    try {
                        // The token is sent only while the record has no stored verification data.
                        // Later verifications pass null.
                        purchaseVerificationProvider(product,
                            purchase.toPurchaseInfo(),
                            if (purchase.verificationData == null) purchase.token else null,
                            ContinuationReceiptCallback(c))
                    } catch (e: Throwable) {
                        c.resumeWithException(e)
                    }
                }
            }
            LoggerHolder.logger.debug(BillingLog.marker, "Purchase verified '${purchase.productId}', data: '$data', previousData: '${purchase.verificationData}'")
            val cur = purchase.verificationData
            // Returns early when there is stored data and its isValid matches the new result, for
            // example valid followed by valid. Valid followed by invalid is written and triggers a
            // refresh.
            if (cur != null && cur.isValid == data.isValid) return
            // The state becomes Verified even when data.isValid is false. That state is what later
            // lets markConsumerNotified dispatch the record.
            purchaseRepository.verifyPurchase(purchase.id, VerificationState.Verified, data)
            config.refresh(ConfigEvents.ConfigEvent.PurchaseVerified)
        } catch (e: PurchaseRepository.PurchaseUpdateException) {
            // 購買信息已不存在於資料庫內
            LoggerHolder.logger.error(BillingLog.marker, "Verifying purchase '${purchase.productId}' failed", e)
            throw BackgroundWorker.WorkFailedException("Purchase does not exists anymore", e)
        } catch (e: Exception) {
            LoggerHolder.logger.error(BillingLog.marker, "Verifying purchase '${purchase.productId}' failed", e)
            // Any failure other than cancellation queues a DispatchRestoredPurchaseTask, flagged
            // true once attempt is above 0. All failures are rethrown.
            if (e !is CancellationException) {
                // 創建購買任務
                purchaseNotifier.enqueue(DispatchRestoredPurchaseTask(purchaseNotifier, product, purchase.toBillingPurchase(), attempt > 0))
            }
            throw e
        }
    }

}
