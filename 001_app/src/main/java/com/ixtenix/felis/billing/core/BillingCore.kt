/*
 * Abstract base for a store billing backend. Subclasses supply the connection, purchase and
 * product-detail loading, confirmation and flow launch, and this class wires them into injected
 * repositories, the purchase queue and analytics. load must run first: it fills every lateinit
 * dependency from the shared component, registers adapter objects that route repository and
 * processor requests back to the abstract methods, attaches the connection and observes app
 * resume. purchase() claims the queue's active key and onPurchaseError releases it, while a
 * main-thread timeout task posted on resume covers flows that never report back. The flags
 * waitForSdkResponse and productsLoaded decide what each resume checks.
 */
package com.ixtenix.felis.billing.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.annotation.CallSuper
import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import felis.billing.impl.BillingFailure
import felis.billing.impl.InAppProductImpl
import app.billing.queue.BillingConnector
import app.billing.queue.BillingStateListener
import app.billing.queue.ListUpdateTask
import app.billing.queue.PaidUserStore
import app.billing.queue.PurchaseCallback
import app.billing.queue.PurchaseProcessor
import app.billing.queue.PurchaseQueue
import app.billing.queue.PurchaseStore
import app.billing.queue.PurchaseTimeoutTask
import app.sdk.modules.billing.core.billingMarker
import j.j.c.e.b.database.ProcessorState
import j.j.c.e.b.di.BillingComponent
import j.j.c.e.b.di.DaggerBillingComponent
import app.billing.model.InAppPurchase as PurchaseRequest
import j.j.c.e.b.events.BuyFailedEvent
import j.j.c.e.b.events.BuyPendingEvent
import j.j.c.e.b.events.BuySuccessfulEvent
import j.j.c.e.b.events.ProvideContentEvent
import app.billing.exception.PurchaseException as PurchaseNotFoundException
import app.billing.store.ProductSource
import app.billing.store.PurchaseRepository
import billing.receipt.callback.ContinuationReceiptCallback
import app.analytics.dispatch.EventSink
import app.sdk.modules.common.di.CoreComponent
import app.context.ForegroundActivity
import app.context.ForegroundGate
import app.signing.addSynchronized
import app.signing.removeSynchronized
import app.util2.DebugLog.log as llog
import app.billing.queue.BillingLog.logger
import app.navigation.BaseNavigation
import app.util.navigationOf
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.billing.core.util.ActivityReference
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class BillingCore : Billing {
    /**
     * Navigation target whose navigate starts launchBillingFlow. onActivityResume hands it to a
     * ForegroundActivity's navigation, LaunchPurchaseFlowJob calls it directly, and both purchase
     * outcomes close it.
     */
    val navigator = CustomScreenNavigation()

    /**
     * Created on first use through MainHandlerProvider, so it posts to the main looper; here it
     * carries only purchase timeout tasks.
     */
    private val handler: Handler by lazy(MainHandlerProvider)
    /**
     * Registered on the app lifecycle in load, so every app resume runs onAppResume.
     */
    private val appLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) = onAppResume()
    }

    /**
     * Replaced in onActivityResume only when a different activity resumes; activity reads null
     * once the reference is cleared or the activity is collected.
     */
    var activityReference: ActivityReference? = null
    val activity: Activity? get() = activityReference?.activityRef?.get()
    /**
     * Holds the application context taken in load, so no activity is kept through this field.
     */
    lateinit var context: Context private set
    protected lateinit var component: BillingComponent private set
    protected lateinit var applicationState: ForegroundGate private set
    /**
     * All asynchronous work below is launched here; because it is lateinit, calling any launching
     * method before load throws UninitializedPropertyAccessException.
     */
    private lateinit var scope: CoroutineScope
    protected lateinit var backgroundDispatcher: CoroutineDispatcher private set
    protected lateinit var serviceConnection: BillingConnector private set
    protected lateinit var productRepository: ProductSource private set
    protected lateinit var purchaseRepository: PurchaseRepository private set
    protected lateinit var purchaseProcessor: PurchaseProcessor private set
    protected lateinit var purchaseNotifier: PurchaseQueue private set
    protected lateinit var paidUser: PaidUserStore private set
    protected lateinit var preferences: PurchaseStore private set
    protected lateinit var analytics: EventSink private set

    /**
     * Reference to last queued [LoadProductsTask].
     */
    private var pendingLoadProductsTask: LoadProductsTask? = null
    /**
     * Timeout task currently posted on the handler, or null when none is posted; onAppResume posts
     * a new one only while this is null.
     */
    private var timeoutError: PurchaseTimeoutTask? = null
    /**
     * True from the moment LaunchPurchaseFlowJob starts a flow until a new intent, a resume or a
     * launch failure clears it. Resume uses it to skip the product check and to choose the longer
     * timeout.
     */
    var waitForSdkResponse = false
    /**
     * Set only after a successful loadProducts; gates the resume check and invalidateProducts.
     */
    private var productsLoaded = false
    override val isAvailable: Boolean = true

    /**
     * Creates the shared BillingComponent once if it is not yet initialized, then copies its
     * members into the fields. Every other method here reads these fields, so this must run before
     * them.
     */
    private fun injectDependencies() {
        with(BillingComponent) {
            if (!isInitialized) {
                instance = DaggerBillingComponent.factory().create(CoreComponent.instance)
            }
        }
        val component = BillingComponent.instance
        this.component = component
        applicationState = component.applicationState
        scope = component.scope
        backgroundDispatcher = component.backgroundDispatcher
        serviceConnection = component.serviceConnection
        productRepository = component.productRepository
        purchaseRepository = component.purchaseRepository
        purchaseProcessor = component.storeHandler
        purchaseNotifier = component.purchaseNotifier
        paidUser = component.paidUser
        preferences = component.preferences
        analytics = component.analytics
    }

    abstract fun startConnection(callback: BillingStateListener)

    /**
     * Loads current purchases.
     */
    abstract fun loadPurchases(products: List<PurchaseRequest>, callback: PurchaseCallback<List<PurchaseRequest>>)

    /**
     * Load [InAppProductDetails] from store.
     */
    abstract fun loadProductDetails(
        products: List<InAppProduct>,
        callback: PurchaseCallback<List<InAppProductDetails>>
    )

    /**
     * Confirm purchase.
     */
    abstract fun confirmPurchase(
        product: InAppProduct,
        purchase: PurchaseRequest,
        callback: PurchaseCallback<Unit>
    )

    /**
     * Launches purchase flow.
     */
    abstract fun launchBillingFlow(
        activity: Activity,
        product: InAppProduct,
        callback: PurchaseCallback<Unit>
    )

    /**
     * Called during load, after purchase source is set.
     */
    protected open fun onLoaded(context: Context) = Unit

    /**
     * Example: the app resumes with waitForSdkResponse true and key "p1" active. The product check
     * is skipped, a 10_000 ms timeout is posted for "p1", and the flag is cleared. With no flow
     * outstanding and products loaded, it first asks whether the product details changed: true
     * reloads the products and ends this call, false removes purchases for the current products.
     */
    private fun onAppResume() {
        scope.launch {
            logger.info(billingMarker, "onAppResume, waitForSdkResponse: $waitForSdkResponse, productsLoaded: $productsLoaded")
            runCatching {
                if (!waitForSdkResponse && productsLoaded) {
                    // Suspends until the subclass answers through the callback; a synchronous
                    // throw resumes with that exception, so the surrounding runCatching absorbs it
                    // and the timeout step still runs.
                    val changed = suspendCancellableCoroutine<Boolean> { continuation ->
                        try {
                            hasProductDetailsChanged(ContinuationReceiptCallback(continuation))
                        } catch (e: Throwable) {
                            continuation.resumeWithException(e)
                        }
                    }
                    if (changed) {
                        invalidateProducts()
                        // Returning here skips the timeout step and leaves waitForSdkResponse
                        // unchanged.
                        return@launch
                    } else {
                        purchaseRepository.removePurchases(productRepository.getProducts())
                    }
                }
            }
            if (timeoutError == null) {
                /*
                 * Check if purchase was already in progress.
                 */
                val currentKey = purchaseNotifier.activeKey
                if (currentKey != null) {
                    val runnable = PurchaseTimeoutTask(this@BillingCore, purchaseNotifier, currentKey)
                    // Allows 10 s when an SDK reply is still expected and 1 s otherwise.
                    val timeout = if (waitForSdkResponse) 10_000L else 1_000L
                    handler.postDelayed(runnable, timeout)
                    timeoutError = runnable
                }
            }
            // Cleared on every resume that reaches this point, so the next resume uses the short
            // timeout unless a new flow starts.
            waitForSdkResponse = false
        }
    }

    /**
     * Default reports that nothing changed, which leads resume to remove purchases for the current
     * products; subclasses override it to report real changes.
     */
    open fun hasProductDetailsChanged(callback: PurchaseCallback<Boolean>) {
        callback.onPurchase(false)
    }

    /**
     * The flag is reset before reloading, so a failed reload leaves it false and later resumes
     * skip the product check until a load succeeds.
     */
    private suspend fun invalidateProducts() {
        if (productsLoaded) {
            productsLoaded = false
            loadProducts(productRepository.getProducts())
        }
    }

    /**
     * Default verification accepts every purchase by returning PurchaseVerificationDataImpl(true);
     * payload is ignored.
     */
    open fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: PurchaseRequest,
        payload: String?,
        callback: PurchaseCallback<Purchase.PurchaseVerificationData>
    ) {
        callback.onPurchase(PurchaseVerificationDataImpl(true))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    /**
     * Overrides must call through so that the flag is cleared when the activity receives a new
     * intent.
     */
    @CallSuper
    override fun onActivityNewIntent(intent: Intent) {
        logger.info(billingMarker, "onActivityNewIntent()")
        waitForSdkResponse = false
    }

    /**
     * On each resume a ForegroundActivity gets the navigator; the stored reference changes only
     * when a different activity resumes, and the old one is cleared first.
     */
    override fun onActivityResume(activity: Activity, lifecycle: Lifecycle) {
        if (activity is ForegroundActivity) {
            activity.navigationOf().navigateWithArgs(navigator)
        }
        if (activityReference?.activityRef?.get() != activity) {
            activityReference?.clear()
            activityReference = ActivityReference(activity, lifecycle)
        }
    }

    override val isPaidUser: Boolean
        get() = paidUser.isPaid()

    /**
     * The order matters: dependencies must exist before the adapters are set, onLoaded sees the
     * repositories and processor already wired but the connection not yet attached, and the
     * lifecycle observer is added last.
     */
    final override fun load(arg: Context) {
        llog(TAG, "load start")
        this.context = arg.applicationContext
        injectDependencies()
        // Each adapter forwards to one abstract method, so repository and processor requests reach
        // the subclass implementation.
        purchaseRepository.setPurchaseSource(LoadPurchasesReference(this))
        productRepository.setDataSource(LoadProductDetailsReference(this))
        purchaseProcessor.purchaseConfirmationProvider = ConfirmPurchaseReference(this)
        purchaseProcessor.purchaseVerificationProvider = VerifyPurchaseReference(this)
        onLoaded(arg)
        serviceConnection.attach(object : BillingConnector.ConnectionProvider {
            override fun connect(listener: BillingStateListener) = startConnection(listener)
        }, ConnectionStateListener())
        applicationState.getLifecycle().addObserver(appLifecycleObserver)
        llog(TAG, "load end")
    }

    /**
     * A call made while a load is pending is dropped. On success the pending reference is cleared,
     * products are marked loaded, a list update is queued and purchases are collected; on failure
     * only the pending reference is cleared.
     */
    final override fun loadProducts(products: List<InAppProduct>) {
        scope.launch {
            if (pendingLoadProductsTask != null) {
                return@launch
            }
            runCatching {
                val task = component.loadProductsTask
                pendingLoadProductsTask = task
                task.execute(products)
            }.onSuccess { loadedProducts ->
                pendingLoadProductsTask = null
                productsLoaded = true
                purchaseNotifier.enqueue(ListUpdateTask(purchaseNotifier, loadedProducts))
                purchaseProcessor.collectPurchases()
            }.onFailure {
                pendingLoadProductsTask = null
            }
        }
    }

    final override fun addOnPurchaseUpdatedListener(listener: Billing.PurchaseUpdatedListener) {
        // Listener lists are changed through synchronized helpers because notifications may
        // iterate them from other threads.
        purchaseNotifier.purchaseListeners.addSynchronized(listener)
    }

    override fun removeOnPurchaseUpdatedListener(listener: Billing.PurchaseUpdatedListener) {
        purchaseNotifier.purchaseListeners.removeSynchronized(listener)
    }

    final override fun addOnPaidUserChangedListener(listener: Billing.PaidUserChangedListener) {
        paidUser.addListener(listener)
    }

    final override fun removeOnPaidUserChangedListener(listener: Billing.PaidUserChangedListener) {
        paidUser.removeListener(listener)
    }

    final override fun addOnProductsLoadedListener(listener: Billing.ProductsLoadedListener) {
        purchaseNotifier.updateListeners.addSynchronized(listener)
    }

    final override fun removeOnProductsLoadedListener(listener: Billing.ProductsLoadedListener) {
        purchaseNotifier.updateListeners.removeSynchronized(listener)
    }

    /**
     * Looks up the purchase by product id, marks it ConfirmedByConsumer and then tracks
     * ProvideContentEvent with its token. A missing purchase is logged at debug level and tracks
     * no event.
     */
    final override fun confirmPurchase(product: InAppProduct) {
        scope.launch {
            runCatching {
                val purchase = purchaseRepository.findPurchase(product.id)
                    ?: throw PurchaseNotFoundException()
                purchaseRepository.updatePurchase(
                    purchase.id,
                    ProcessorState.ConfirmedByConsumer
                )
                purchase
            }.onSuccess { purchase ->
                analytics.trackEvent(ProvideContentEvent(product.id, purchase.token))
            }.onFailure {
                if (it is PurchaseNotFoundException) {
                    logger.debug(billingMarker, "Ignore confirmPurchase() for '${product.id}', purchase is already confirmed or does not exists")
                } else {
                    logger.error(billingMarker, "Confirm purchase for '${product.id}' failed", it)
                }
            }
        }
    }

    /**
     * Returns false without side effects if another purchase holds the active key. Otherwise it
     * returns true at once, before the flow runs, and the outcome arrives through
     * onPurchaseSuccess or onPurchaseError.
     */
    final override fun purchase(
        activity: Activity,
        product: InAppProduct,
        payload: String?
    ): Boolean {
        /*
         * If there is no active purchase in progress we set purchase id as current key.
         */
        val acquired = synchronized(purchaseNotifier.lock) {
            if (purchaseNotifier.activeKey != null) {
                false
            } else {
                purchaseNotifier.activeKey = product.id
                true
            }
        }
        if (!acquired) {
            logger.warn("Ignore purchase call because another purchase is already in progress")
            return false
        }
        scope.launch {
            preferences.savePayload(product.id, payload)
            runCatching {
                serviceConnection.withConnection(LaunchPurchaseFlowJob(product, this@BillingCore, activity))
            }.onFailure {
                logger.error(billingMarker, "Error while launching purchase flow", it)
                waitForSdkResponse = false
                onPurchaseError(BillingFailure.ErrorFailure(it))
            }
        }
        return true
    }

    /**
     * The job runs inside the scope, so the exception thrown by the default
     * openSubscriptionCenterScreen surfaces in that coroutine and not at the caller.
     */
    final override fun openSubscriptionCenter(activity: Activity, productId: String?) {
        scope.launch {
            OpenSubscriptionCenterJob(this@BillingCore, activity, productId).invoke()
        }
    }

    /**
     * False unless a subclass sets it; only subclasses can write it.
     */
    override var isSubscriptionCenterAvailable = false
        protected set

    open fun openSubscriptionCenterScreen(activity: Activity, productId: String?) {
        throw IllegalStateException("Current billing implementation does not support opening subscription center")
    }

    @Keep
    private fun testingToolsForceConsumeProduct(product: InAppProduct) {
        logger.info(billingMarker, "Force consume product: '${product.id}'")
        scope.launch {
            runCatching {
                val purchase = purchaseRepository.getPurchase(product.id) ?: throw Exception("purchase not found")
                purchaseProcessor.confirmOnStore(purchase, InAppProductImpl(product.id, InAppProduct.InAppProductType.Consumable), 0)
            }.onFailure {
                logger.error("Forcing consume product failed", it)
            }
        }
    }

    /**
     * Cancels the posted timeout only when it belongs to this product. It then closes the
     * navigator, stores the purchase with the product's type and saved payload, and tracks
     * BuyPendingEvent for pending purchases or BuySuccessfulEvent otherwise. A null order id is
     * sent as an empty string, and the payload is cleared whether storing succeeded or not.
     */
    fun onPurchaseSuccess(purchase: PurchaseRequest) {
        timeoutError?.let { task ->
            /*
             * Remove timeout only if id is same, we may have multiple timeout callbacks queued.
             */
            if (task.productId == purchase.productId) {
                handler.removeCallbacks(task)
            }
        }
        // The reference is dropped even when the ids differ; in that case the other task stays
        // posted on the handler.
        timeoutError = null
        scope.launch {
            navigator.onClose()
            runCatching {
                val details = productRepository.getProduct(purchase.productId)
                    ?: throw Exception("product not found for purchase '$purchase'")
                purchaseRepository.insertPurchase(purchase, details.type, preferences.getPayload(purchase.productId))
            }.onSuccess {
                val orderId = purchase.orderId ?: ""
                val event = when (purchase.state) {
                    com.ixtenix.felis.billing.api.Purchase.PurchaseState.Pending -> BuyPendingEvent(purchase.productId, orderId)
                    else -> BuySuccessfulEvent(purchase.productId, orderId)
                }
                analytics.trackEvent(event)
            }.onFailure {
                logger.error(billingMarker, "Error when received success callback for purchase '${purchase.productId}'", it)
            }
            preferences.clearPayload(purchase.productId)
        }
    }

    /**
     * Cancels any posted timeout, then reads the active key inside the coroutine. With a key it
     * logs by failure type, notifies failure for the product's details through runOrEnqueue,
     * clears the payload and tracks BuyFailedEvent. With no key, only the release runs.
     */
    fun onPurchaseError(failReason: BillingFailure) {
        timeoutError?.let { handler.removeCallbacks(it) }
        timeoutError = null
        scope.launch {
            navigator.onClose()
            /*
             * Get product id before calling release lock.
             */
            val productId = purchaseNotifier.activeKey
            if (productId != null) {
                when (failReason) {
                    is BillingFailure.IdleFailure -> logger.warn(billingMarker, "Purchase canceled, id: '$productId'")
                    is BillingFailure.ErrorFailure -> logger.error(billingMarker, "Purchase failed, id: '$productId'", failReason.exception)
                }
                /*
                 * Notify failure.
                 */
                productRepository.getProduct(productId)?.let { details ->
                    purchaseNotifier.runOrEnqueue(details.id) {
                        purchaseNotifier.notifyFailure(details, failReason)
                    }
                }
                preferences.clearPayload(productId)
                analytics.trackEvent(BuyFailedEvent(productId, failReason))
            }
            // Runs whether or not a key was active, so a later purchase() can claim it.
            purchaseNotifier.releaseKey(null)
        }
    }

    @VisibleForTesting
    inner class CustomScreenNavigation : BaseNavigation<BillingFlowArgs>() {
        val isNavigable: Boolean = true
        override fun navigate(data: BillingFlowArgs?) {
            val value = data ?: error("Arguments are missing")
            launchBillingFlow(value.activity, value.product, value.listener)
        }
    }

    @VisibleForTesting
    class BillingFlowArgs(
        val activity: Activity,
        val product: InAppProduct,
        val listener: PurchaseCallback<Unit>
    )

    companion object {
        private const val TAG = "BillingCore"
    }
}
