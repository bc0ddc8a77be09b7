/*
 * Turns stored purchase records into consumer notifications and background store work, driven by
 * each record's processorState and verificationState. processPurchase handles one record according
 * to its state, then reports its verification outcome and launches verification scheduling.
 * Confirmation and verification are queued as WorkManager jobs that need a network connection.
 * confirmPurchase and verifyPurchase are the suspend steps that call the two provider lambdas
 * through serviceConnection, write results through purchaseRepository and enqueue notifier
 * runnables when they fail. Four in-memory id lists, shared across coroutines, keep the same
 * purchase from being notified or scheduled twice.
 */
package app.billing.purchase

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.billing.callback.ContinuationCallback
import app.billing.database.ProcessorState
import app.billing.database.VerificationState
import app.billing.model.InAppPurchase
import app.billing.repository.ProductRepository
import app.billing.repository.PurchaseRepository
import app.billing.work.WorkManagerHelper
import app.sdk.modules.billing.core.billingMarker
import felis.logging.LoggerHolder
import app.networking.JsonConverter
import app.remoteconfig.model.RefreshReason
import app.signing.addSynchronized
import app.signing.removeSynchronized
import app.utils.toApiPurchase
import app.utils.toPurchaseModel
import app.utils.waitForConfig
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.worker.BackgroundWorker
import com.ixtenix.felis.billing.core.worker.ConfirmationBackgroundWorker
import com.ixtenix.felis.billing.core.worker.VerificationBackgroundWorker
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resumeWithException
import com.ixtenix.felis.billing.core.database.Purchase as DbPurchase

class PurchaseProcessor(
    private val context: Context,
    private val config: Config,
    private val productRepository: ProductRepository,
    private val purchaseRepository: PurchaseRepository,
    private val purchaseNotifier: PurchaseNotifier,
    private val jsonParser: JsonConverter,
    private val serviceConnection: BillingServiceConnector,
    private val scope: CoroutineScope,
) {
    var initialized = false
    /**
     * Must be assigned before confirmPurchase runs. An unassigned access throws inside the try
     * around the provider call, fails the continuation and then follows the generic failure path,
     * which enqueues a notify runnable.
     */
    lateinit var purchaseConfirmationProvider: (InAppProduct, InAppPurchase, ResultCallback<Unit>) -> Unit
    /**
     * Must be assigned before verifyPurchase runs. The String? argument receives the purchase
     * payload only when the record has no verificationData yet, and null on every later
     * verification.
     */
    lateinit var purchaseVerificationProvider: (InAppProductDetails, InAppPurchase, String?, ResultCallback<Purchase.PurchaseVerificationData>) -> Unit

    /**
     * Ids whose verification work has been scheduled. While an id is in this list,
     * schedulePurchaseVerification returns before enqueuing anything for it.
     */
    private val verificationIds = ArrayList<Long>()
    /**
     * Ids with confirmation work in flight. An id is added the first time ConfirmedByConsumer is
     * seen. confirmPurchase removes it after success, a repository error or cancellation, but
     * keeps it on other failures, so processing the same record again enqueues no second request.
     */
    private val confirmedIds = ArrayList<Long>()

    /**
     * Ids already reported as pending. completedIds plays the same role for the restored
     * notification sent by onBuyCompleted.
     */
    private val pendingBuyIds = ArrayList<Long>()
    private val completedIds = ArrayList<Long>()

    /**
     * Seeds the lists from persisted state, so a record that is already BuyPending or BuyCompleted
     * skips its notification when it is processed later.
     */
    private fun initPurchase(purchase: DbPurchase) {
        val processorState = purchase.processorState
        if (processorState == ProcessorState.BuyPending) {
            synchronized(pendingBuyIds) {
                pendingBuyIds.add(purchase.id)
            }
        } else if (processorState == ProcessorState.BuyCompleted) {
            completedIds.addSynchronized(purchase.id)
        }
    }

    /**
     * Dispatches on processorState, then runs the verification-state report for every state,
     * Removed included, and starts verification scheduling for every state.
     */
    private suspend fun processPurchase(purchase: DbPurchase) {
        // May be null for an unknown productId. The branches below then skip their notifications,
        // and both follow-up steps return early.
        val product = productRepository.getProduct(purchase.productId)

        when (purchase.processorState) {
            ProcessorState.Removed -> {
                LoggerHolder.getLogger().debug(billingMarker, "Purchase removed: '${purchase.productId}'")

                // Confirmation work is keyed by productId, so this cancels any queued or running
                // confirmation for that product, even one started for a different purchase id.
                synchronized(WorkManagerHelper.lock) {
                    WorkManager.getInstance(context).cancelUniqueWork("confirmation_${purchase.productId}")
                }
                VerificationBackgroundWorker.cancel(context, purchase)

                // Consumables get no removal notification. Only subscriptions and non-consumables
                // do.
                if (product != null
                    && (product.type == InAppProduct.InAppProductType.Subscription
                            || product.type == InAppProduct.InAppProductType.NonConsumable)
                ) {
                    purchaseNotifier.enqueue(
                        PurchaseRemovedRunnable(purchaseNotifier, product, purchase.toApiPurchase())
                    )
                }
            }

            ProcessorState.BuyPending -> {
                // Each purchase id is announced as pending once. Repeated passes for the same
                // record stop here.
                val alreadyNotified = synchronized(pendingBuyIds) {
                    pendingBuyIds.contains(purchase.id)
                }

                if (!alreadyNotified) {
                    LoggerHolder.getLogger().debug(
                        billingMarker,
                        "Buy pending: '${purchase.productId}', transactionId: '${purchase.transactionId}'"
                    )

                    if (product != null) {
                        val apiPurchase = purchase.toApiPurchase()

                        purchaseNotifier.runOrEnqueue(product.id) {
                            purchaseNotifier.notifyPending(product, apiPurchase)
                        }

                        pendingBuyIds.addSynchronized(purchase.id)
                    }

                    // Runs even when the product is unknown, so the pending entry for this
                    // productId is cleared in either case.
                    purchaseNotifier.clearPendingPurchase(purchase.productId)
                }
            }

            ProcessorState.BuyCompleted -> onBuyCompleted(purchase)

            ProcessorState.ConfirmedByConsumer -> {
                // The check and the add happen under one lock, so two concurrent passes over the
                // same record cannot both enqueue confirmation work.
                val alreadyConfirmed = synchronized(confirmedIds) {
                    confirmedIds.contains(purchase.id).also {
                        if (!it) {
                            confirmedIds.add(purchase.id)
                        }
                    }
                }

                if (!alreadyConfirmed) {
                    LoggerHolder.getLogger().info(
                        billingMarker,
                        "Confirmed by consumer: '${purchase.productId}', transactionId: '${purchase.transactionId}'"
                    )

                    if (product != null) {
                        // The product type travels as an enum ordinal, so reordering the
                        // InAppProductType constants would change how work that is already queued
                        // reads it.
                        val input = workDataOf(
                            "purchase" to jsonParser.toJson(DbPurchase::class.java, purchase),
                            "productType" to product.type.ordinal,
                        )
                        // One unique name per product. With REPLACE, a newer request for the same
                        // product cancels and replaces the existing one.
                        val uniqueWorkName = "confirmation_${purchase.productId}"

                        synchronized(WorkManagerHelper.lock) {
                            val constraints = Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                            // Linear backoff starting at 10 s: retries wait 10 s, 20 s, 30 s and
                            // so on, and each run starts only when the network is connected.
                            val request = OneTimeWorkRequestBuilder<ConfirmationBackgroundWorker>()
                                .setConstraints(constraints)
                                .setBackoffCriteria(BackoffPolicy.LINEAR, 10_000L, TimeUnit.MILLISECONDS)
                                .setInputData(input)
                                .build()

                            WorkManager.getInstance(context)
                                .enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, request)
                        }
                    }
                }
            }

            ProcessorState.ConfirmedOnStore -> onConfirmedOnStore(purchase, product)

            else -> {}
        }

        notifyPurchaseVerificationState(purchase, product)

        // Launched rather than awaited, so processPurchase returns without suspending on
        // waitForConfig or the work enqueue.
        scope.launch {
            schedulePurchaseVerification(purchase, product)
        }
    }

    private suspend fun schedulePurchaseVerification(purchase: DbPurchase, product: InAppProduct?) {
        if (product == null) {
            return
        }

        // Subscriptions are always verified, other products only while still unverified
        val processorState = purchase.processorState
        // Because && binds tighter than ||, a Verified consumable returns here while a Verified
        // subscription continues. Expired and BuyPending records return whatever their type.
        if (processorState == ProcessorState.Expired
            || processorState == ProcessorState.BuyPending
            || product.type != InAppProduct.InAppProductType.Subscription
            && purchase.verificationState != VerificationState.Unverified
        ) {
            return
        }

        // Without product details nothing is scheduled and the id is not recorded, so a later pass
        // can try again.
        val productDetails = productRepository.getProductDetails(purchase.productId) ?: return

        // The id is reserved before the suspension at waitForConfig, so concurrent calls for the
        // same purchase cannot both get past this point.
        synchronized(verificationIds) {
            if (verificationIds.contains(purchase.id)) {
                return
            }
            verificationIds.add(purchase.id)
        }

        config.waitForConfig()

        VerificationBackgroundWorker.cancel(context, purchase)

        val input = workDataOf(
            "productDetails" to jsonParser.toJson(InAppProductDetails::class.java, productDetails),
            "purchase" to jsonParser.toJson(DbPurchase::class.java, purchase),
        )
        // The tag is per purchase, while all verification requests share the unique name used
        // below.
        val tag = "verification_${purchase.id}"

        synchronized(WorkManagerHelper.lock) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = OneTimeWorkRequestBuilder<VerificationBackgroundWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 11_000L, TimeUnit.MILLISECONDS)
                .setInputData(input)
                .addTag(tag)
                .build()

            // APPEND_OR_REPLACE on the shared name chains every purchase's verification so they
            // run one at a time. If the chain's last work failed or was cancelled, a new chain
            // starts. Backoff grows linearly from 11 s.
            WorkManager.getInstance(context)
                .enqueueUniqueWork("verification", ExistingWorkPolicy.APPEND_OR_REPLACE, request)
        }
    }

    /**
     * Asks the store, through purchaseConfirmationProvider, to confirm the purchase and suspends
     * until the callback answers. It then records ConfirmedOnStore and notifies the purchase.
     * Failures are rethrown; repository errors become BackgroundWorkerException.
     */
    suspend fun confirmPurchase(
        purchase: DbPurchase,
        product: InAppProduct,
        attempt: Int,
    ) {
        LoggerHolder.getLogger().debug(
            billingMarker,
            "Confirming purchase on store '${purchase.productId}', transactionId: '${purchase.transactionId}' (attempt #$attempt)...'"
        )

        try {
            serviceConnection.execute {
                // ContinuationCallback resumes this coroutine when the provider reports back.
                suspendCancellableCoroutine<Unit> { continuation ->
                    val callback = ContinuationCallback(continuation)
                    // If the provider throws before calling back, the suspended call fails with
                    // that error.
                    try {
                        purchaseConfirmationProvider(product, purchase.toPurchaseModel(), callback)
                    } catch (e: Throwable) {
                        continuation.resumeWithException(e)
                    }
                }
            }

            LoggerHolder.getLogger().debug(billingMarker, "Purchase confirmed on store '${purchase.productId}'")

            // If the record is already ConfirmedOnStore, the state is not written again. Instead
            // the consumable cleanup runs here directly and the repeat is logged.
            if (purchase.processorState != ProcessorState.ConfirmedOnStore) {
                purchaseRepository.updateProcessorState(purchase.id, ProcessorState.ConfirmedOnStore)
            } else {
                onConfirmedOnStore(purchase, product)

                LoggerHolder.getLogger().warn(billingMarker, "Purchase is confirmed on store 2x: '${product.id}'")
            }

            confirmedIds.removeSynchronized(purchase.id)
            purchaseNotifier.notifyPurchased(product, purchase.toApiPurchase())
        } catch (e: PurchaseRepository.PurchaseRepositoryException) {
            LoggerHolder.getLogger().error(
                billingMarker,
                "Confirming purchase on store '${purchase.productId}' failed",
                e
            )

            confirmedIds.removeSynchronized(purchase.id)
            throw BackgroundWorker.BackgroundWorkerException("Purchase does not exists anymore", e)
        } catch (e: Exception) {
            LoggerHolder.getLogger().error(
                billingMarker,
                "Confirming purchase on store '${purchase.productId}' failed",
                e
            )

            // Coroutine cancellation is this JVM CancellationException type. On cancellation no
            // runnable is enqueued and the id is freed. On other errors the id stays, and the
            // runnable's flag is false only on attempt 0.
            if (e !is CancellationException) {
                purchaseNotifier.enqueue(
                    PurchaseNotifyRunnable(
                        purchaseNotifier, product, purchase.toApiPurchase(), attempt > 0
                    )
                )
            } else {
                confirmedIds.removeSynchronized(purchase.id)
            }

            throw e
        }
    }

    /**
     * Reports a settled verification outcome once per record. It returns for an unknown product,
     * an expired record, or a verification state of Unverified or ConsumerNotified.
     */
    private suspend fun notifyPurchaseVerificationState(purchase: DbPurchase, product: InAppProduct?) {
        if (
            product == null
            || purchase.processorState == ProcessorState.Expired
            || purchase.verificationState == VerificationState.Unverified
            || purchase.verificationState == VerificationState.ConsumerNotified
        ) {
            return
        }

        val failureRunnable = PurchaseFailureRunnable(
            purchaseNotifier, product, purchase.toApiPurchase()
        )

        // The runnable is enqueued before the state write. If the write fails it is only logged,
        // the record keeps its state, and the next pass enqueues again.
        purchaseNotifier.enqueue(failureRunnable)
        runCatching {
            purchaseRepository.updatePurchaseState(purchase.id, VerificationState.ConsumerNotified)
        }.onFailure {
            LoggerHolder.getLogger().error(billingMarker, "Updating verification state failed", it)
        }
    }

    /**
     * Sends the restored notification at most once per purchase id, then clears the pending entry
     * for the product. The pending entry is not cleared when the id was already handled.
     */
    suspend fun onBuyCompleted(purchase: DbPurchase) {
        synchronized(completedIds) {
            if (completedIds.contains(purchase.id)) {
                return
            }
        }

        LoggerHolder.getLogger().debug(
            billingMarker,
            "Buy completed: '${purchase.productId}',"
                    + " transactionId: '${purchase.transactionId}',"
                    + " isPromotional: '${purchase.isPromotional}'"
        )

        runCatching {
            // When the details are null, or the lookup throws, nothing is notified and the id is
            // not added, so a later call tries again.
            productRepository.getProductDetails(purchase.productId)?.let {
                val apiPurchase = purchase.toApiPurchase()

                purchaseNotifier.runOrEnqueue(it.productId) {
                    purchaseNotifier.notifyRestored(it, purchase, apiPurchase)
                }

                completedIds.addSynchronized(purchase.id)
            }
        }.onFailure {
            LoggerHolder.getLogger().error(billingMarker, "onBuyCompleted - error", it)
        }

        purchaseNotifier.clearPendingPurchase(purchase.productId)
    }

    /**
     * Deletes a confirmed consumable's record once the consumer has been notified of its
     * verification result. Other product types, and consumables in any other verification state,
     * are kept. A failed delete is only logged.
     */
    private suspend fun onConfirmedOnStore(purchase: DbPurchase, product: InAppProduct?) {
        LoggerHolder.getLogger().info(billingMarker, "Confirmed on store: '${purchase.productId}'")

        if (product == null) {
            return
        }

        try {
            if (product.type == InAppProduct.InAppProductType.Consumable) {
                if (purchase.verificationState == VerificationState.ConsumerNotified) {
                    purchaseRepository.deletePurchase(purchase.id)
                }
            }
        } catch (e: Throwable) {
            LoggerHolder.getLogger().error(billingMarker, "exception while removing purchase", e)
        }
    }

    /**
     * Sends the purchase to purchaseVerificationProvider through serviceConnection and suspends
     * for the result. The record is stored only when the validity flag changes. Failures follow
     * the same conversion and rethrow rules as confirmPurchase.
     */
    suspend fun verifyPurchase(productDetails: InAppProductDetails, purchase: DbPurchase, attempt: Int) {
        LoggerHolder.getLogger().debug(
            billingMarker,
            "Verifying purchase '${purchase.productId}', transactionId: '${purchase.transactionId}' (attempt #$attempt)...'"
        )

        try {
            val data = serviceConnection.execute {
                suspendCancellableCoroutine<Purchase.PurchaseVerificationData> { continuation ->
                    val callback = ContinuationCallback(continuation)
                    try {
                        // The payload is only sent with the first verification
                        val developerPayload = if (purchase.verificationData == null) purchase.payload else null
                        purchaseVerificationProvider(
                            productDetails, purchase.toPurchaseModel(), developerPayload, callback
                        )
                    } catch (e: Throwable) {
                        continuation.resumeWithException(e)
                    }
                }
            }.also {
                LoggerHolder.getLogger().debug(
                    billingMarker,
                    "Purchase verified '${purchase.productId}', data: '$it', previousData: '${purchase.verificationData}'"
                )
            }

            // A null previous result compares null against a Boolean, so the first result is
            // always stored. Previous valid and new valid skips the write. Previous valid and new
            // invalid writes Verified with the new data and refreshes the config.
            if (purchase.verificationData?.isValid() != data.isValid()) {
                purchaseRepository.updatePurchase(purchase.id, VerificationState.Verified, data)

                config.refresh(RefreshReason.IapPurchaseVerified)
            }
        } catch (e: PurchaseRepository.PurchaseRepositoryException) {
            LoggerHolder.getLogger().error(billingMarker, "Verifying purchase '${purchase.productId}' failed", e)

            throw BackgroundWorker.BackgroundWorkerException("Purchase does not exists anymore", e)
        } catch (e: Exception) {
            LoggerHolder.getLogger().error(billingMarker, "Verifying purchase '${purchase.productId}' failed", e)

            // Cancellation enqueues nothing. Other errors enqueue a verification runnable whose
            // flag is true from attempt 1 on, and every error is rethrown to the caller.
            if (e !is CancellationException) {
                purchaseNotifier.enqueue(
                    PurchaseVerificationRunnable(
                        purchaseNotifier, productDetails, purchase.toApiPurchase(), attempt > 0
                    )
                )
            }

            throw e
        }
    }
}
