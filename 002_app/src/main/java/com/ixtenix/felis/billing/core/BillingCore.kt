/*
 * Abstract base that connects a platform billing SDK to the app's purchase pipeline. load pulls
 * collaborators from BillingComponent and plugs the subclass's abstract hooks into the
 * repositories, the purchase processor and the service connector. It then watches the app
 * lifecycle. A purchase reserves purchaseNotifier.pendingPurchaseId under its lock and goes
 * through the Navigator to launchBillingFlow. It ends when the subclass calls onPurchaseSuccess or
 * onPurchaseError, which cancel the timeout and close the navigator. A successful loadProducts
 * starts the purchase processor, at most once. On app resume, products are refreshed or pruned,
 * and a timeout is scheduled if a purchase is still pending. load must run first, because it sets
 * the lateinit fields; reading one earlier throws.
 */
package com.ixtenix.felis.billing.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.annotation.CallSuper
import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase.PurchaseState
import com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData
import app.billing.BillingResult
import app.billing.InAppProductImpl
import com.ixtenix.felis.billing.core.callback.ContinuationCallback
import app.billing.provider.BillingComponent
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import app.billing.model.InAppPurchase
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import app.billing.event.BuyFailedEvent
import app.billing.event.BuyPendingEvent
import app.billing.event.BuySuccessfulEvent
import app.billing.event.ProvideContentEvent
import app.billing.exception.PurchaseException
import app.billing.repository.ProductRepository
import app.billing.repository.PurchaseRepository
import app.billing.database.ProcessorState
import com.ixtenix.felis.billing.core.util.ActivityReference
import app.analytics.Analytics
import app.lifecycle.LifecycleWaiter
import app.lifecycle.ReadyActivity
import app.signing.addSynchronized
import app.signing.removeSynchronized
import felis.logging.LoggerHolder
import navigation.BaseNavigationScreen
import app.logging2.ErrorReporting
import com.shared.ui.navigation.findNavigation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

public abstract class BillingCore : Billing {

    /**
     * Set by load to the application context rather than the context passed in, so keeping it in
     * this long-lived object does not hold on to an Activity.
     */
    public lateinit var context: Context
        private set

    /**
     * Replaced in onActivityResume when a different activity resumes; the previous reference is
     * cleared first.
     */
    private var activityReference: ActivityReference? = null

    private lateinit var component: BillingComponent
    private lateinit var serviceConnection: BillingServiceConnector
    private lateinit var productRepository: ProductRepository
    private lateinit var purchaseRepository: PurchaseRepository
    private lateinit var purchaseProcessor: PurchaseProcessor
    private lateinit var purchaseNotifier: PurchaseNotifier
    private lateinit var analytics: Analytics
    private lateinit var scope: CoroutineScope
    private lateinit var backgroundDispatcher: CoroutineDispatcher
    private lateinit var preferences: PurchaseStateStore

    private lateinit var paidUser: PaidUser

    private lateinit var applicationState: LifecycleWaiter

    /**
     * Posted on the main handler by onAppResume while a purchase is pending, and removed and
     * nulled by onPurchaseSuccess and onPurchaseError. While it is non-null, onAppResume does not
     * post a second timeout.
     */
    private var timeoutError: PurchaseTimeoutRunnable? = null
    private var subscriptionCenterAvailable: Boolean = false

    private val navigator = Navigator()

    /**
     * Bound to the main looper, so timeout runnables run on the main thread.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Non-null while a product load is running; loadProducts returns early in that case, so only
     * one load runs at a time.
     */
    private var pendingLoadProductsTask: LoadProductsTask? = null
    /**
     * Set after the first successful load; onAppResume and invalidateProducts do nothing until it
     * is true.
     */
    private var productsLoaded = false

    /**
     * Set just before the purchase flow is launched. It is cleared by onActivityNewIntent, by a
     * failed launch and at the end of every onAppResume. While it is set, onAppResume skips the
     * product refresh and uses a 10-second timeout instead of 1 second.
     */
    private var waitForSdkResponse = false

    public val activity: Activity?
        get() = activityReference?.activity

    /**
     * The order matters. Dependencies are injected before hooks are registered on them. onLoaded
     * runs after the hooks are in place and before connect, so subclass setup exists before
     * startConnection can be reached.
     */
    public final override fun load(arg: Context) {
        ErrorReporting.logBreadcrumb("BillingCore", "load start")

        this.context = arg.applicationContext

        injectDependencies()

        // Each repository or processor request for SDK data is routed to the matching abstract
        // hook below.
        purchaseRepository.setPurchaseListener { purchases, callback ->
            loadPurchases(purchases, callback)
        }

        productRepository.setDataSource { products, listener ->
            loadProductDetails(products, listener)
        }

        purchaseProcessor.purchaseConfirmationProvider = { product, purchase, listener ->
            confirmPurchase(product, purchase, listener)
        }

        purchaseProcessor.purchaseVerificationProvider = { productDetails, purchase, payload, listener ->
            verifyPurchase(productDetails, purchase, payload, listener)
        }

        onLoaded(arg)

        // The starter delegates to the subclass's startConnection; the listener only logs state
        // changes.
        serviceConnection.connect(
            object : BillingServiceConnector.ConnectionStarter {
                override fun start(listener: PurchaseCallback) {
                    startConnection(listener)
                }
            },
            LoggingConnectionStateListener()
        )

        // Application-level onResume drives onAppResume, which handles refresh and purchase
        // timeouts.
        applicationState.lifecycle.addObserver(appLifecycleObserver)

        ErrorReporting.logBreadcrumb("BillingCore", "load end")
    }

    public override fun onActivityResume(
        activity: Activity,
        lifecycle: Lifecycle
    ) {
        // The navigator is registered again on every resume of a ReadyActivity, so purchase can
        // navigate through that activity's navigation.
        if (activity is ReadyActivity) {
            activity.findNavigation().register(navigator)
        }

        // Resuming the same activity keeps the existing reference; only a different activity
        // replaces it.
        if (activityReference?.activity != activity) {
            activityReference?.clear()
            activityReference = ActivityReference(activity, lifecycle)
        }
    }

    @CallSuper
    public override fun onActivityNewIntent(intent: Intent) {
        LoggerHolder.getLogger().debug(BillingLog.billingLogger, "onActivityNewIntent()")
        // Clearing the flag means the next onAppResume refreshes products and uses the 1-second
        // timeout.
        waitForSdkResponse = false
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    public override fun isAvailable(): Boolean {
        return true
    }

    public override fun isSubscriptionCenterAvailable(): Boolean {
        return subscriptionCenterAvailable
    }

    public override fun isPaidUser(): Boolean {
        return paidUser.isPaid()
    }

    public final override fun addOnPaidUserChangedListener(listener: Billing.PaidUserChangedListener) {
        paidUser.addListener(listener)
    }

    public final override fun removeOnPaidUserChangedListener(listener: Billing.PaidUserChangedListener) {
        paidUser.removeListener(listener)
    }

    public final override fun addOnProductsLoadedListener(listener: Billing.ProductsLoadedListener) {
        purchaseNotifier.purchaseListeners.addSynchronized(listener)
    }

    public final override fun removeOnProductsLoadedListener(listener: Billing.ProductsLoadedListener) {
        purchaseNotifier.purchaseListeners.removeSynchronized(listener)
    }

    public final override fun addOnPurchaseUpdatedListener(listener: Billing.PurchaseUpdatedListener) {
        purchaseNotifier.billingListeners.addSynchronized(listener)
    }

    public override fun removeOnPurchaseUpdatedListener(listener: Billing.PurchaseUpdatedListener) {
        purchaseNotifier.billingListeners.removeSynchronized(listener)
    }

    public final override fun loadProducts(products: List<InAppProduct>) {
        // The result of the load task is queued to listeners through QueueFlushRunnable. On
        // failure only the pending marker is cleared; productsLoaded keeps its previous value, so
        // a later call can retry.
        scope.launch {
            if (pendingLoadProductsTask != null) {
                return@launch
            }

            runCatching {
                val loadProductsTask = component.getLoadProductsTask()
                pendingLoadProductsTask = loadProductsTask
                loadProductsTask
                    .execute(products)
            }.onSuccess {
                pendingLoadProductsTask = null
                productsLoaded = true
                purchaseNotifier.enqueue(QueueFlushRunnable(purchaseNotifier, it))

                // start the purchase processor only once
                with(purchaseProcessor) {
                    // The check and set of initialized happen under the processor's lock, so two
                    // successful loads cannot both start processing.
                    val shouldStart = synchronized(this) {
                        if (!initialized) {
                            initialized = true
                            true
                        } else {
                            false
                        }
                    }

                    if (shouldStart) {
                        // Processing runs in the processor's own scope, not in this class's scope.
                        this.scope.launch(block = StartProcessingPurchasesCoroutine(this, null))
                    }
                }
            }.onFailure {
                pendingLoadProductsTask = null
            }
        }
    }

    /**
     * Finds the stored purchase with product.id and passes its id with
     * ProcessorState.ConfirmedByConsumer to the repository. A missing purchase raises
     * PurchaseException, which is logged at info level as already confirmed or absent; any other
     * error is logged as an error. A ProvideContentEvent is sent only on success.
     */
    public final override fun confirmPurchase(product: InAppProduct) {
        scope.launch {
            val result = runCatching {
                    val purchase =
                        purchaseRepository.getPurchaseByOrderId(product.id) ?: throw PurchaseException()
                    purchaseRepository.getPurchaseById(
                        purchase.id,
                        ProcessorState.ConfirmedByConsumer
                    )
                    purchase
                }

            result.getOrNull()?.let {
                analytics.logEvent(ProvideContentEvent(product.id, it.transactionId))
            }

            result.exceptionOrNull()?.let {
                if (it is PurchaseException) {
                    LoggerHolder.getLogger().info(
                        BillingLog.billingLogger,
                        "Ignore confirmPurchase() for '${product.id}', purchase is already confirmed or does not exists"
                    )
                } else {
                    LoggerHolder.getLogger().error(
                        BillingLog.billingLogger,
                        "Confirm purchase for '${product.id}' failed",
                        it
                    )
                }
            }
        }
    }

    /**
     * Returns false, without launching anything, when another purchase is pending. The check and
     * the reservation of pendingPurchaseId share purchaseNotifier.lock, so two callers cannot both
     * get true. True means the flow was started, not that the purchase succeeded.
     */
    public final override fun purchase(activity: Activity, product: InAppProduct, payload: String?): Boolean {
        val allowed = synchronized(purchaseNotifier.lock) {
            if (purchaseNotifier.pendingPurchaseId != null) {
                false
            } else {
                purchaseNotifier.pendingPurchaseId = product.id
                true
            }
        }

        if (allowed) {
            scope.launch {
                // The payload is saved before the flow starts, so onPurchaseSuccess can read it
                // back, keyed by product id.
                preferences.savePayload(product.id, payload)
                runCatching {
                    serviceConnection.withConnection {
                        LoggerHolder.getLogger().info(
                            BillingLog.billingLogger, "Launch purchase flow for '${product.id}'"
                        )
                        // Suspends until launchBillingFlow reports through the
                        // ContinuationCallback. If navigate throws synchronously, the continuation
                        // is resumed with that error so the coroutine does not hang.
                        suspendCancellableCoroutine<Unit> { continuation ->
                            try {
                                // Set before navigating, so an app resume while the SDK screen is
                                // showing gets the longer timeout and skips the refresh.
                                waitForSdkResponse = true
                                navigator.navigate(
                                    NavigationArgs(
                                        activity,
                                        product,
                                        ContinuationCallback(continuation)
                                    )
                                )
                            } catch (e: Throwable) {
                                continuation.resumeWithException(e)
                            }
                        }
                    }
                }.onFailure {
                    LoggerHolder.getLogger().error(
                        BillingLog.billingLogger,
                        "Error while launching purchase flow",
                        it
                    )
                    // onPurchaseError releases pendingPurchaseId; without that call, every later
                    // purchase would return false.
                    waitForSdkResponse = false
                    onPurchaseError(BillingResult.Failure(it))
                }
            }
        } else {
            LoggerHolder.getLogger()
                .warn("Ignore purchase call because another purchase is already in progress")
        }

        return allowed
    }

    public final override fun openSubscriptionCenter(activity: Activity, referrer: String?) {
        scope.launch {
            openSubscriptionCenterScreen(activity, referrer)
        }
    }

    /**
     * Subclasses that support a subscription center override this. The default throws inside the
     * coroutine launched by openSubscriptionCenter.
     */
    protected open fun openSubscriptionCenterScreen(
        activity: Activity,
        referrer: String?
    ) {
        throw IllegalStateException("Current billing implementation does not support opening subscription center")
    }

    /**
     * Cancels any timeout whatever the product. If a purchase is pending, Idle is logged as a
     * cancellation and Failure as an error. Listeners are then notified, the saved payload is
     * cleared and BuyFailedEvent is logged. The pending purchase is cleared in every case.
     */
    public fun onPurchaseError(failReason: BillingResult) {
        timeoutError?.let {
            handler.removeCallbacks(it)
        }
        timeoutError = null

        scope.launch {
            navigator.onClose()

            purchaseNotifier.pendingPurchaseId?.let { purchaseId ->
                if (failReason is BillingResult.Idle) {
                    LoggerHolder.getLogger().warn(
                        BillingLog.billingLogger,
                        "Purchase canceled, id: '$purchaseId'"
                    )
                } else if (failReason is BillingResult.Failure) {
                    LoggerHolder.getLogger().error(
                        BillingLog.billingLogger,
                        "Purchase failed, id: '$purchaseId'",
                        failReason.exception
                    )
                }

                productRepository.getProduct(purchaseId)?.let { product ->
                    purchaseNotifier.runOrEnqueue(product.id) {
                        purchaseNotifier.notifyPurchaseFailed(product, failReason)
                    }
                }

                preferences.clearPayload(purchaseId)
                analytics.logEvent(BuyFailedEvent(purchaseId, failReason))
            }

            // clear pending purchase, so next purchase can be processed
            purchaseNotifier.clearPendingPurchase(null)
        }
    }

    /**
     * The timeout is removed from the handler only when the purchase has no product id or matches
     * the timeout's product, but the field is nulled either way. The purchase is stored with the
     * product's type and the saved payload. A pending state logs BuyPendingEvent, any other state
     * logs BuySuccessfulEvent, and a null transaction id is sent as an empty string.
     */
    public fun onPurchaseSuccess(purchase: InAppPurchase) {
        timeoutError?.let {
            if (purchase.productId == null || it.productId == purchase.productId) {
                handler.removeCallbacks(it)
            }
        }
        timeoutError = null

        scope.launch {
            navigator.onClose()
            val result = runCatching {
                val product = productRepository.getProduct(purchase.productId)
                    ?: throw Exception("product not found for purchase '$purchase'")

                val payload = preferences.loadPayload(purchase.productId)

                purchaseRepository.insertPurchase(
                    purchase,
                    product.type,
                    payload
                )
            }

            if (result.isSuccess) {
                if (purchase.state == PurchaseState.Pending) {
                    analytics.logEvent(
                        BuyPendingEvent(
                            purchase.productId,
                            purchase.transactionId ?: ""
                        )
                    )
                } else {
                    analytics.logEvent(
                        BuySuccessfulEvent(
                            purchase.productId,
                            purchase.transactionId ?: ""
                        )
                    )
                }
            }

            result.exceptionOrNull()?.let {
                LoggerHolder.getLogger().error(
                    BillingLog.billingLogger,
                    "Error when received success callback for purchase '${purchase.productId}'",
                    it
                )
            }

            // The payload is cleared even when storing the purchase failed.
            preferences.clearPayload(purchase.productId)
        }
    }

    /**
     * Hook for subclass setup; load calls it after the SDK hooks are registered and before the
     * service connection starts.
     */
    protected open fun onLoaded(context: Context) {
    }

    protected abstract fun startConnection(result: PurchaseCallback)

    protected abstract fun loadPurchases(
        purchases: List<InAppPurchase>,
        callback: BillingResultListener<List<InAppPurchase>>
    )

    protected abstract fun loadProductDetails(
        products: List<InAppProduct>,
        callback: BillingResultListener<List<InAppProductDetails>>
    )

    protected abstract fun confirmPurchase(
        product: InAppProduct,
        purchase: InAppPurchase,
        callback: BillingResultListener<Unit>
    )

    /**
     * By default, reports every purchase as verified at once.
     */
    protected open fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: InAppPurchase,
        payload: String?,
        listener: BillingResultListener<PurchaseVerificationData>
    ) {
        listener.onSuccess(
            PurchaseVerificationDataImpl(true)
        )
    }

    /**
     * Implementations must invoke the listener, because the coroutine in purchase stays suspended
     * until they do.
     */
    protected abstract fun launchBillingFlow(
        activity: Activity,
        product: InAppProduct,
        listener: BillingResultListener<Unit>
    )

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal inner class Navigator : BaseNavigationScreen() {

        override val enabled: Boolean = true

        override fun navigate(arguments: Any?) {
            val args = arguments as NavigationArgs? ?: error("Arguments are missing")
            launchBillingFlow(
                args.activity,
                args.product,
                args.listener
            )
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal class NavigationArgs(
        val activity: Activity,
        val product: InAppProduct,
        val listener: BillingResultListener<Unit>
    )

    /**
     * Every collaborator comes from the BillingComponent singleton; load calls this before using
     * any of them.
     */
    private fun injectDependencies() {
        component = BillingComponent.getInstance()
        applicationState = component.getCache()
        scope = component.getScope()
        backgroundDispatcher = component.getBackgroundDispatcher()
        serviceConnection = component.getServiceConnector()
        productRepository = component.getProductRepository()
        purchaseRepository = component.getPurchaseRepository()
        purchaseProcessor = component.getStore()
        purchaseNotifier = component.getPurchaseNotifier()
        paidUser = component.getPaidUser()
        preferences = component.getPurchasePreferences()
        analytics = component.getAnalytics()
    }

    /**
     * The default reports no change, so onAppResume takes the deletePurchases branch rather than
     * reloading products.
     */
    protected open fun hasProductDetailsChanged(listener: BillingResultListener<Boolean>) {
        listener.onSuccess(false)
    }

    @Keep
    private fun testingToolsForceConsumeProduct(product: InAppProduct) {
        LoggerHolder.getLogger()
            .debug(BillingLog.billingLogger, "Force consume product: '${product.id}'")

        scope.launch {
            runCatching {
                val productDetails = purchaseRepository.getPurchaseByToken(product.id)
                    ?: throw Exception("purchase not found")

                purchaseProcessor.confirmPurchase(
                    productDetails,
                    InAppProductImpl(product.id, InAppProduct.InAppProductType.Consumable),
                    0
                )
            }.onFailure {
                LoggerHolder.getLogger().error("Forcing consume product failed", it)
            }
        }
    }

    /**
     * Resets productsLoaded and reloads the repository's current products. loadProducts only
     * launches the work, so this returns before the reload ends. If a load is already pending, the
     * call is dropped and the flag stays false until that load succeeds.
     */
    private suspend fun invalidateProducts() {
        if (productsLoaded) {
            productsLoaded = false
            loadProducts(productRepository.getProducts())
        }
    }

    /**
     * Created with the instance and registered in load.
     */
    private val appLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            onAppResume()
        }
    }

    /**
     * The refresh is skipped while the SDK is expected to respond or before the first load. Its
     * errors are swallowed by runCatching, so the timeout step still runs. For example, returning
     * from the SDK screen with no new intent leaves waitForSdkResponse true, which posts a
     * 10-second timeout. The flag is then cleared, so the next resume uses 1 second.
     */
    private fun onAppResume() {
        scope.launch {
            LoggerHolder.getLogger().debug(
                BillingLog.billingLogger, "onAppResume, waitForSdkResponse: $waitForSdkResponse, productsLoaded: $productsLoaded"
            )

            runCatching {
                if (!waitForSdkResponse) {
                    if (productsLoaded) {
                        // Bridges the callback-based hook into a suspend call. A synchronous throw
                        // resumes with the error, which the enclosing runCatching absorbs.
                        val hasProductDetailsChanged = suspendCancellableCoroutine<Boolean> { continuation ->
                            try {
                                hasProductDetailsChanged(ContinuationCallback(continuation))
                            } catch (e: Throwable) {
                                continuation.resumeWithException(e)
                            }
                        }

                        if (hasProductDetailsChanged) {
                            invalidateProducts()
                        } else {
                            // With unchanged details, the repository's deletePurchases is called
                            // with the current product list.
                            val products = productRepository.getProducts()
                            purchaseRepository.deletePurchases(products)
                        }
                    }
                }
            }

            // A timeout is scheduled only when none is posted and a purchase is still pending.
            if (timeoutError == null) {
                purchaseNotifier.pendingPurchaseId?.let { productId ->
                    timeoutError = PurchaseTimeoutRunnable(this@BillingCore, purchaseNotifier, productId).also {
                        if (waitForSdkResponse) {
                            // longer timeout while the billing SDK is expected to respond
                            handler.postDelayed(it, 10_000)
                        } else {
                            handler.postDelayed(it, 1_000)
                        }
                    }
                }
            }

            // Cleared after every resume, so at most one resume is treated as a return from the
            // SDK.
            waitForSdkResponse = false
        }
    }
}
