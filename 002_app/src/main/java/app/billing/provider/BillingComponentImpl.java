/*
 * Builds the billing object graph on top of a parent component. The constructor creates providers
 * in dependency order and wraps most factories in DoubleCheck so that consumers share one lazily
 * created instance. The nested provider classes pull the context, scopes, dispatchers, config,
 * Retrofit and other services out of the parent component and pass each through
 * CoroutineUtils.checkFromComponent before returning it. getStore and getLoadProductsTask are the
 * entry points. They read the memoized repositories and processor, so all callers see the same
 * billing state.
 */
package app.billing.provider;

import android.content.Context;
import android.content.SharedPreferences;

import app.billing.database.PurchaseDao;
import app.billing.purchase.BillingHolderFactory;
import app.billing.purchase.BillingServiceConnector;
import app.billing.purchase.PaidUser;
import app.billing.purchase.PaidUserImpl;
import app.billing.purchase.PaidUserImplFactory;
import app.billing.purchase.PurchaseNotifier;
import app.billing.purchase.PurchaseNotifierFactory;
import app.billing.purchase.PurchaseProcessor;
import app.billing.purchase.PurchaseProcessorFactory;
import app.billing.purchase.PurchaseStateStore;
import app.billing.purchase.ServiceConnectionImpl;
import app.billing.purchase.ServiceConnectionImplFactory;
import app.billing.purchase.SharedPreferencesPurchaseStore;
import app.billing.purchase.SharedPreferencesPurchaseStoreFactory;
import app.billing.purchase.verification.VerificationApi;
import app.billing.repository.ProductRepository;
import app.billing.repository.ProductRepositoryImpl;
import app.billing.repository.ProductRepositoryImplFactory;
import app.billing.repository.PurchaseRepository;
import app.billing.repository.PurchaseRepositoryImpl;
import app.billing.repository.PurchaseRepositoryImplFactory;
import app.billing.repository.PurchaseVerifier;
import app.billing.repository.PurchaseVerifierImpl;
import app.billing.repository.PurchaseVerifierImplFactory;
import app.version.CoroutineUtils;

import com.ixtenix.felis.billing.core.LoadProductsTask;
import com.ixtenix.felis.billing.core.database.BillingDatabase;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import f.l.c.f.core.FelisComponent;
import app.core.FelisComponentImpl;
import app.environment.AppInfo;
import app.lifecycle.LifecycleWaiter;
import app.networking.JsonConverter;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class BillingComponentImpl extends BillingComponent {
    /**
     * Supplies the parent component's JsonConverter, which the processor and the verifier below
     * both receive.
     */
    public javax.inject.Provider<JsonConverter> analyticsProvider;
    public javax.inject.Provider<CoroutineScope> appScopeProvider;
    public javax.inject.Provider<PurchaseProcessor> billingHandlerProvider;
    public javax.inject.Provider<PurchaseDao> billingDaoProvider;
    public javax.inject.Provider<BillingDatabase> billingDatabaseProvider;
    public javax.inject.Provider<PurchaseVerifierImpl> billingStateProvider;
    public javax.inject.Provider<PurchaseVerifier> billingSyncProvider;
    public javax.inject.Provider<Context> contextProvider;
    public javax.inject.Provider<Config> configProvider;
    /**
     * Holds the service CoroutineDispatcher from the parent component, which is handed to
     * PaidUserImplFactory.
     */
    public javax.inject.Provider<CoroutineDispatcher> coroutineScopeProvider;
    public final FelisComponent component;
    public javax.inject.Provider<PaidUserImpl> productDataProvider;
    public javax.inject.Provider<ProductRepositoryImpl> productLoaderProvider;
    /**
     * Holds the parent's network CoroutineScope. The purchase repository, processor, paid-user
     * factory and verifier all receive it.
     */
    public javax.inject.Provider<CoroutineScope> networkScopeProvider;
    public javax.inject.Provider<BillingServiceConnector> localStoreProvider;
    public javax.inject.Provider<CoroutineDispatcher> ioScopeProvider;
    public javax.inject.Provider<PurchaseRepository> purchaseManagerProvider;
    public javax.inject.Provider<PurchaseStateStore> userStateProvider;
    public javax.inject.Provider<ProductRepository> purchaseFlowProvider;
    public javax.inject.Provider<SharedPreferencesPurchaseStore> paidUserProvider;
    public javax.inject.Provider<PaidUser> purchaseSyncProvider;
    public javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;
    public javax.inject.Provider<PurchaseNotifier> apiClientProvider;
    public javax.inject.Provider<ServiceConnectionImpl> purchaseRepositoryProvider;
    public javax.inject.Provider<retrofit2.Retrofit> retrofitClientProvider;
    public javax.inject.Provider<VerificationApi> verificationApiProvider;
    public javax.inject.Provider<PurchaseRepositoryImpl> verificationRequestProvider;
    public javax.inject.Provider<CommonQueryParamsProvider> queryParamsProvider;
    public javax.inject.Provider<AppInfo> subscriptionProvider;

    /**
     * Each field is assigned before a later factory reads it. For example, localStoreProvider is
     * set before the purchase repository factory takes it, and purchaseManagerProvider before the
     * product repository factory does. Moving a line below its first use would pass a null
     * provider into a factory.
     */
    public BillingComponentImpl(FelisComponent component1, BillingModule module) {
        component = component1;
        analyticsProvider = new AnalyticsProvider(component1);
        ApplicationScopeProvider applicationScopeProvider = new ApplicationScopeProvider(component1);
        appScopeProvider = applicationScopeProvider;
        // purchaseRepositoryProvider keeps the unwrapped factory. localStoreProvider wraps the
        // same factory in DoubleCheck, and every consumer below is given localStoreProvider, so
        // they share one service connection.
        ServiceConnectionImplFactory serviceConnectionFactory = new ServiceConnectionImplFactory(applicationScopeProvider);
        purchaseRepositoryProvider = serviceConnectionFactory;
        localStoreProvider = dagger.internal.DoubleCheck.provider(serviceConnectionFactory);
        ContextProvider contextProvider2 = new ContextProvider(component1);
        contextProvider = contextProvider2;
        // The database is memoized here, so the unwrapped DAO factory below always resolves
        // against this single database. The DAO itself is then cached on that database.
        billingDatabaseProvider = dagger.internal.DoubleCheck.provider(new BillingDatabaseFactory(contextProvider2));
        billingDaoProvider = new BillingDaoFactory(this.billingDatabaseProvider);
        javax.inject.Provider<Context> preferencesContextProvider = contextProvider;
        // The shared BillingHolderFactory instance serves as the migration provider for the
        // preferences factory.
        BillingHolderFactory migrationFactory = BillingHolderFactory.InstanceHolder.INSTANCE;
        // Memoizing the preferences means the factory's legacy-flag copy runs only on the first
        // get in this component.
        javax.inject.Provider<SharedPreferences> preferencesProvider = dagger.internal.DoubleCheck.provider(new PaidUserPrefsFactory(preferencesContextProvider, migrationFactory));
        sharedPreferencesProvider = preferencesProvider;
        SharedPreferencesPurchaseStoreFactory purchaseStoreFactory = new SharedPreferencesPurchaseStoreFactory(preferencesProvider);
        paidUserProvider = purchaseStoreFactory;
        // userStateProvider shares one purchase store built over the memoized preferences, while
        // paidUserProvider keeps the unwrapped factory.
        userStateProvider = dagger.internal.DoubleCheck.provider(purchaseStoreFactory);
        DispatcherProvider dispatcherProvider = new DispatcherProvider(component1);
        networkScopeProvider = dispatcherProvider;
        // Arguments go in the factory's order: the shared service connection, the DAO, the shared
        // purchase store, then the network scope.
        PurchaseRepositoryImplFactory purchaseRepositoryFactory = new PurchaseRepositoryImplFactory(localStoreProvider, billingDaoProvider, userStateProvider, dispatcherProvider);
        this.verificationRequestProvider = purchaseRepositoryFactory;
        // Memoizing this repository is what lets the product repository, processor, paid-user
        // factory and getLoadProductsTask all work on one purchase repository.
        this.purchaseManagerProvider = dagger.internal.DoubleCheck.provider(purchaseRepositoryFactory);
        IoScopeProvider ioScopeProvider2 = new IoScopeProvider(component1);
        ioScopeProvider = ioScopeProvider2;
        // The product repository takes the io dispatcher, not the network scope, together with the
        // shared connection and purchase repository.
        ProductRepositoryImplFactory productRepositoryFactory = new ProductRepositoryImplFactory(this.localStoreProvider, this.purchaseManagerProvider, ioScopeProvider2);
        this.productLoaderProvider = productRepositoryFactory;
        // purchaseFlowProvider is the shared ProductRepository used by the processor and by
        // getLoadProductsTask, and productLoaderProvider is the unwrapped factory.
        this.purchaseFlowProvider = dagger.internal.DoubleCheck.provider(productRepositoryFactory);
        this.configProvider = new ConfigProvider(component1);
        // The notifier gets the application scope, while the processor below gets the network
        // scope. Both are CoroutineScope, so swapping them still compiles; keep each argument in the factory's
        // parameter order.
        PurchaseNotifierFactory notifierFactory = new PurchaseNotifierFactory(appScopeProvider);
        // The notifier is memoized because the processor and the paid-user factory both take
        // apiClientProvider and must see the same instance.
        apiClientProvider = dagger.internal.DoubleCheck.provider(notifierFactory);
        PurchaseProcessorFactory processorFactory = new PurchaseProcessorFactory(contextProvider, configProvider, purchaseFlowProvider, this.purchaseManagerProvider, apiClientProvider, analyticsProvider, localStoreProvider, networkScopeProvider);
        // The processor is memoized, which is why getStore returns the same PurchaseProcessor on
        // every call.
        billingHandlerProvider = dagger.internal.DoubleCheck.provider(processorFactory);
        ServiceScopeProvider serviceScopeProvider = new ServiceScopeProvider(component1);
        coroutineScopeProvider = serviceScopeProvider;
        // serviceScopeProvider and ioScopeProvider are both CoroutineDispatcher, and this factory takes the service
        // one.
        PaidUserImplFactory paidUserFactory = new PaidUserImplFactory(apiClientProvider, configProvider, purchaseManagerProvider, sharedPreferencesProvider, networkScopeProvider, serviceScopeProvider);
        // productDataProvider holds the unwrapped paid-user factory, and purchaseSyncProvider is
        // the shared PaidUser built from it.
        productDataProvider = paidUserFactory;
        purchaseSyncProvider = dagger.internal.DoubleCheck.provider(paidUserFactory);
        RetrofitProvider retrofitProvider = new RetrofitProvider(component1);
        retrofitClientProvider = retrofitProvider;
        // This provider is not memoized, so each get calls retrofit.create again.
        verificationApiProvider = new VerificationApiFactory(retrofitProvider);
        queryParamsProvider = new CommonQueryParamsProvider2(component1);
        SubscriptionProvider subscriptionProvider2 = new SubscriptionProvider(component1);
        subscriptionProvider = subscriptionProvider2;
        // Both the verifier and the paid-user factory take networkScopeProvider, so verification
        // and paid-user work run on the parent's network scope.
        PurchaseVerifierImplFactory verifierFactory = new PurchaseVerifierImplFactory(analyticsProvider, verificationApiProvider, queryParamsProvider, subscriptionProvider2, networkScopeProvider);
        billingStateProvider = verifierFactory;
        // billingSyncProvider shares one PurchaseVerifier, and billingStateProvider keeps the
        // unwrapped factory.
        this.billingSyncProvider = dagger.internal.DoubleCheck.provider(verifierFactory);
    }

    /**
     * Returns the parent component's service CoroutineDispatcher. Every get asks the parent again,
     * because nothing is cached at this level.
     */
    public static final class ServiceScopeProvider implements javax.inject.Provider<CoroutineDispatcher> {
        public final FelisComponent component;

        public ServiceScopeProvider(FelisComponent felisComponent) {
            this.component = felisComponent;
        }

        @Override
        public CoroutineDispatcher get() {
            CoroutineDispatcher coroutineScope = this.component.getServiceScope();
            CoroutineUtils.checkFromComponent(coroutineScope);
            return coroutineScope;
        }
    }

    /**
     * Casts the parent to the concrete component implementation to reach its Retrofit provider. A
     * parent of any other FelisComponent type makes get throw ClassCastException.
     */
    public static final class RetrofitProvider implements javax.inject.Provider<retrofit2.Retrofit> {
        public final FelisComponent component;

        public RetrofitProvider(FelisComponent felisComponent) {
            this.component = felisComponent;
        }

        @Override
        public retrofit2.Retrofit get() {
            retrofit2.Retrofit retrofit = ((FelisComponentImpl) this.component).retrofitProvider.get();
            CoroutineUtils.checkFromComponent(retrofit);
            return retrofit;
        }
    }

    /**
     * Returns the parent's AppInfo, which the verifier factory receives.
     */
    public static final class SubscriptionProvider implements javax.inject.Provider<AppInfo> {
        public final FelisComponent component;

        public SubscriptionProvider(FelisComponent felisComponent) {
            this.component = felisComponent;
        }

        @Override
        public AppInfo get() {
            AppInfo subscription = this.component.getAppInfo();
            CoroutineUtils.checkFromComponent(subscription);
            return subscription;
        }
    }

    /**
     * Reads the common query parameters through the same cast to the concrete component
     * implementation, so it shares the ClassCastException case with RetrofitProvider.
     */
    public static final class CommonQueryParamsProvider2 implements javax.inject.Provider<CommonQueryParamsProvider> {
        public final FelisComponent component;

        public CommonQueryParamsProvider2(FelisComponent felisComponent) {
            this.component = felisComponent;
        }

        @Override
        public CommonQueryParamsProvider get() {
            CommonQueryParamsProvider commonQueryParamsProvider = ((FelisComponentImpl) this.component).commonQueryParamsProvider.get();
            CoroutineUtils.checkFromComponent(commonQueryParamsProvider);
            return commonQueryParamsProvider;
        }
    }

    /**
     * Returns the parent's Config, used by the processor and the paid-user factory.
     */
    public static final class ConfigProvider implements javax.inject.Provider<Config> {
        public final FelisComponent component;

        public ConfigProvider(FelisComponent felisComponent) {
            this.component = felisComponent;
        }

        @Override
        public Config get() {
            Config config = this.component.getConfig();
            CoroutineUtils.checkFromComponent(config);
            return config;
        }
    }

    /**
     * Returns the parent's JsonConverter on each get.
     */
    public static final class AnalyticsProvider implements javax.inject.Provider<JsonConverter> {
        public final FelisComponent component;

        public AnalyticsProvider(FelisComponent felisComponent) {
            this.component = felisComponent;
        }

        @Override
        public JsonConverter get() {
            JsonConverter jsonConverter = this.component.getJsonConverter();
            CoroutineUtils.checkFromComponent(jsonConverter);
            return jsonConverter;
        }
    }

    /**
     * Returns the parent's Context, which the database and preferences factories and the processor
     * use.
     */
    public static final class ContextProvider implements javax.inject.Provider<Context> {
        public final FelisComponent component;

        public ContextProvider(FelisComponent felisComponent) {
            this.component = felisComponent;
        }

        @Override
        public Context get() {
            Context context = this.component.getContext();
            CoroutineUtils.checkFromComponent(context);
            return context;
        }
    }

    /**
     * Returns the parent's application CoroutineScope, used by the service connection and the
     * notifier.
     */
    public static final class ApplicationScopeProvider implements javax.inject.Provider<CoroutineScope> {
        public final FelisComponent component;

        public ApplicationScopeProvider(FelisComponent felisComponent) {
            this.component = felisComponent;
        }

        @Override
        public CoroutineScope get() {
            CoroutineScope coroutineScope = this.component.getApplicationScope();
            CoroutineUtils.checkFromComponent(coroutineScope);
            return coroutineScope;
        }
    }

    /**
     * Returns the parent's network scope. Its return type is a CoroutineScope, not a dispatcher.
     */
    public static final class DispatcherProvider implements javax.inject.Provider<CoroutineScope> {
        public final FelisComponent component;

        public DispatcherProvider(FelisComponent felisComponent) {
            this.component = felisComponent;
        }

        @Override
        public CoroutineScope get() {
            CoroutineScope coroutineDispatcher = this.component.getNetworkScope();
            CoroutineUtils.checkFromComponent(coroutineDispatcher);
            return coroutineDispatcher;
        }
    }

    /**
     * Returns the parent's io CoroutineDispatcher, which goes only to the product repository
     * factory.
     */
    public static final class IoScopeProvider implements javax.inject.Provider<CoroutineDispatcher> {
        public final FelisComponent component;

        public IoScopeProvider(FelisComponent felisComponent) {
            this.component = felisComponent;
        }

        @Override
        public CoroutineDispatcher get() {
            CoroutineDispatcher coroutineScope = this.component.getIoScope();
            CoroutineUtils.checkFromComponent(coroutineScope);
            return coroutineScope;
        }
    }

    @Override
    public PurchaseProcessor getStore() {
        // The same memoized processor comes back on every call, so repeated calls share one
        // PurchaseProcessor.
        return this.billingHandlerProvider.get();
    }

    @Override
    public LoadProductsTask getLoadProductsTask() {
        // Unlike the repositories, the scope, the connectivity observer and the lifecycle waiter
        // are fetched straight from the parent on each call rather than through this component's
        // providers.
        CoroutineScope applicationScope = this.component.getApplicationScope();
        CoroutineUtils.checkFromComponent(applicationScope);
        PurchaseRepository purchaseRepository = this.purchaseManagerProvider.get();
        ProductRepository productRepository = this.purchaseFlowProvider.get();
        ConnectivityObserver connectivityObserver = this.component.getConnectivityObserver();
        CoroutineUtils.checkFromComponent(connectivityObserver);
        LifecycleWaiter lifecycleWaiter = this.component.getLifecycleWaiter();
        CoroutineUtils.checkFromComponent(lifecycleWaiter);
        // A new task is built on every call, but each one shares the memoized purchase and product
        // repositories.
        LoadProductsTask loadProductsTask = new LoadProductsTask(applicationScope, purchaseRepository, productRepository, connectivityObserver, lifecycleWaiter);
        return loadProductsTask;
    }
}
