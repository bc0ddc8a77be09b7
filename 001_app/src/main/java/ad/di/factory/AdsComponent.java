package ad.di.factory;

import android.content.Context;

import com.ixtenix.inventory.api.o7.NetworkingService;
import com.ixtenix.inventory.navidad.O7AdsNavidad;

import java.beans.PropertyChangeSupport;
import java.util.Set;

import ad.api.services.AdProviderService;
import ad.api.services.AnalyticsService;
import ad.api.services.AppContextService;
import ad.api.services.LegislationService;
import ad.core.AdController;
import mobile.ads.inventory.core.AdHandle;
import mobile.ads.inventory.core.AdLoader;
import mobile.ads.inventory.core.AdShower;
import mobile.ads.inventory.core.AppServices;
import mobile.ads.inventory.core.BannerAdapter;
import mobile.ads.inventory.core.InterstitialAdapter;
import mobile.ads.inventory.core.RewardedAdapter;
import ad.fill.Loader;
import ad.fill.LoaderProvider;
import ad.fill.SequentialDispatcher;
import ad.network.adapter.AdAdapterFactory;
import ad.network.adapter.AdapterFactoryProvider;
import ad.provider.ConfigEventFilter;
import ad.provider.ConfigLoader;
import ad.provider.EventSender;
import ad.provider.NavidadConfigManager;
import ad.provider.ProviderFactory;
import adapter.filter.AdLoadScheduler;
import adapter.filter.AdapterListBuilder;
import adapter.filter.AdapterSelector;
import adapter.filter.AdapterSelectorFactory;
import adapter.filter.NetworkImplementationMatcher;
import adapter.filter.RetryErrorCodes;
import adapter.filter.RetryExhaustedException;
import adapter.offline.OfflineAdapterFactory;
import adapter.offline.OfflineAdapterFactoryProvider;
import adapter.rtb.RtbAdapterFactory;
import adapter.rtb.RtbAdapterFactoryProvider;
import app.rtb.interstitial.support.NotificationSender;
import app.ads.adapter.AdAdapterFilters;
import app.ads.adapter.AdAdapterRegistry;
import app.ads.adapter.FilterState;
import app.ads.display.AbstractDisplayStrategy;
import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.Presentable;
import app.ads.mrec.view.MrecViewProvider;
import app.ads.navidad.display.strategy.AdUnitResultFactory;
import app.ads.navidad.display.strategy.AdUnitResultFactoryProvider;
import app.ads.navidad.display.strategy.AdUnitStorage;
import app.ads.navidad.display.strategy.DisplayedAdUnitResult;
import app.ads.navidad.display.strategy.NavidadAdController;
import app.banner.container.AdjustableBannerContainerProvider;
import app.banner.container.BannerContainerProvider;
import app.state.flags.AlternateFlagFactory;
import app.state.flags.BooleanFlagFactory;
import ads.banner.ShownTimeTracker;
import ads.banner.TimedDisplayStrategy;
import ads.banner.strategy.BannerAdDisplayManager;
import ads.banner.strategy.BannerAdStorageController;
import ads.banner.strategy.BannerAdUnitResult;
import ads.banner.strategy.ContainerProvider;
import ads.banner.mrec.MrecAdManager;
import ads.banner.mrec.MrecAdRegistry;
import ads.banner.mrec.MrecAdUnitResult;
import ads.banner.mrec.MrecAdUnitResultFactory;
import ads.banner.mrec.MrecContextProvider;
import ads.interstitial.BannerSupplier;
import ads.interstitial.InterstitialAdController;
import ads.interstitial.InterstitialAdRegistry;
import ads.interstitial.InterstitialAdResult;
import ads.interstitial.InterstitialAdStorageController;
import ads.interstitial2.AdUnitProvider;
import ads.interstitial2.InterstitialAdStorage;
import ads.interstitial2.InterstitialAdUnitResult;
import ads.navidad.legacy.standard.AdResultFactory;
import ads.navidad.legacy.standard.NavidadAdQueue;
import ads.navidad.legacy.standard.NavidadAdResult;
import ads.navidad.legacy.standard.StandardAdController;
import ads.navidad.legacy.standard.StandardAdResultFactoryProvider;
import ads.navidad.rewarded.standard.RewardedAdQueue;
import ads.navidad.rewarded.standard.RewardedAdResult;
import ads.navidad.rewarded.standard.RewardedAdResultFactory;
import ads.navidad.rewarded.standard.RewardedAdResultFactoryProvider;
import ads.selection.navidad.ActivityBinder;
import ads.selection.navidad.AdLoaderProvider;
import ads.selection.navidad.AdPlanner;
import ads.selection.navidad.AdSelectorManager;
import ads.selection.navidad.LifecycleHost;
import navidad.event.EventJsonBuilder;

// Dependency graph of the ads SDK: wires all providers and injects the ad units into O7AdsNavidad.
public final class AdsComponent implements NavidadComponent {

    /**
     * Builds every provider once, in dependency order. Each provider is created only after all the
     * providers passed to its constructor have been assigned. An unassigned field still holds
     * null, so moving a line above the one that assigns its inputs silently passes null into it.
     * The field declarations below impose no order; only the order of assignments here matters.
     */
    public AdsComponent(final Context appContext, final NetworkingService networkingService,
                        final LegislationService legislationService, final AnalyticsService analytics,
                        final AppContextService appContextService, final AdProviderService adProviderService,
                        final O7AdsNavidad navidad, final PropertyChangeSupport supportNavidad, final ComponentContext componentContext) {
        // The raw context and networking service are kept for the getters below. Both are also
        // wrapped further down, the context for the update service and the networking service for
        // the event sender.
        this.applicationContext = appContext;
        this.networkingService = networkingService;
        // Comes first because the event sender, app services and update service are built from it,
        // and init reads it.
        persistenceProvider = k.b.b.b(ServiceLoaderProvider.InstanceHolder.INSTANCE);
        this.legislationProvider = k.b.d.a(legislationService);
        analyticsProvider = k.b.d.a(analytics);
        networkingProvider = k.b.d.a(networkingService);
        appContextProvider = k.b.d.a(appContextService);
        coroutineDispatcherProvider = k.b.b.b(AdapterProvider.AdapterHolder.INSTANCE);
        coroutineScopeProvider = new ContextProvider(coroutineDispatcherProvider);
        // Needs the persistence, networking, app context and coroutine scope providers, so it must
        // stay below all four.
        eventSenderProvider = k.b.b.b(new NetworkClientProvider(persistenceProvider, networkingProvider, appContextProvider, coroutineScopeProvider));
        // configEventFilterProvider is assigned inside the call, so the bare ProviderFactory stays
        // in its own field while cachedConfigEventFilterProvider holds the wrapped one. App
        // services are built from the wrapped one.
        cachedConfigEventFilterProvider = k.b.b.b(configEventFilterProvider = new ProviderFactory(analyticsProvider, eventSenderProvider));
        this.adProviderServiceProvider = k.b.d.a(adProviderService);
        // sequentialDispatcherProvider keeps the bare LoaderProvider. loaderProvider, the wrapped
        // one, goes to every ad unit and becomes navidad.taskExecutorService in init.
        loaderProvider = k.b.b.b(sequentialDispatcherProvider = new LoaderProvider(coroutineScopeProvider, DispatcherProvider.DispatcherHolder.INSTANCE));
        // Built from six earlier providers, and nearly every provider below takes
        // appServicesProvider, so this line must stay above them.
        this.appServicesProvider = k.b.b.b(new AppServicesProvider(persistenceProvider, legislationProvider, cachedConfigEventFilterProvider, appContextProvider, adProviderServiceProvider, loaderProvider));
        this.adapterListBuilderProvider = k.b.b.b(AdapterListBuilderProvider.AdapterHolder.INSTANCE);
        // offlineAdapterFactoryProvider keeps the bare factory. The wrapped form is held as a
        // NetworkImplementationMatcher and goes into the adapter set.
        networkImplementationMatcherProvider = k.b.b.b(offlineAdapterFactoryProvider = new OfflineAdapterFactoryProvider(appServicesProvider, adapterListBuilderProvider));
        applicationContextProvider = k.b.d.a(appContext);
        // The same provider is handed to navidad.updateService in init and returned by
        // getAdsComponent.
        updateServiceProvider = k.b.b.b(new UpdateServiceProvider(persistenceProvider, applicationContextProvider, appContextProvider, coroutineScopeProvider));
        // containerProvider is the one source for bannerStorageProvider and for the seven numbered
        // banner storage fields below.
        bannerStorageProvider = k.b.b.b(containerProvider = new ContainerProvider(appServicesProvider));
        interstitialStorageProvider = k.b.b.b(AdUnitProvider.InstanceHolder.INSTANCE);
        rewardedAdResultFactoryProvider = k.b.b.b(RewardedAdResultFactoryProvider.InstanceHolder.INSTANCE);
        adResultFactoryProvider = k.b.b.b(StandardAdResultFactoryProvider.InstanceHolder.INSTANCE);
        adUnitResultFactoryProvider = k.b.b.b(AdUnitResultFactoryProvider.InstanceHolder.INSTANCE);
        interstitialStorageControllerProvider = k.b.b.b(BannerSupplier.SingletonHolder.INSTANCE);
        // Used directly, without k.b.b.b, and only as an entry of the adapter set.
        adapterFactorySetProvider = new BannerAdFactoryProvider(appServicesProvider, adapterListBuilderProvider);
        // The two providers added here end up in adapterSetProvider, which FilterState receives
        // together with the adapter and RTB matchers.
        k.b.e.b setBuilder = k.b.e.a(1, 1);
        setBuilder.b.add(adapterFactorySetProvider);
        setBuilder.a.add(networkImplementationMatcherProvider);
        adapterSetProvider = new k.b.e<>(setBuilder.a, setBuilder.b, null);
        adAdapterFactoryMatcherProvider = k.b.b.b(adAdapterFactoryProvider = new AdapterFactoryProvider(appServicesProvider, adapterListBuilderProvider));
        rtbMatcherProvider = k.b.b.b(rtbAdapterFactoryProvider = new RtbAdapterFactoryProvider(appServicesProvider, adapterListBuilderProvider));
        // FilterState combines the adapter set, the adapter factory matcher and the RTB matcher.
        // Its wrapped result is the registry that every ad unit binder receives.
        adAdapterRegistryProvider = k.b.b.b(filterState = new FilterState(appServicesProvider, adapterSetProvider, adAdapterFactoryMatcherProvider, rtbMatcherProvider));
        // Four more banner storage fields are built from the same containerProvider, and below
        // them two interstitial storage fields come from the same singleton. These go only to
        // RetryErrorCodes and the adapter selector, never to a display unit.
        bannerStorageProviderOne = k.b.b.b(containerProvider);
        bannerStorageProviderTwo = k.b.b.b(containerProvider);
        bannerStorageProviderThree = k.b.b.b(containerProvider);
        bannerStorageProviderFour = k.b.b.b(containerProvider);
        interstitialStorageOne = k.b.b.b(AdUnitProvider.InstanceHolder.INSTANCE);
        interstitialStorageTwo = k.b.b.b(AdUnitProvider.InstanceHolder.INSTANCE);
        rewardedResultFactoryProvider = k.b.b.b(RewardedAdResultFactoryProvider.InstanceHolder.INSTANCE);
        // mrecContextProvider keeps the bare MrecContextProvider. It is wrapped twice: into
        // mrecResultFactoryProvider, used for retry and selection, and further down into
        // mrecResultFactoryProviderTwo, used by the MREC unit.
        mrecResultFactoryProvider = k.b.b.b(mrecContextProvider = new MrecContextProvider(appServicesProvider));
        adResultFactoryProviderTwo = k.b.b.b(StandardAdResultFactoryProvider.InstanceHolder.INSTANCE);
        adUnitResultFactoryProviderTwo = k.b.b.b(AdUnitResultFactoryProvider.InstanceHolder.INSTANCE);
        interstitialStorageControllerProviderTwo = k.b.b.b(BannerSupplier.SingletonHolder.INSTANCE);
        notificationSenderProvider = k.b.b.b(NotificationSenderProvider.InstanceHolder.INSTANCE);
        // Takes twelve providers by position. Several share a type, so swapping two of the same
        // type still compiles. This instance is not wrapped, and its field is typed
        // RetryExhaustedException.
        retryErrorCodesProvider = new RetryErrorCodes(bannerStorageProviderOne, bannerStorageProviderTwo, bannerStorageProviderThree,
                bannerStorageProviderFour, interstitialStorageOne, interstitialStorageTwo, rewardedResultFactoryProvider,
                mrecResultFactoryProvider, adResultFactoryProviderTwo, adUnitResultFactoryProviderTwo,
                interstitialStorageControllerProviderTwo, notificationSenderProvider);
        adLoadSchedulerProvider = k.b.b.b(AdLoadSchedulerProvider.InstanceHolder.INSTANCE);
        // Five, Six and Seven feed the ttftv banner, inline banner and adjustable banner units.
        // interstitialStorageThree feeds the ttftv interstitial unit.
        bannerStorageProviderFive = k.b.b.b(containerProvider);
        bannerStorageProviderSix = k.b.b.b(containerProvider);
        bannerStorageProviderSeven = k.b.b.b(containerProvider);
        interstitialStorageThree = k.b.b.b(AdUnitProvider.InstanceHolder.INSTANCE);
        mrecResultFactoryProviderTwo = k.b.b.b(mrecContextProvider);
        // Takes 23 providers by position. The first eleven are exactly the storages handed to the
        // eleven ad units below. The next twelve mirror the RetryErrorCodes arguments, but
        // interstitialStorageControllerProviderTwo comes before interstitialStorageTwo here. Many
        // share a type, so a misplaced argument still compiles.
        adapterSelectorProvider = new AdapterSelectorFactory(
                this.bannerStorageProvider, this.bannerStorageProviderFive, this.bannerStorageProviderSix,
                this.bannerStorageProviderSeven, this.interstitialStorageProvider, this.interstitialStorageControllerProvider,
                this.interstitialStorageThree, this.rewardedAdResultFactoryProvider, this.adResultFactoryProvider,
                this.mrecResultFactoryProviderTwo, this.adUnitResultFactoryProvider, this.bannerStorageProviderOne,
                this.bannerStorageProviderTwo, this.bannerStorageProviderThree, this.bannerStorageProviderFour,
                this.interstitialStorageOne, this.interstitialStorageControllerProviderTwo, this.interstitialStorageTwo,
                this.rewardedResultFactoryProvider, this.adResultFactoryProviderTwo, this.mrecResultFactoryProvider,
                this.adUnitResultFactoryProviderTwo, this.notificationSenderProvider);
        // adLoaderProvider keeps the bare AdLoaderProvider. adPlannerProvider wraps retry,
        // scheduler and selector, and every unit binder takes it.
        adPlannerProvider = k.b.b.b(adLoaderProvider = new AdLoaderProvider(retryErrorCodesProvider, adLoadSchedulerProvider, adapterSelectorProvider));
        // lifecycleHostProvider is built from the navidad passed to this constructor, and every
        // unit factory below receives it.
        navidadInstanceProvider = k.b.d.a(navidad);
        lifecycleHostProvider = k.b.b.b(new NavidadProvider(navidadInstanceProvider));
        // Passed to every unit binder.
        propertyChangeSupportProvider = k.b.d.a(supportNavidad);
        // Every ad format follows the same chain. A binder is built from the registry, planner,
        // the format's storage, loader, app services, lifecycle host, a flag and property change
        // support. Next come two helpers built on that same storage, then a display object built
        // from those helpers, and last a unit built from binder, display object and lifecycle
        // host. Keep one storage field along a whole chain. This chain uses
        // interstitialStorageProvider. Binders get BooleanFlagHolder.INSTANCE cast to l.a.a.
        interstitialProvider = k.b.b.b(new InterstitialProvider(adAdapterRegistryProvider, adPlannerProvider, interstitialStorageProvider, loaderProvider, appServicesProvider, lifecycleHostProvider, (l.a.a) BooleanFlagFactory.BooleanFlagHolder.INSTANCE, propertyChangeSupportProvider));
        interstitialStorageBridgeProvider = k.b.b.b(new CacheHelperProvider(interstitialStorageProvider));
        cacheHelperProvider = k.b.b.b(new InterstitialAdFactory(interstitialStorageProvider));
        eventJsonBuilderProvider = k.b.b.b(EventCenterProvider.EventCenterHolder.INSTANCE);
        interstitialAdFactoryProvider = k.b.b.b(new InterstitialSelectorFactory(interstitialStorageBridgeProvider, cacheHelperProvider, loaderProvider, appServicesProvider, eventJsonBuilderProvider));
        // The default interstitial unit, stored as navidad.defaultInterstitial in init.
        defaultInterstitialProvider = k.b.b.b(new InterstitialUnitFactory(interstitialProvider, interstitialAdFactoryProvider, lifecycleHostProvider));
        // The ttftv interstitial chain runs on interstitialStorageThree, not
        // interstitialStorageProvider.
        interstitialControllerProvider = k.b.b.b(new TtftvInterstitialBinderFactory(adAdapterRegistryProvider, adPlannerProvider, interstitialStorageThree, loaderProvider, appServicesProvider, lifecycleHostProvider, (l.a.a) BooleanFlagFactory.BooleanFlagHolder.INSTANCE, propertyChangeSupportProvider));
        interstitialStorageHandlerProvider = k.b.b.b(new InterstitialStorageHandlerFactory(interstitialStorageThree));
        keeperProvider = k.b.b.b(new KeeperProvider(interstitialStorageThree));
        interstitialAdFactory2Provider = k.b.b.b(new InterstitialAdFactory2(interstitialStorageHandlerProvider, keeperProvider, loaderProvider, appServicesProvider, eventJsonBuilderProvider));
        interstitialAdSelectorProvider = k.b.b.b(new TtftvInterstitialUnitFactory(interstitialControllerProvider, interstitialAdFactory2Provider, lifecycleHostProvider));
        // The default banner chain runs on bannerStorageProvider. Banner display managers also
        // take a container provider and AlternateFlagFactory.InstanceHolder.INSTANCE cast to
        // l.a.a, instead of the boolean flag.
        bannerProvider = k.b.b.b(new DefaultBannerBinderFactory(adAdapterRegistryProvider, adPlannerProvider, bannerStorageProvider, loaderProvider, appServicesProvider, lifecycleHostProvider, (l.a.a) BooleanFlagFactory.BooleanFlagHolder.INSTANCE, propertyChangeSupportProvider));
        bannerStorageBridgeProvider = k.b.b.b(new BannerStorageBridgeFactory(bannerStorageProvider));
        repoLoaderProvider = k.b.b.b(new RepoLoaderProvider(bannerStorageProvider));
        bannerAdFactoryProvider = k.b.b.b(new BannerAdFactory(bannerStorageBridgeProvider, repoLoaderProvider, bannerStorageProvider, loaderProvider, BannerContainerProvider.InstanceHolder.INSTANCE, lifecycleHostProvider, appServicesProvider, eventJsonBuilderProvider, (l.a.a) AlternateFlagFactory.InstanceHolder.INSTANCE));
        bannerSelectorFactoryProvider = k.b.b.b(new BannerSelectorFactory(bannerProvider, bannerAdFactoryProvider, lifecycleHostProvider));
        // The ttftv banner chain runs on bannerStorageProviderFive.
        bannerFactoryProvider = k.b.b.b(new BannerFactory(adAdapterRegistryProvider, adPlannerProvider, bannerStorageProviderFive, loaderProvider, appServicesProvider, lifecycleHostProvider, (l.a.a) BooleanFlagFactory.BooleanFlagHolder.INSTANCE, propertyChangeSupportProvider));
        bannerStorageHandlerProvider = k.b.b.b(new BannerStorageHandlerFactory(bannerStorageProviderFive));
        indexProvider = k.b.b.b(new IndexProvider(bannerStorageProviderFive));
        bannerAdFactory2Provider = k.b.b.b(new BannerAdFactory2(bannerStorageHandlerProvider, indexProvider, bannerStorageProviderFive, loaderProvider, BannerContainerProvider.InstanceHolder.INSTANCE, lifecycleHostProvider, appServicesProvider, eventJsonBuilderProvider, (l.a.a) AlternateFlagFactory.InstanceHolder.INSTANCE));
        bannerAdSelectorFactoryProvider = k.b.b.b(new BannerAdSelectorFactory(bannerFactoryProvider, bannerAdFactory2Provider, lifecycleHostProvider));
        // The inline banner chain runs on bannerStorageProviderSix.
        inlineBannerFactoryProvider = k.b.b.b(new InlineBannerFactory(adAdapterRegistryProvider, adPlannerProvider, bannerStorageProviderSix, loaderProvider, appServicesProvider, lifecycleHostProvider, (l.a.a) BooleanFlagFactory.BooleanFlagHolder.INSTANCE, propertyChangeSupportProvider));
        bannerStorageEventFactoryProvider = k.b.b.b(new BannerStorageEventFactory(bannerStorageProviderSix));
        journalProvider = k.b.b.b(new JournalProvider(bannerStorageProviderSix));
        inlineBannerAdFactoryProvider = k.b.b.b(new InlineBannerAdFactory(bannerStorageEventFactoryProvider, journalProvider, bannerStorageProviderSix, loaderProvider, BannerContainerProvider.InstanceHolder.INSTANCE, lifecycleHostProvider, appServicesProvider, eventJsonBuilderProvider, (l.a.a) AlternateFlagFactory.InstanceHolder.INSTANCE));
        inlineBannerAdSelectorProvider = k.b.b.b(new InlineBannerAdSelectorFactory(inlineBannerFactoryProvider, inlineBannerAdFactoryProvider, lifecycleHostProvider));
        // The adjustable banner chain runs on bannerStorageProviderSeven. Its display manager
        // takes AdjustableBannerContainerProvider rather than BannerContainerProvider.
        adjustableBannerProvider = k.b.b.b(new AdjustableBannerProvider(adAdapterRegistryProvider, adPlannerProvider, bannerStorageProviderSeven, loaderProvider, appServicesProvider, lifecycleHostProvider, (l.a.a) BooleanFlagFactory.BooleanFlagHolder.INSTANCE, propertyChangeSupportProvider));
        bannerDisplayPresenterProvider = k.b.b.b(new BannerDisplayPresenterProvider(bannerStorageProviderSeven));
        repositoryProvider = k.b.b.b(new RepositoryProvider(bannerStorageProviderSeven));
        bannerControllerProvider = k.b.b.b(new BannerControllerProvider(bannerDisplayPresenterProvider, repositoryProvider, bannerStorageProviderSeven, loaderProvider, AdjustableBannerContainerProvider.InstanceHolder.INSTANCE, lifecycleHostProvider, appServicesProvider, eventJsonBuilderProvider, (l.a.a) AlternateFlagFactory.InstanceHolder.INSTANCE));
        bannerSelectorProvider = k.b.b.b(new BannerSelectorProvider(adjustableBannerProvider, bannerControllerProvider, lifecycleHostProvider));
        // The auto news chain runs on interstitialStorageControllerProvider, the BannerSupplier
        // singleton. Its unit becomes navidad.defaultZenmeVia.
        zenmeViaBinderProvider = k.b.b.b(new ZenmeViaBinderFactory(adAdapterRegistryProvider, adPlannerProvider, interstitialStorageControllerProvider, loaderProvider, appServicesProvider, lifecycleHostProvider, (l.a.a) BooleanFlagFactory.BooleanFlagHolder.INSTANCE, propertyChangeSupportProvider));
        zenmeViaProvider = k.b.b.b(new ZenmeViaProvider(interstitialStorageControllerProvider));
        adStorageBridgeProvider = k.b.b.b(new AdStorageBridgeFactory(interstitialStorageControllerProvider));
        adsInterfaceProvider = k.b.b.b(new AdsInterfaceProvider(zenmeViaProvider, adStorageBridgeProvider, loaderProvider, appServicesProvider, eventJsonBuilderProvider));
        interstitialDisplayProvider = k.b.b.b(new InterstitialDisplayProvider(zenmeViaBinderProvider, adsInterfaceProvider, lifecycleHostProvider));
        // The rewarded chain runs on rewardedAdResultFactoryProvider. Its unit becomes
        // navidad.defaultRewarded.
        rewardedBinderProvider = k.b.b.b(new RewardedBinderFactory(adAdapterRegistryProvider, adPlannerProvider, rewardedAdResultFactoryProvider, loaderProvider, appServicesProvider, lifecycleHostProvider, (l.a.a) BooleanFlagFactory.BooleanFlagHolder.INSTANCE, propertyChangeSupportProvider));
        rewardedProvider = k.b.b.b(new RewardedProvider(rewardedAdResultFactoryProvider));
        rewardedStorageBridgeProvider = k.b.b.b(new RewardedStorageBridgeFactory(rewardedAdResultFactoryProvider));
        rewardedAdFactoryProvider = k.b.b.b(new RewardedAdFactory(rewardedProvider, rewardedStorageBridgeProvider, loaderProvider, appServicesProvider, eventJsonBuilderProvider));
        featureHubProvider = k.b.b.b(new FeatureHubProvider(rewardedBinderProvider, rewardedAdFactoryProvider, lifecycleHostProvider));
        // The MREC chain runs on mrecResultFactoryProviderTwo. Its manager takes MrecViewProvider
        // in place of a banner container.
        mrecBinderProvider = k.b.b.b(new MrecBinderFactory(adAdapterRegistryProvider, adPlannerProvider, mrecResultFactoryProviderTwo, loaderProvider, appServicesProvider, lifecycleHostProvider, (l.a.a) BooleanFlagFactory.BooleanFlagHolder.INSTANCE, propertyChangeSupportProvider));
        mrecControllerProvider = k.b.b.b(new MrecControllerProvider(mrecResultFactoryProviderTwo));
        adStorageControllerProvider = k.b.b.b(new AdStorageControllerProvider(mrecResultFactoryProviderTwo));
        coreHandlerProvider = k.b.b.b(new CoreHandlerProvider(mrecControllerProvider, adStorageControllerProvider, mrecResultFactoryProviderTwo, loaderProvider, MrecViewProvider.InstanceHolder.INSTANCE, lifecycleHostProvider, appServicesProvider, eventJsonBuilderProvider, (l.a.a) AlternateFlagFactory.InstanceHolder.INSTANCE));
        mrecAdFactoryProvider = k.b.b.b(new MrecAdFactory(mrecBinderProvider, coreHandlerProvider, lifecycleHostProvider));
        // The native chain runs on adResultFactoryProvider. Its unit becomes
        // navidad.defaultNative.
        nativeBinderProvider = k.b.b.b(new NativeBinderFactory(adAdapterRegistryProvider, adPlannerProvider, adResultFactoryProvider, loaderProvider, appServicesProvider, lifecycleHostProvider, (l.a.a) BooleanFlagFactory.BooleanFlagHolder.INSTANCE, propertyChangeSupportProvider));
        nativeProvider = k.b.b.b(new NativeProvider(adResultFactoryProvider));
        expandedAdStorageFactoryProvider = k.b.b.b(new ExpandedAdStorageFactory(adResultFactoryProvider));
        guardProvider = k.b.b.b(new GuardProvider(nativeProvider, expandedAdStorageFactoryProvider, loaderProvider, appServicesProvider, eventJsonBuilderProvider));
        nativeAdFactoryProvider = k.b.b.b(new NativeAdFactory(nativeBinderProvider, guardProvider, lifecycleHostProvider));
        // The splash chain runs on adUnitResultFactoryProvider. Its unit becomes
        // navidad.defaultSplash.
        splashBinderProvider = k.b.b.b(new SplashBinderFactory(adAdapterRegistryProvider, adPlannerProvider, adUnitResultFactoryProvider, loaderProvider, appServicesProvider, lifecycleHostProvider, (l.a.a) BooleanFlagFactory.BooleanFlagHolder.INSTANCE, propertyChangeSupportProvider));
        splashProvider = k.b.b.b(new SplashProvider(adUnitResultFactoryProvider));
        inlineAdStorageFactoryProvider = k.b.b.b(new InlineAdStorageFactory(adUnitResultFactoryProvider));
        gatewayProvider = k.b.b.b(new GatewayProvider(splashProvider, inlineAdStorageFactoryProvider, loaderProvider, appServicesProvider, eventJsonBuilderProvider));
        splashAdFactoryProvider = k.b.b.b(new SplashAdFactory(splashBinderProvider, gatewayProvider, lifecycleHostProvider));
    }

    /**
     * Hands the eleven ad units and four shared services to the navidad passed here. That object
     * need not be the one given to the constructor, which lifecycleHostProvider was built from.
     */
    @Override
    public void init(final O7AdsNavidad navidad) {
        navidad.defaultInterstitial = k.b.b.a(defaultInterstitialProvider);
        navidad.ttftvInterstitial = k.b.b.a(interstitialAdSelectorProvider);
        navidad.defaultBanner = k.b.b.a(bannerSelectorFactoryProvider);
        navidad.ttftvBanner = k.b.b.a(bannerAdSelectorFactoryProvider);
        navidad.ttftvInlineBanner = k.b.b.a(inlineBannerAdSelectorProvider);
        navidad.adjustableBanner = k.b.b.a(bannerSelectorProvider);
        navidad.defaultZenmeVia = k.b.b.a(interstitialDisplayProvider);
        navidad.defaultRewarded = k.b.b.a(featureHubProvider);
        navidad.ttftvMrec = k.b.b.a(mrecAdFactoryProvider);
        navidad.defaultNative = k.b.b.a(nativeAdFactoryProvider);
        navidad.defaultSplash = k.b.b.a(splashAdFactoryProvider);
        // The four services are read with get() here, while the ad units above go through k.b.b.a.
        navidad.appServices = this.appServicesProvider.get();
        // getAdsComponent reads the same provider, so both hand out what updateServiceProvider
        // supplies.
        navidad.updateService = this.updateServiceProvider.get();
        // The same loaderProvider that every ad unit received.
        navidad.taskExecutorService = this.loaderProvider.get();
        navidad.persistenceService = this.persistenceProvider.get();
    }

    /**
     * Returns the NavidadConfigManager from updateServiceProvider, not a component.
     */
    @Override
    public NavidadConfigManager getAdsComponent() {
        return updateServiceProvider.get();
    }

    @Override
    public NetworkingService getNetworkingService() {
        return this.networkingService;
    }

    @Override
    public Context getApplicationContext() {
        return this.applicationContext;
    }


    /**
     * Kept unwrapped for the two getters.
     */
    public final Context applicationContext;
    public final NetworkingService networkingService;

    /**
     * These fields are public and not final. Each one is assigned once in the constructor, and
     * providers built from it hold the value it had then. Reassigning a field later does not reach
     * them.
     */
    public l.a.a<ConfigLoader> persistenceProvider;
    public l.a.a<LegislationService> legislationProvider;
    public l.a.a<AnalyticsService> analyticsProvider;
    public l.a.a<NetworkingService> networkingProvider;
    public l.a.a<AppContextService> appContextProvider;
    public l.a.a<n.a.a0> coroutineDispatcherProvider;
    public l.a.a<n.a.c0> coroutineScopeProvider;
    public l.a.a<EventSender> eventSenderProvider;
    public l.a.a<ConfigEventFilter> configEventFilterProvider;
    public l.a.a<AnalyticsService> cachedConfigEventFilterProvider;
    public l.a.a<AdProviderService> adProviderServiceProvider;
    public l.a.a<SequentialDispatcher> sequentialDispatcherProvider;
    public l.a.a<Loader> loaderProvider;
    public l.a.a<AppServices> appServicesProvider;
    public l.a.a<AdapterListBuilder> adapterListBuilderProvider;
    public l.a.a<OfflineAdapterFactory> offlineAdapterFactoryProvider;
    public l.a.a<NetworkImplementationMatcher> networkImplementationMatcherProvider;
    public l.a.a<Context> applicationContextProvider;
    public l.a.a<NavidadConfigManager> updateServiceProvider;
    /**
     * The bare ContainerProvider. All eight banner storage fields are built from it.
     */
    public l.a.a<BannerAdStorageController> containerProvider;
    public l.a.a<BannerAdStorageController> bannerStorageProvider;
    public l.a.a<InterstitialAdStorage> interstitialStorageProvider;
    public l.a.a<RewardedAdResultFactory> rewardedAdResultFactoryProvider;
    public l.a.a<AdResultFactory> adResultFactoryProvider;
    public l.a.a<AdUnitResultFactory> adUnitResultFactoryProvider;
    public l.a.a<InterstitialAdStorageController> interstitialStorageControllerProvider;
    public l.a.a<Set<NetworkImplementationMatcher>> adapterFactorySetProvider;
    public l.a.a<Set<NetworkImplementationMatcher>> adapterSetProvider;
    public l.a.a<AdAdapterFactory> adAdapterFactoryProvider;
    public l.a.a<NetworkImplementationMatcher> adAdapterFactoryMatcherProvider;
    public l.a.a<RtbAdapterFactory> rtbAdapterFactoryProvider;
    public l.a.a<NetworkImplementationMatcher> rtbMatcherProvider;
    public l.a.a<AdAdapterFilters> filterState;
    public l.a.a<AdAdapterRegistry> adAdapterRegistryProvider;
    public l.a.a<BannerAdStorageController> bannerStorageProviderOne;
    public l.a.a<BannerAdStorageController> bannerStorageProviderTwo;
    public l.a.a<BannerAdStorageController> bannerStorageProviderThree;
    public l.a.a<BannerAdStorageController> bannerStorageProviderFour;
    public l.a.a<InterstitialAdStorage> interstitialStorageOne;
    public l.a.a<InterstitialAdStorage> interstitialStorageTwo;
    public l.a.a<RewardedAdResultFactory> rewardedResultFactoryProvider;
    public l.a.a<MrecAdUnitResultFactory> mrecContextProvider;
    public l.a.a<MrecAdUnitResultFactory> mrecResultFactoryProvider;
    public l.a.a<AdResultFactory> adResultFactoryProviderTwo;
    public l.a.a<AdUnitResultFactory> adUnitResultFactoryProviderTwo;
    public l.a.a<InterstitialAdStorageController> interstitialStorageControllerProviderTwo;
    public l.a.a<NotificationSender> notificationSenderProvider;
    /**
     * Holds the RetryErrorCodes instance built in the constructor.
     */
    public l.a.a<RetryExhaustedException> retryErrorCodesProvider;
    public l.a.a<AdLoadScheduler> adLoadSchedulerProvider;
    public l.a.a<BannerAdStorageController> bannerStorageProviderFive;
    public l.a.a<BannerAdStorageController> bannerStorageProviderSix;
    public l.a.a<BannerAdStorageController> bannerStorageProviderSeven;
    public l.a.a<InterstitialAdStorage> interstitialStorageThree;
    public l.a.a<MrecAdUnitResultFactory> mrecResultFactoryProviderTwo;
    public l.a.a<AdapterSelector> adapterSelectorProvider;
    public l.a.a<AdSelectorManager> adLoaderProvider;
    public l.a.a<AdPlanner> adPlannerProvider;
    public l.a.a<O7AdsNavidad> navidadInstanceProvider;
    public l.a.a<LifecycleHost> lifecycleHostProvider;
    public l.a.a<PropertyChangeSupport> propertyChangeSupportProvider;
    public l.a.a<ActivityBinder> interstitialProvider;
    public l.a.a<AdDisplayStrategyProvider<AbstractDisplayStrategy<InterstitialAdUnitResult>>> interstitialStorageBridgeProvider;
    public l.a.a<ads.interstitial2.InterstitialAdRegistry> cacheHelperProvider;
    public l.a.a<EventJsonBuilder> eventJsonBuilderProvider;
    public l.a.a<Presentable> interstitialAdFactoryProvider;
    public l.a.a<AdShower> defaultInterstitialProvider;
    public l.a.a<ActivityBinder> interstitialControllerProvider;
    public l.a.a<AdDisplayStrategyProvider<AbstractDisplayStrategy<InterstitialAdUnitResult>>> interstitialStorageHandlerProvider;
    public l.a.a<ads.interstitial2.InterstitialAdRegistry> keeperProvider;
    public l.a.a<Presentable> interstitialAdFactory2Provider;
    public l.a.a<AdShower> interstitialAdSelectorProvider;
    public l.a.a<ActivityBinder> bannerProvider;
    public l.a.a<AdDisplayStrategyProvider<TimedDisplayStrategy<BannerAdUnitResult>>> bannerStorageBridgeProvider;
    public l.a.a<ShownTimeTracker<BannerAdUnitResult>> repoLoaderProvider;
    public l.a.a<BannerAdDisplayManager> bannerAdFactoryProvider;
    public l.a.a<AdController> bannerSelectorFactoryProvider;
    public l.a.a<ActivityBinder> bannerFactoryProvider;
    public l.a.a<AdDisplayStrategyProvider<TimedDisplayStrategy<BannerAdUnitResult>>> bannerStorageHandlerProvider;
    public l.a.a<ShownTimeTracker<BannerAdUnitResult>> indexProvider;
    public l.a.a<BannerAdDisplayManager> bannerAdFactory2Provider;
    public l.a.a<AdController> bannerAdSelectorFactoryProvider;
    public l.a.a<ActivityBinder> inlineBannerFactoryProvider;
    public l.a.a<AdDisplayStrategyProvider<TimedDisplayStrategy<BannerAdUnitResult>>> bannerStorageEventFactoryProvider;
    public l.a.a<ShownTimeTracker<BannerAdUnitResult>> journalProvider;
    public l.a.a<BannerAdDisplayManager> inlineBannerAdFactoryProvider;
    public l.a.a<AdController> inlineBannerAdSelectorProvider;
    public l.a.a<ActivityBinder> adjustableBannerProvider;
    public l.a.a<AdDisplayStrategyProvider<TimedDisplayStrategy<BannerAdUnitResult>>> bannerDisplayPresenterProvider;
    public l.a.a<ShownTimeTracker<BannerAdUnitResult>> repositoryProvider;
    public l.a.a<BannerAdDisplayManager> bannerControllerProvider;
    public l.a.a<AdController> bannerSelectorProvider;
    public l.a.a<ActivityBinder> zenmeViaBinderProvider;
    public l.a.a<AdDisplayStrategyProvider<AbstractDisplayStrategy<InterstitialAdResult>>> zenmeViaProvider;
    public l.a.a<InterstitialAdRegistry> adStorageBridgeProvider;
    public l.a.a<InterstitialAdController> adsInterfaceProvider;
    public l.a.a<AdLoader> interstitialDisplayProvider;
    public l.a.a<ActivityBinder> rewardedBinderProvider;
    public l.a.a<AdDisplayStrategyProvider<AbstractDisplayStrategy<RewardedAdResult>>> rewardedProvider;
    public l.a.a<RewardedAdQueue> rewardedStorageBridgeProvider;
    public l.a.a<Presentable> rewardedAdFactoryProvider;
    public l.a.a<RewardedAdapter> featureHubProvider;
    public l.a.a<ActivityBinder> mrecBinderProvider;
    public l.a.a<AdDisplayStrategyProvider<AbstractDisplayStrategy<MrecAdUnitResult>>> mrecControllerProvider;
    public l.a.a<MrecAdRegistry> adStorageControllerProvider;
    public l.a.a<MrecAdManager> coreHandlerProvider;
    public l.a.a<AdHandle> mrecAdFactoryProvider;
    public l.a.a<ActivityBinder> nativeBinderProvider;
    public l.a.a<AdDisplayStrategyProvider<AbstractDisplayStrategy<NavidadAdResult>>> nativeProvider;
    public l.a.a<NavidadAdQueue> expandedAdStorageFactoryProvider;
    public l.a.a<StandardAdController> guardProvider;
    public l.a.a<BannerAdapter> nativeAdFactoryProvider;
    public l.a.a<ActivityBinder> splashBinderProvider;
    public l.a.a<AdDisplayStrategyProvider<AbstractDisplayStrategy<DisplayedAdUnitResult>>> splashProvider;
    public l.a.a<AdUnitStorage> inlineAdStorageFactoryProvider;
    public l.a.a<NavidadAdController> gatewayProvider;
    public l.a.a<InterstitialAdapter> splashAdFactoryProvider;
}
