/*
 * Builds the billing objects by hand from providers. Those wrapped in DoubleCheck are made once
 * per component, lazily on first get, then shared, so the connection, repositories, queue and
 * stores read through the overrides are the very instances the processor and paid-user manager
 * were built with. Two coroutine scopes exist: a background one on the core dispatcher and a
 * main-thread one. A component is made with factory().create(core), and its providers are set up
 * when it is constructed.
 */
package j.j.c.e.b.di

import android.content.Context
import android.content.SharedPreferences
import app.analytics.dispatch.EventSink
import app.billing.queue.BillingConnector
import app.billing.queue.BillingConnectorImpl
import app.billing.queue.BillingMarker
import app.billing.queue.PaidUserManager
import app.billing.queue.PaidUserStore
import app.billing.queue.PurchaseProcessor
import app.billing.queue.PurchaseQueue
import app.billing.queue.PurchaseStore
import app.billing.queue.SharedPreferencesPurchaseStore
import app.billing.store.ProductSource
import app.billing.store.ProductSourceImpl
import app.billing.store.PurchaseRepository
import app.billing.store.PurchaseRepositoryImpl
import app.billing.store.PurchaseVerifier
import app.billing.store.ReceiptVerifier
import app.context.ForegroundGate
import app.di.providers.MoshiProvider
import app.json.JsonSerializer
import app.sdk.modules.common.di.CoreComponent
import billing.receipt.api.ReceiptApi
import com.ixtenix.felis.billing.core.LoadProductsTask
import com.ixtenix.felis.billing.core.database.BillingDatabase
import com.bradedex.mao.application.R
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The billing graph, built on the application's [CoreComponent] ([provider]). Scoped objects are
 * wrapped in DoubleCheck; the receipt API talks to the server named by R.string.billing_receipt_base_url.
 */
class DaggerBillingComponent private constructor(val provider: CoreComponent) : BillingComponent() {

    /**
     * Unscoped: each get asks the core component again.
     */
    private val contextProvider = Provider<Context> { provider.context() }
    val jsonSerializerProvider = Provider<JsonSerializer> { provider.jsonParser() }
    /**
     * One background scope per component; the SupervisorJob keeps a failing child from cancelling
     * its siblings.
     */
    private val scopeProvider = DoubleCheck.provider(Provider<CoroutineScope> {
        CoroutineScope(SupervisorJob() + provider.dispatcher())
    })
    // The billing flow's own scope (BillingCore, the store connection, the purchase queue, product
    // loading) runs on the main thread, as the connection's @UiThread work and the lifecycle
    // observers need; the stores and the verifier keep the background scope.
    private val mainScopeProvider = DoubleCheck.provider(Provider<CoroutineScope> {
        CoroutineScope(SupervisorJob() + Dispatchers.Main)
    })
    /**
     * One database per component, built on first get.
     */
    private val databaseProvider: Provider<BillingDatabase> = DoubleCheck.provider(DatabaseProvider(contextProvider))
    // Left unwrapped: PurchaseDaoProvider keeps the one DAO on the database.
    private val purchaseDaoProvider = PurchaseDaoProvider(databaseProvider)
    /**
     * Cached, so the preferences are made once and the purchase store and paid-user manager share
     * them.
     */
    private val sharedPreferencesProvider: Provider<SharedPreferences> =
        DoubleCheck.provider(SharedPreferencesProvider(contextProvider, Provider { BillingMarker() }))
    private val purchaseStoreProvider: Provider<PurchaseStore> =
        DoubleCheck.provider(Provider { SharedPreferencesPurchaseStore(sharedPreferencesProvider.get()) })
    /**
     * One connection, run on the main scope, handed to the repository, the product source and the
     * processor alike.
     */
    private val serviceConnectionProvider: Provider<BillingConnector> =
        DoubleCheck.provider(Provider { BillingConnectorImpl(mainScopeProvider.get()) })
    /**
     * The DAO goes in as a DoubleCheck.lazy, so its provider is not asked until the repository
     * first reads it, and then only once.
     */
    private val purchaseRepositoryProvider: Provider<PurchaseRepository> = DoubleCheck.provider(Provider {
        PurchaseRepositoryImpl(
            serviceConnectionProvider.get(),
            DoubleCheck.lazy(purchaseDaoProvider),
            purchaseStoreProvider.get(),
            scopeProvider.get()
        )
    })
    /**
     * Gets the core dispatcher directly rather than a scope.
     */
    private val productRepositoryProvider: Provider<ProductSource> = DoubleCheck.provider(Provider {
        ProductSourceImpl(serviceConnectionProvider.get(), purchaseRepositoryProvider.get(), provider.dispatcher())
    })
    /**
     * One queue on the main scope, shared by the processor and the paid-user manager and exposed
     * as purchaseNotifier.
     */
    private val purchaseNotifierProvider: Provider<PurchaseQueue> =
        DoubleCheck.provider(Provider { PurchaseQueue(mainScopeProvider.get()) })
    private val storeHandlerProvider: Provider<PurchaseProcessor> = DoubleCheck.provider(Provider {
        PurchaseProcessor(
            contextProvider.get(),
            provider.config(),
            productRepositoryProvider.get(),
            purchaseRepositoryProvider.get(),
            purchaseNotifierProvider.get(),
            provider.jsonParser(),
            serviceConnectionProvider.get(),
            scopeProvider.get()
        )
    })
    /**
     * Dispatchers.Main is wrapped in a lazy, read only when the manager first asks for it.
     */
    private val paidUserProvider: Provider<PaidUserStore> = DoubleCheck.provider(Provider {
        PaidUserManager(
            purchaseNotifierProvider.get(),
            provider.config(),
            purchaseRepositoryProvider.get(),
            sharedPreferencesProvider.get(),
            scopeProvider.get(),
            DoubleCheck.lazy(Provider<CoroutineDispatcher> { Dispatchers.Main })
        )
    })
    /**
     * Unscoped: each get builds a new Retrofit and reads the base url from resources again.
     */
    private val retrofitProvider = Provider<Retrofit> {
        Retrofit.Builder()
            .baseUrl(provider.context().getString(R.string.billing_receipt_base_url))
            .addConverterFactory(MoshiConverterFactory.create(MoshiProvider.get()))
            .build()
    }
    private val verificationApiProvider: Provider<ReceiptApi> = VerificationApiProvider(retrofitProvider)
    /**
     * The verifier works on the background scope, not the main one.
     */
    val purchaseVerifierProvider: Provider<PurchaseVerifier> = DoubleCheck.provider(Provider {
        ReceiptVerifier(
            provider.jsonParser(),
            verificationApiProvider.get(),
            provider.commonQueryParamsProvider(),
            provider.appSettings(),
            scopeProvider.get()
        )
    })

    /**
     * The first read builds the processor and everything it needs: context, product source,
     * repository, queue, connection and background scope.
     */
    override val storeHandler: PurchaseProcessor get() = storeHandlerProvider.get()

    /**
     * A new task on each read, like every load request.
     */
    override val loadProductsTask: LoadProductsTask
        get() = LoadProductsTask(
            mainScopeProvider.get(),
            purchaseRepositoryProvider.get(),
            productRepositoryProvider.get(),
            provider.connectivityObserver(),
            provider.applicationState()
        )
    /**
     * Forwarded from the core component on each read.
     */
    override val applicationState: ForegroundGate get() = provider.applicationState()
    /**
     * This is the main-thread scope; the background scope is not exposed.
     */
    override val scope: CoroutineScope get() = mainScopeProvider.get()
    override val backgroundDispatcher: CoroutineDispatcher get() = provider.dispatcher()
    override val serviceConnection: BillingConnector get() = serviceConnectionProvider.get()
    override val productRepository: ProductSource get() = productRepositoryProvider.get()
    override val purchaseRepository: PurchaseRepository get() = purchaseRepositoryProvider.get()
    override val purchaseNotifier: PurchaseQueue get() = purchaseNotifierProvider.get()
    override val paidUser: PaidUserStore get() = paidUserProvider.get()
    override val preferences: PurchaseStore get() = purchaseStoreProvider.get()
    override val analytics: EventSink get() = provider.analytics()

    /**
     * The only way in, since the constructor is private.
     */
    class Factory {
        fun create(coreComponent: CoreComponent): DaggerBillingComponent = DaggerBillingComponent(coreComponent)
    }

    companion object {
        @JvmStatic
        fun factory(): Factory = Factory()
    }
}
