/*
 * Wires the process-wide object graph by hand. Each dependency is a javax.inject Provider over its
 * factory, wrapped in DoubleCheck where one shared instance is wanted and left plain where each
 * get may build anew. Providers reach each other through lambdas, so the only values requested
 * while the constructor runs are the foreground gate, through its eager get, and the lifecycle
 * waiter. platformInfoProvider and configProviderInternal are lateinit and set in init, after
 * every initializer above it. install builds the component, publishes it to NetworkComponent,
 * ServiceLocator, CoreComponent and a FelisComponentImpl over the same providers, then forces the
 * uid manager, tracked analytics and heartbeat and hooks the config, session and lifecycle
 * observers.
 */
package app.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import analytics.legacy.store.LegacyEventMigrator
import analytics.legacy.store.StorageCacheFactory
import app.di.providers.LegacyBqEventStoreProvider
import analytics.tracker.EventTracker
import analytics.tracker.counter.PrefsStorageFactory
import analytics.tracker.counter.VideoCounter
import analytics.tracker.sender.DaoUploaderFactory
import analytics.tracker.sender.EventQueue
import analytics.tracker.sender.TrackerFactory
import analytics.tracker.sender.UploaderFactory
import androidx.room.migration.Migration
import app.analytics.dispatch.AnalyticsRouter
import app.analytics.dispatch.AnalyticsRouterImplFactory
import app.analytics.dispatch.EventSink
import app.analytics.dispatch.LegacyEventMapper
import app.analytics.dispatch.LegacyEventMapperFactory
import app.analytics.factory.ServiceLocator
import app.analytics.factory.ServiceProvider
import app.analytics.factory.ServiceProviderImpl
import app.context.ProcessForegroundGateFactory
import app.context.ForegroundGate
import app.device.time.TimeChangeObserver
import app.connectivity.test.ConnectivityChangeObserverFactory
import app.remote.config.model.FetchState
import androidx.lifecycle.Observer
import app.di.providers.AnalyticsApiProvider
import app.di.providers.AnalyticsEventsDaoProvider
import app.di.providers.AnalyticsTrackersProvider
import app.di.providers.ComplianceProvider
import app.di.providers.ConnectivityObserverProvider
import app.di.providers.CoroutineModule
import app.di.providers.DatabaseProvider
import app.di.providers.HeartbeatApiProvider
import app.di.providers.HeartbeatManagerProvider
import app.di.providers.MoshiProvider
import app.di.providers.RetrofitProvider
import app.di.providers.TrackedAnalyticsProvider
import app.di.providers.UidProvidersProvider
import app.json.JsonSerializer
import app.json.MoshiJsonSerializer
import app.lifecycle.ApplicationLifecycleWaiter
import app.model.ApplicationSettings
import app.model.NetworkComponent
import app.platform.info.AndroidDeviceInfo
import app.platform.info.AppSettings
import app.platform.info.EnvironmentInfoFactory
import app.platform.info.ExtendedAppSettings
import com.ixtenix.felis.core.info.InstalledAppsProvider
import app.sdk.modules.common.di.CoreComponent
import app.sdk.core.platform.di.CoreComponent as InventoryCoreComponent
import app.signature.AndroidSignatureProvider
import app.uid.provider.PreferencesStoreFactory
import app.uid.provider.PreferencesUidStore
import app.uid.provider.LocalFileUidProviderFactory
import app.uid.provider.LocalFileUidProvider
import app.uid.provider.UidProvider as UidSource
import app.environment.InstalledAppsProviderImpl
import app.analytics.Analytics
import app.lib.core.impl.di.FelisComponentImpl
import app.uid.intent.UidRequestActivitiesHandler
import f.l.c.f.core.FelisComponent
import app.wrapper.AnalyticsBridge
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.service.networking.NetworkingService
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.database.FelisDatabase
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import app.cache.storage.FileMetadataStoreFactory
import app.di.providers.CoreModule
import app.di.providers.InternalApiProvider
import app.di.providers.OkHttpClientProvider
import app.di.providers.PluginsProvider
import app.di.providers.RemoteConfigApiProvider
import app.di.providers.StorageCacheProvider
import app.felis.bridge.CountryManagerImpl
import app.felis.bridge.DeviceInfoProvider
import app.network2.PostBodyProviderFactory
import app.network2.RemoteConfigMetadataStoreFactory
import app.network2.RemoteConfigCacheFactory
import app.network2.InstalledAppsScopeFactory
import app.network2.QueryParamsFactory
import app.network2.RemoteConfigFactory
import app.network2.RemoteConfigProviderFactory
import app.network2.RemoteConfigLoaderFactory
import app.provider.RefreshIntervalHolderFactory
import app.device.time.DeviceTimeFactory
import app.device.time.SharedPrefsStoreFactory
import app.session.LifecycleCallbacks
import app.session.tracking.ApplicationState
import app.session.tracking.PreferencesMigratorFactory
import app.session.tracking.SceneTimeTrackerFactory
import app.session.tracking.SessionFactory
import app.session.tracking.SessionLifecycleObserver
import felis.util.SharedPrefsMigrator
import heartbeat.HeartbeatManager
import app.di.providers.ServiceDiscoveryApiProvider
import app.di.providers.ServiceTrackersProvider
import app.felis.bridge.NullDeviceIdProvider
import app.layout.AccountManager
import app.networking.DefaultQueryParamsFactory
import app.networking.RestClientFactory
import app.networking.RestClient
import app.signature.ContextSignatureGenerator
import app.signature.SignatureGenerator
import app.wrapper.ExternalNetworkingAdapter
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import servicediscovery.DiscoveryStore
import servicediscovery.PrefsStoreFactory
import uid.retrieval.SettingsManagerFactory
import uid.retrieval.UidManager

/**
 * The application-wide core graph, written in the style of the generated components: every
 * binding is a provider over the program's own factories, DoubleCheck where it is one per process.
 * It is the NetworkComponent that ServiceLocator and NetworkComponent.instance hand out (with the
 * ApplicationSettings that their callers cast it to) and the CoreComponent that feature components
 * (billing) are built on. [install] publishes it; CoreInitProvider calls it at process start.
 */
internal class NetworkComponentImpl(application: Application) : app.model.NetworkComponentImpl(), ApplicationSettings, CoreComponent,
    InventoryCoreComponent {

    /**
     * Every get returns the one application object, so no DoubleCheck is needed.
     */
    private val applicationProvider: Provider<Application> = Provider { application }
    /**
     * Always the application context, never an activity, so anything built from it outlives
     * activities without holding one.
     */
    private val contextProvider: Provider<Context> = Provider<Context> { application.applicationContext }
    /**
     * Memoized and built on first get, which reads platformInfoProvider; that lateinit is only set
     * in init, so the preferences must not be asked for before the constructor finishes. The
     * migrator set holds the single migrator from the PreferencesMigratorFactory holder, cast to
     * SharedPrefsMigrator.
     */
    private val preferencesProvider: Provider<SharedPreferences> = DoubleCheck.provider(Provider {
        CoreModule.provideSharedPreferences(contextProvider.get(), platformInfoProvider.get(), setOf(PreferencesMigratorFactory.Holder.INSTANCE.get() as SharedPrefsMigrator))
    })

    /**
     * The default, network and storage dispatchers are each created once per component and shared
     * by every scope and getter that names them.
     */
    private val defaultDispatcherProvider: Provider<CoroutineDispatcher> =
        DoubleCheck.provider(Provider { CoroutineModule.createDefaultDispatcher() })
    private val networkDispatcherProvider: Provider<CoroutineDispatcher> =
        DoubleCheck.provider(Provider { CoroutineModule.createNetworkDispatcher() })
    private val storageDispatcherProvider: Provider<CoroutineDispatcher> =
        DoubleCheck.provider(Provider { CoroutineModule.createStorageDispatcher() })
    /**
     * Not memoized: createMainDispatcher is called again on each get, here, in the main scope
     * below and on every mainDispatcher read.
     */
    private val mainDispatcherProvider: Provider<CoroutineDispatcher> = Provider { CoroutineModule.createMainDispatcher() }
    /**
     * The default scope; the scope and defaultScope getters both hand out this one instance.
     */
    private val scopeProvider: Provider<CoroutineScope> =
        DoubleCheck.provider(Provider { CoroutineModule.createScopeForDefault(defaultDispatcherProvider.get()) })
    // Config's LiveData is set from this scope, so it runs on the main thread.
    private val mainScopeProvider: Provider<CoroutineScope> =
        DoubleCheck.provider(Provider { CoroutineModule.createScope(mainDispatcherProvider.get()) })
    /**
     * The IO scope is built on the network dispatcher, not the storage one; the connectivity
     * observer, session, remote config and heartbeat run on it.
     */
    private val backgroundScopeProvider: Provider<CoroutineScope> =
        DoubleCheck.provider(Provider { CoroutineModule.createScopeForIo(networkDispatcherProvider.get()) })

    // The foreground gate and the lifecycle waiter are built with the component, at process start:
    // each only sees activities created after it.
    @Suppress("UNCHECKED_CAST")
    private val applicationStateProvider: Provider<ForegroundGate> =
        DoubleCheck.provider(ProcessForegroundGateFactory(applicationProvider) as Provider<ForegroundGate>).also { it.get() }
    /**
     * Built eagerly, from the application alone; the same object goes to the connectivity
     * observer, the installed apps provider and, through install, FelisComponentImpl.
     */
    private val lifecycleWaiter = ApplicationLifecycleWaiter(application)
    private val lifecycleWaiterProvider = Provider { lifecycleWaiter }
    /**
     * One serializer for the whole graph, wrapping MoshiProvider.get(), the same call the Retrofit
     * provider receives.
     */
    private val jsonParserProvider: Provider<JsonSerializer> =
        DoubleCheck.provider(Provider<JsonSerializer> { MoshiJsonSerializer(MoshiProvider.get()) })
    /**
     * Memoized once; connectivityObserverProvider only narrows its type, so every reader shares
     * this observer, built with the lifecycle waiter and the background scope.
     */
    private val connectivityObserverBaseProvider = DoubleCheck.provider(
        ConnectivityObserverProvider(contextProvider, Provider { lifecycleWaiterProvider.get() }, backgroundScopeProvider)
    )
    private val connectivityObserverProvider: Provider<ConnectivityObserver> = Provider { connectivityObserverBaseProvider.get() }

    /**
     * The service discovery store, kept in the shared preferences; the OkHttp client, uploader,
     * config loader, config cache and ServiceProviderImpl all take this one memoized store.
     */
    @Suppress("UNCHECKED_CAST")
    private val discoveryStoreProvider: Provider<DiscoveryStore> = DoubleCheck.provider(InternalApiProvider(
        PrefsStoreFactory(preferencesProvider, application) as Provider<DiscoveryStore>
    ))

    // The app, device, compliance and signature params every backend request carries.
    private val commonQueryParamsProviderProvider: Provider<CommonQueryParamsProvider> = DoubleCheck.provider(typed(DefaultQueryParamsFactory(
        contextProvider, Provider { configProviderInternal.get() }, Provider { complianceProvider.get() },
        Provider { platformInfoProvider.get() }, Provider<AccountManager> { NullDeviceIdProvider() },
        Provider<SignatureGenerator> { ContextSignatureGenerator(contextProvider.get()) }, connectivityObserverProvider
    )))

    /**
     * One HTTP client for the process; every Retrofit API below goes through it, so all of them
     * share its discovery store, common params and plugins.
     */
    private val okHttpClientProvider: Provider<OkHttpClient> = DoubleCheck.provider(OkHttpClientProvider(
        networkDispatcherProvider, Provider { platformInfoProvider.get() }, typed(discoveryStoreProvider),
        commonQueryParamsProviderProvider, typed(PluginsProvider(contextProvider))
    ))
    /**
     * Not memoized here; each API provider that takes it asks it for itself, while the OkHttp
     * client beneath stays the single memoized one.
     */
    private val retrofitProvider = RetrofitProvider(okHttpClientProvider, Provider { MoshiProvider.get() })
    // The compliance module's networking goes through the REST client over the discovery API.
    private val networkingServiceProvider: Provider<NetworkingService> = DoubleCheck.provider(Provider {
        // This REST client is built once, inside the memoized lambda; the restClient getter builds
        // a separate one on each read.
        ExternalNetworkingAdapter(typed<RestClient>(RestClientFactory(ServiceDiscoveryApiProvider(retrofitProvider),
            commonQueryParamsProviderProvider, networkDispatcherProvider)).get())
    })
    // Analytics: the router queues events until TrackedAnalyticsProvider hands it its trackers.
    @Suppress("UNCHECKED_CAST")
    private val databaseProvider: Provider<FelisDatabase> = DoubleCheck.provider(DatabaseProvider(
        contextProvider,
        StorageCacheFactory(LegacyBqEventStoreProvider(contextProvider), jsonParserProvider) as Provider<LegacyEventMigrator>,
        Provider { emptySet<Migration>() }
    ) as Provider<FelisDatabase>)
    /**
     * Both are assigned in init; the lambdas above read them only when invoked, so any get that
     * reaches them before init ends throws UninitializedPropertyAccessException.
     */
    private lateinit var configProviderInternal: Provider<Config>
    private lateinit var platformInfoProvider: Provider<ExtendedAppSettings>
    /**
     * The queue stores events through the analytics DAO of the memoized database and sends them
     * with an uploader built from the analytics API, settings, config, common params, discovery
     * store and connectivity.
     */
    @Suppress("UNCHECKED_CAST")
    private val eventQueueProvider: Provider<EventQueue> = DoubleCheck.provider(DaoUploaderFactory(
        AnalyticsEventsDaoProvider(databaseProvider),
        UploaderFactory(AnalyticsApiProvider(retrofitProvider), Provider { platformInfoProvider.get() },
            Provider { configProviderInternal.get() }, commonQueryParamsProviderProvider,
            discoveryStoreProvider, connectivityObserverProvider) as Provider<analytics.tracker.sender.EventSender>
    ) as Provider<EventQueue>)
    // What the graph's own parts log to: the router itself, so that the trackers' dependencies
    // (session, uid, settings) can take it; the holders hand out the tracked one.
    private val analyticsProvider: Provider<EventSink> = Provider { analyticsRouterProvider.get() }

    // The started activities that the scene timers count; the session's activity callbacks keep it.
    private val sceneStateProvider: Provider<ApplicationState> = DoubleCheck.provider(Provider { ApplicationState() })
    /**
     * One session per process, persisted in the shared preferences; its scene time tracker counts
     * from the sceneState that the LifecycleCallbacks registered in install keep up to date.
     */
    private val sessionProvider: Provider<Session> = DoubleCheck.provider(typed(SessionFactory(
        preferencesProvider,
        typed(SceneTimeTrackerFactory(preferencesProvider, sceneStateProvider)),
        backgroundScopeProvider, jsonParserProvider, analyticsProvider, Provider { platformInfoProvider.get() }
    )))
    /**
     * The device time store and observer; install hooks this same instance to config fetches and
     * to session changes.
     */
    private val deviceTimeProviderInternal: Provider<TimeChangeObserver> = DoubleCheck.provider(typed(DeviceTimeFactory(
        typed(SharedPrefsStoreFactory(preferencesProvider)), analyticsProvider, Provider { configProviderInternal.get() },
        backgroundScopeProvider
    )))
    /**
     * The default tracker reads the foreground gate, event queue, config, settings, connectivity
     * and session and runs on the default scope; only AnalyticsTrackersProvider takes it.
     */
    @Suppress("UNCHECKED_CAST")
    private val defaultTrackerProvider: Provider<EventTracker> = DoubleCheck.provider(TrackerFactory(
        applicationStateProvider, eventQueueProvider, Provider { configProviderInternal.get() },
        Provider { platformInfoProvider.get() }, connectivityObserverProvider, sessionProvider, scopeProvider
    ) as Provider<EventTracker>)
    /**
     * The router is built without trackers, from the legacy mapper, the default scope and the
     * video counter kept in the preferences; analyticsProvider and analytics() both resolve to
     * this instance.
     */
    @Suppress("UNCHECKED_CAST")
    private val analyticsRouterProvider: Provider<AnalyticsRouter> = DoubleCheck.provider(AnalyticsRouterImplFactory(
        LegacyEventMapperFactory(jsonParserProvider) as Provider<LegacyEventMapper>,
        scopeProvider,
        PrefsStorageFactory(preferencesProvider) as Provider<VideoCounter>
    ) as Provider<AnalyticsRouter>)
    /**
     * The router joined with the default and service trackers; memoized, first asked for in
     * install, and handed out by the analytics property and, cast to Analytics, to
     * FelisComponentImpl.
     */
    private val trackedAnalyticsProvider = DoubleCheck.provider(TrackedAnalyticsProvider(
        analyticsRouterProvider,
        AnalyticsTrackersProvider(defaultTrackerProvider, contextProvider),
        ServiceTrackersProvider(contextProvider)
    ))

    /**
     * Compliance logs through an AnalyticsBridge over the router rather than the tracked sink, and
     * takes its factory from the ServiceProvider holder cast to ComplianceFactory, so a wrong
     * holder type fails on first get.
     */
    private val complianceProvider: Provider<Compliance> = DoubleCheck.provider(ComplianceProvider(
        contextProvider,
        Provider { AnalyticsBridge(analyticsProvider.get()) },
        networkingServiceProvider,
        Provider { app.di.providers.ServiceProvider.Holder.INSTANCE.get() as app.compliance.loader.ComplianceFactory }
    ))

    // UID: the sources asked in order, the prefs and ".uid" file stores; registered on the
    // application so that the first activity starts the retrieval.
    private val installedAppsProvider = DoubleCheck.provider(Provider {
        // One installed-apps provider, waiting on the lifecycle waiter and working on the default
        // dispatcher; the installedApps getter, the uid sources and the post body's installed-apps
        // scope share it.
        InstalledAppsProviderImpl(contextProvider.get(), lifecycleWaiterProvider.get(), defaultDispatcherProvider.get())
    })
    // The one handler of UID requests through sibling apps' file intents: the file-intent source
    // starts UidRequestActivity, which reports back to it through the library component.
    private val uidRequestActivitiesHandlerProvider: Provider<UidRequestActivitiesHandler> =
        DoubleCheck.provider(Provider { UidRequestActivitiesHandler() })
    /**
     * Not memoized; its only reader is the uid manager's factory below, whose lambda runs once
     * because that provider is memoized.
     */
    private val uidSourcesProvider: Provider<Array<UidSource>> = UidProvidersProvider(
        applicationStateProvider, contextProvider, Provider { installedAppsProvider.get() }, uidRequestActivitiesHandlerProvider,
        analyticsProvider, defaultDispatcherProvider, mainDispatcherProvider, storageDispatcherProvider
    )
    /**
     * Built and registered on the application on first get, which install forces; being memoized,
     * register runs once. Environment info, remote config and the heartbeat reach the manager
     * through lambdas, so none of them builds it early.
     */
    @Suppress("UNCHECKED_CAST")
    private val uidManagerProvider: Provider<UidManager> = DoubleCheck.provider(Provider {
        (SettingsManagerFactory(
            typed(uidSourcesProvider),
            PreferencesStoreFactory(preferencesProvider) as Provider<PreferencesUidStore>,
            LocalFileUidProviderFactory(contextProvider, analyticsProvider, storageDispatcherProvider) as Provider<LocalFileUidProvider>,
            analyticsProvider,
            backgroundScopeProvider,
            mainDispatcherProvider
        ).get() as UidManager).also { it.register(application) }
    })

    // Remote config: the loader posts to the config host that service discovery names; the
    // repository keeps the result in its metadata store and disk cache.
    private val metadataProvider: Provider<Any> = DoubleCheck.provider(typed(RemoteConfigMetadataStoreFactory(contextProvider, jsonParserProvider)))
    /**
     * Reads platform info, so like the preferences it must not be asked for before init has set
     * platformInfoProvider.
     */
    private val storageDirectoryProvider = DoubleCheck.provider(Provider { CoreModule.provideStorageDirectory(platformInfoProvider.get()) })
    /**
     * The config disk cache: files in the storage directory, their metadata in the same directory
     * written on the storage dispatcher, and background work on the background scope.
     */
    private val storageCacheProvider: Provider<Any> = DoubleCheck.provider(typed(StorageCacheProvider(
        storageDirectoryProvider,
        typed(FileMetadataStoreFactory(storageDirectoryProvider, storageDispatcherProvider)),
        backgroundScopeProvider
    )))
    /**
     * Not memoized: each get builds a new post body provider; its only reader is the loader
     * factory below, which is not memoized either.
     */
    private val postBodyProvider: Provider<Any> = typed(PostBodyProviderFactory(
        contextProvider, Provider { platformInfoProvider.get() }, Provider { configProviderInternal.get() },
        Provider { DeviceInfoProvider(contextProvider.get()) }, Provider { CountryManagerImpl(contextProvider.get()) },
        typed(InstalledAppsScopeFactory(typed(installedAppsProvider), defaultDispatcherProvider)),
        analyticsProvider, complianceProvider, defaultDispatcherProvider
    ))
    /**
     * Builds the config loader from the remote config API, discovery store, connectivity, query
     * params and post body; only remoteConfigFactory reads it.
     */
    private val remoteConfigLoaderProvider: Provider<Any> = typed(RemoteConfigLoaderFactory(
        RemoteConfigApiProvider(retrofitProvider), discoveryStoreProvider, connectivityObserverProvider,
        typed(QueryParamsFactory(contextProvider, complianceProvider, connectivityObserverProvider,
            commonQueryParamsProviderProvider, defaultDispatcherProvider)),
        typed(postBodyProvider), analyticsProvider, Provider { platformInfoProvider.get() }
    ))
    // The repository is initialized as it is built: it loads its cache and refreshes on resume.
    private val remoteConfigRepositoryProvider: Provider<RemoteConfigRepository> = DoubleCheck.provider(Provider {
        (remoteConfigFactory.get() as RemoteConfigRepository).also { it.initialize() }
    })
    /**
     * Declared after the repository provider that reads it; this works because that provider's
     * lambda reads the field only on get, after construction.
     */
    private val remoteConfigFactory = RemoteConfigFactory(
        applicationStateProvider, typed(remoteConfigLoaderProvider), typed(metadataProvider),
        typed(RefreshIntervalHolderFactory.Holder.INSTANCE), jsonParserProvider, connectivityObserverProvider,
        typed(RemoteConfigCacheFactory(typed(storageCacheProvider), typed(metadataProvider),
            Provider { platformInfoProvider.get() }, discoveryStoreProvider)),
        Provider<uid.retrieval.UidProvider> { uidManagerProvider.get() }, Provider { platformInfoProvider.get() },
        discoveryStoreProvider, analyticsProvider, backgroundScopeProvider, defaultDispatcherProvider, mainDispatcherProvider
    )

    /**
     * Runs after the property initializers above it and before those below, so by the time the
     * heartbeat, networkUtils and install read the lateinit providers they are set.
     */
    init {
        // The uid manager comes through a lambda and AndroidDeviceInfo gets a DoubleCheck.lazy
        // context, so neither is asked for until environment info uses it.
        @Suppress("UNCHECKED_CAST")
        platformInfoProvider = DoubleCheck.provider(EnvironmentInfoFactory(
            applicationStateProvider, contextProvider, Provider<uid.retrieval.UidProvider> { uidManagerProvider.get() }, preferencesProvider,
            Provider { AndroidDeviceInfo(DoubleCheck.lazy(contextProvider)) }
        ) as Provider<ExtendedAppSettings>)
        // The first get builds the repository, which initializes itself, and wraps it for the main
        // scope; install's first observeState call triggers this unless an earlier reader already
        // did.
        configProviderInternal = DoubleCheck.provider(typed<Config>(RemoteConfigProviderFactory(remoteConfigRepositoryProvider, mainScopeProvider)))
    }

    // The heartbeat listens to the session and the uid manager and posts on each change.
    private val heartbeatManagerProvider: Provider<HeartbeatManager> = DoubleCheck.provider(HeartbeatManagerProvider(
        HeartbeatApiProvider(retrofitProvider), Provider { configProviderInternal.get() }, contextProvider, complianceProvider,
        commonQueryParamsProviderProvider, connectivityObserverProvider, backgroundScopeProvider, sessionProvider,
        Provider<uid.retrieval.UidProvider> { uidManagerProvider.get() }
    ))

    /**
     * One ServiceProviderImpl per process over the signature provider, discovery store, common
     * params and connectivity; ApplicationSettings hands out the provider rather than the value.
     */
    private val networkUtilsProviderInternal: Provider<ServiceProvider> = DoubleCheck.provider(Provider {
        ServiceProviderImpl(AndroidSignatureProvider(contextProvider.get()), discoveryStoreProvider.get(),
            commonQueryParamsProviderProvider.get(), connectivityObserverProvider.get())
    })

    // NetworkComponent
    override val analytics: EventSink get() = trackedAnalyticsProvider.get()
    /**
     * Each getter asks its memoized provider again, so repeated reads return the same object.
     */
    override val applicationState: ForegroundGate get() = applicationStateProvider.get()
    override val compliance: Compliance get() = complianceProvider.get()
    override val config: Config get() = configProviderInternal.get()
    override val connectivityObserver: ConnectivityObserver get() = connectivityObserverProvider.get()
    // The legacy layout services that the web view screen reads (safe area through the display-obstruction registry).
    override val legacyDependencies: app.layout.LayoutConfig by lazy {
        // Built once, on first read; its CountryManagerImpl and DeviceInfoProvider are separate
        // instances from those the post body and the country tracker create.
        app.layout.LayoutConfig(CountryManagerImpl(contextProvider.get()), NullDeviceIdProvider(),
            DeviceInfoProvider(contextProvider.get()), app.felis.bridge.SafeAreaObserverRegistry())
    }
    /**
     * scope and defaultScope are the same default scope.
     */
    override val scope: CoroutineScope get() = scopeProvider.get()
    override val defaultDispatcher: CoroutineDispatcher get() = defaultDispatcherProvider.get()
    override val platformInfo: ExtendedAppSettings get() = platformInfoProvider.get()
    override val jsonParser: JsonSerializer get() = jsonParserProvider.get()
    override val backgroundScope: CoroutineScope get() = backgroundScopeProvider.get()
    override val storageDispatcher: CoroutineDispatcher get() = storageDispatcherProvider.get()
    override val session: Session get() = sessionProvider.get()

    // The inventory graph's core component
    override val defaultScope: CoroutineScope get() = scopeProvider.get()
    /**
     * Memoized, unlike mainDispatcher below; the same scope goes to the country tracker and to
     * FelisComponentImpl.
     */
    override val mainScope: CoroutineScope get() = mainScopeProvider.get()
    /**
     * Not memoized: each read calls createMainDispatcher again.
     */
    override val mainDispatcher: CoroutineDispatcher get() = mainDispatcherProvider.get()
    override val installedApps: InstalledAppsProvider get() = installedAppsProvider.get()
    /**
     * Each read builds a fresh factory and client, separate from the one held inside
     * networkingServiceProvider.
     */
    override val restClient: RestClient get() = typed<RestClient>(RestClientFactory(ServiceDiscoveryApiProvider(retrofitProvider),
        commonQueryParamsProviderProvider, networkDispatcherProvider)).get()

    // ApplicationSettings
    override val context: Context get() = contextProvider.get()
    /**
     * These return the providers themselves, so callers decide when the device time, service
     * provider or environment info gets built; the instances behind all three are memoized.
     */
    override val deviceTimeProvider: Provider<TimeChangeObserver> get() = deviceTimeProviderInternal
    override val networkUtilsProvider: Provider<ServiceProvider> get() = networkUtilsProviderInternal
    /**
     * Narrows platform info to AppSettings through a new lambda on each read; the value behind it
     * is the memoized ExtendedAppSettings.
     */
    override val environmentInfoProvider: Provider<AppSettings> get() = Provider { platformInfoProvider.get() }

    // CoreComponent
    override fun context(): Context = contextProvider.get()
    /**
     * These functions return the same instances as the NetworkComponent properties of the same
     * names, except analytics(), which returns the bare router.
     */
    override fun applicationState(): ForegroundGate = applicationStateProvider.get()
    override fun config(): Config = configProviderInternal.get()
    // The same router; feature components log to it from process start, when install hands it its
    // trackers.
    override fun analytics(): EventSink = analyticsProvider.get()
    override fun jsonParser(): JsonSerializer = jsonParserProvider.get()
    override fun dispatcher(): CoroutineDispatcher = defaultDispatcherProvider.get()
    override fun connectivityObserver(): ConnectivityObserver = connectivityObserverProvider.get()
    override fun commonQueryParamsProvider(): CommonQueryParamsProvider = commonQueryParamsProviderProvider.get()
    override fun appSettings(): AppSettings = platformInfoProvider.get()

    companion object {

        /**
         * Builds the graph and publishes it to every holder that the program reads.
         */
        @JvmStatic
        fun install(context: Context) {
            // Throws ClassCastException if the application context is not an Application; the
            // component keeps the application for its whole lifetime.
            val component = NetworkComponentImpl(context.applicationContext as Application)
            // All three holders get the same object before any eager get below, so code those gets
            // trigger already finds the graph published.
            NetworkComponent.instance = component
            ServiceLocator.component = component
            CoreComponent.instance = component
            // FelisComponentImpl receives this graph's own providers, so its session, config,
            // compliance, scopes and dispatchers are the same memoized instances; its analytics is
            // the tracked sink cast to Analytics.
            FelisComponent.instance = FelisComponentImpl(
                component.contextProvider, component.platformInfoProvider,
                component.connectivityObserverProvider, component.complianceProvider, Provider { component.lifecycleWaiter },
                component.sessionProvider, component.configProviderInternal, Provider<Analytics> { component.trackedAnalyticsProvider.get() as Analytics },
                component.backgroundScopeProvider, component.mainScopeProvider, component.networkDispatcherProvider,
                component.mainDispatcherProvider, component.uidRequestActivitiesHandlerProvider
            )
            // Registered now, so that the first activity starts the uid retrieval.
            component.uidManagerProvider.get()
            // The router gets its trackers now: the config request asks it for the external
            // trackers from the first resume on.
            component.trackedAnalyticsProvider.get()
            // Listening from now, so that the first session and uid changes send a heartbeat.
            component.heartbeatManagerProvider.get()
            // The device time syncs against the server's time on each fetched config and takes a
            // fresh baseline with each new session (listening before the session can start).
            val deviceTime = component.deviceTimeProviderInternal.get()
            // observeForever has no lifecycle owner, so the observer is never removed, and
            // LiveData requires this call on the main thread.
            component.configProviderInternal.get().observeState().observeForever(deviceTime)
            // The listener forwards each session onChanged to onSessionStarted of the same device
            // time object that observes the config.
            component.sessionProvider.get().addListener(object : Session.Listener {
                override fun onChanged() = deviceTime.onSessionStarted()
            })
            // The connectivity test runs on each fetched config.
            @Suppress("UNCHECKED_CAST")
            component.configProviderInternal.get().observeState().observeForever(ConnectivityChangeObserverFactory(
                component.configProviderInternal, component.analyticsProvider, component.jsonParserProvider,
                component.connectivityObserverProvider, ServiceDiscoveryApiProvider(component.retrofitProvider),
                component.backgroundScopeProvider
            ).get() as Observer<FetchState>)
            // The session runs while the process is in the foreground; its scene timers run while an
            // activity is started.
            component.applicationStateProvider.get().getLifecycle().addObserver(SessionLifecycleObserver(component.sessionProvider.get()))
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(LifecycleCallbacks(component.sceneStateProvider.get()))
            // Compliance hears the user's country on each settled config fetch, and tracking
            // follows connectivity.
            component.configProviderInternal.get().observeState().observeForever(app.wrapper.CountryCodeTracker(
                CountryManagerImpl(component.contextProvider.get()), component.config, component.compliance,
                component.mainScopeProvider.get(), component.connectivityObserver
            ))
        }

        // An unchecked cast with no runtime check, since generics are erased; a wrong type only
        // fails, with ClassCastException, where a value from the provider is used.
        @Suppress("UNCHECKED_CAST")
        private fun <T> typed(provider: Provider<*>): Provider<T> = provider as Provider<T>

    }
}
