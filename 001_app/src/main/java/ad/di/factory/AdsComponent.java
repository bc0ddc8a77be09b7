/*
 * Builds, in its constructor, a graph of javax.inject providers for an ads SDK and later hands its
 * results to an O7AdsNavidad. Constructor arguments are wrapped as instance providers. Most built
 * objects are wrapped with DoubleCheck.provider, so each wrapper creates its object on the first
 * get() and returns that same object afterwards. Shared services (persistence, app services,
 * loader, coroutine scope, adapter registry, planner, lifecycle host) feed one chain per ad
 * format, and each chain ends in a unit that init stores in a named field of O7AdsNavidad. The
 * constructor must run before init or inject, and each provider must be assigned before it is
 * passed on, because a builder keeps the field's value at that moment.
 */
package ad.di.factory;

import android.content.Context;

import com.ixtenix.inventory.api.o7.NetworkingService;
import com.ixtenix.inventory.navidad.O7AdsNavidad;

import java.beans.PropertyChangeSupport;
import java.util.Set;

import ads.service.AdProviderService;
import ads.service.AnalyticsService;
import ads.service.AppContextService;
import ads.service.LegislationService;
import mobile.ads.inventory.core.AdController;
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
import adapter.filter.AdapterSelectorFactory;
import adapter.filter.NetworkImplementationMatcher;
import adapter.filter.RetryErrorCodes;
import adapter.offline.OfflineAdapterFactory;
import adapter.offline.OfflineAdapterFactoryProvider;
import adapter.rtb.RtbAdapterFactory;
import adapter.rtb.RtbAdapterFactoryProvider;
import app.rtb.interstitial.support.NotificationSender;
import app.ads.adapter.AdAdapterRegistry;
import app.ads.display.AbstractDisplayStrategy;
import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.Presentable;
import app.ads.mrec.view.MrecContainerChoreographerFactory;
import app.ads.navidad.display.strategy.AdUnitResultFactory;
import sdk.inventory.ads.core.formats.display.strategy.AdUnitResultFactoryProvider;
import app.ads.navidad.display.strategy.AdUnitStorage;
import app.ads.navidad.display.strategy.DisplayedAdUnitResult;
import app.ads.navidad.display.strategy.NavidadAdController;
import app.banner.container.AdjustableBannerContainerProvider;
import app.banner.container.BannerContainerProvider;
import app.state.flags.ContainerStateManagerFactory;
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
import sdk.inventory.ads.core.formats.legacy.standard.AdResultFactoryProvider;
import ads.navidad.rewarded.standard.RewardedAdQueue;
import ads.navidad.rewarded.standard.RewardedAdResult;
import ads.navidad.rewarded.standard.RewardedAdResultFactory;
import sdk.inventory.ads.core.formats.rewarded.standard.RewardedAdResultFactoryProvider;
import sdk.inventory.ads.core.formats.mrec.result.MrecAdUnitResultFactoryProvider;
import ads.selection.navidad.ActivityBinder;
import ads.selection.navidad.AdLoaderProvider;
import ads.selection.navidad.AdPlanner;
import ads.selection.navidad.AdSelectorManager;
import ads.selection.navidad.LifecycleHost;
import navidad.event.EventJsonBuilder;

// Dependency graph of the ads SDK: wires all providers and injects the ad units into O7AdsNavidad.
public final class AdsComponent implements NavidadComponent {

    /**
     * Wraps the host-supplied services and the O7AdsNavidad, then wires every provider field in
     * dependency order. The constructor itself never calls get(), so the objects it creates are
     * providers, not services or ad units. The navidad given here is the one the lifecycle host is
     * built from, even if init later receives a different instance.
     */
    public AdsComponent(final Context appContext, final NetworkingService networkingService,
                        final LegislationService legislationService, final AnalyticsService analytics,
                        final AppContextService appContextService, final AdProviderService adProviderService,
                        final O7AdsNavidad navidad, final PropertyChangeSupport supportNavidad) {
        // Kept as plain fields for the getters below. The same objects are wrapped again as
        // providers further down so the graph can consume them.
        this.applicationContext = appContext;
        this.networkingService = networkingService;
        // The cached ConfigLoader behind this field goes to the event sender, the app services and
        // the update service, and init stores it as navidad.persistenceService.
        persistenceProvider = dagger.internal.DoubleCheck.provider(ServiceLoaderProvider.InstanceHolder.instance);
        // Instance providers only return the object they were given, so the host keeps ownership
        // of these services. With nothing to build, there is nothing to cache.
        this.legislationProvider = dagger.internal.InstanceFactory.create(legislationService);
        analyticsProvider = dagger.internal.InstanceFactory.create(analytics);
        networkingProvider = dagger.internal.InstanceFactory.create(networkingService);
        appContextProvider = dagger.internal.InstanceFactory.create(appContextService);
        // The dispatcher is cached, so everything reached through coroutineScopeProvider shares
        // one dispatcher object.
        coroutineDispatcherProvider = dagger.internal.DoubleCheck.provider(AdapterProvider.AdapterHolder.INSTANCE);
        // ContextProvider is not wrapped in DoubleCheck. Each consumer's get() therefore goes to
        // ContextProvider again, and only the dispatcher behind it is cached.
        coroutineScopeProvider = new ContextProvider(coroutineDispatcherProvider);
        // The event sender takes persistence, networking, app context and the coroutine scope, so
        // all four must already be assigned above.
        eventSenderProvider = dagger.internal.DoubleCheck.provider(new NetworkClientProvider(persistenceProvider, networkingProvider, appContextProvider, coroutineScopeProvider));
        // The assignment inside the call leaves the raw ProviderFactory, built from analytics and
        // the event sender, in configEventFilterProvider. The cached wrapper that the rest of the
        // graph uses goes to cachedConfigEventFilterProvider.
        cachedConfigEventFilterProvider = dagger.internal.DoubleCheck.provider(configEventFilterProvider = new ProviderFactory(analyticsProvider, eventSenderProvider));
        this.adProviderServiceProvider = dagger.internal.InstanceFactory.create(adProviderService);
        // Same pattern: sequentialDispatcherProvider keeps the raw LoaderProvider, and
        // loaderProvider caches one Loader. App services, every format binder, every display
        // object and navidad.taskExecutorService share that Loader.
        loaderProvider = dagger.internal.DoubleCheck.provider(sequentialDispatcherProvider = new LoaderProvider(coroutineScopeProvider, DispatcherProvider.DispatcherHolder.INSTANCE));
        // AppServices is built on persistence, legislation, the filtered event sender, app
        // context, the ad provider service and the loader. It is passed to the adapter factories,
        // the storage providers and every format chain below, so everything it takes must already
        // be assigned here.
        this.appServicesProvider = dagger.internal.DoubleCheck.provider(new ControllerProvider(persistenceProvider, legislationProvider, cachedConfigEventFilterProvider, appContextProvider, adProviderServiceProvider, loaderProvider));
        // The cached AdapterListBuilder is paired with app services for the offline, set, network
        // and RTB adapter factories below.
        this.adapterListBuilderProvider = dagger.internal.DoubleCheck.provider(FConfigProvider.FConfigHolder.INSTANCE);
        // offlineAdapterFactoryProvider keeps the raw factory. Its cached wrapper becomes the one
        // individual entry of the adapter set built below.
        networkImplementationMatcherProvider = dagger.internal.DoubleCheck.provider(offlineAdapterFactoryProvider = new OfflineAdapterFactoryProvider(appServicesProvider, adapterListBuilderProvider));
        // FetcherProvider takes a javax.inject.Provider of Context, so the same appContext is
        // wrapped here a second time.
        applicationContextProvider = dagger.internal.InstanceFactory.create(appContext);
        // The NavidadConfigManager cached here is the object getAdsComponent returns and init
        // stores as navidad.updateService.
        updateServiceProvider = dagger.internal.DoubleCheck.provider(new FetcherProvider(persistenceProvider, applicationContextProvider, appContextProvider, coroutineScopeProvider));
        // containerProvider keeps the raw ContainerProvider, which later lines wrap again several
        // times. Each DoubleCheck wrapper caches its own result, so the banner storage fields hold
        // separate objects only if ContainerProvider.get() builds a new one per call.
        bannerStorageProvider = dagger.internal.DoubleCheck.provider(containerProvider = new ContainerProvider(appServicesProvider));
        // The interstitial storage and the rewarded, native and splash result factories come from
        // holder singletons, each wrapped in its own DoubleCheck. Each of these fields later
        // serves as the storage of one format chain.
        interstitialStorageProvider = dagger.internal.DoubleCheck.provider(AdUnitProvider.InstanceHolder.instance);
        rewardedAdResultFactoryProvider = dagger.internal.DoubleCheck.provider(RewardedAdResultFactoryProvider.Holder.instance);
        adResultFactoryProvider = dagger.internal.DoubleCheck.provider(AdResultFactoryProvider.Holder.instance);
        adUnitResultFactoryProvider = dagger.internal.DoubleCheck.provider(AdUnitResultFactoryProvider.Holder.instance);
        interstitialStorageControllerProvider = dagger.internal.DoubleCheck.provider(BannerSupplier.SingletonHolder.instance);
        // Used directly, without dagger.internal.DoubleCheck.provider, and only as an entry of the adapter set.
        adapterFactorySetProvider = new AdAdapterFactorySetProvider(appServicesProvider, adapterListBuilderProvider);
        // builder(1, 1) sizes the set factory for one individual provider and one collection
        // provider, matching the two add calls below. The built SetFactory is not wrapped in
        // DoubleCheck, so each get() gathers the elements into a new set again.
        dagger.internal.SetFactory.Builder setBuilder = dagger.internal.SetFactory.builder(1, 1);
        // A collection provider contributes every element of the collection it returns, while
        // addProvider below contributes the single offline matcher.
        setBuilder.addCollectionProvider(adapterFactorySetProvider);
        setBuilder.addProvider(networkImplementationMatcherProvider);
        adapterSetProvider = setBuilder.build();
        // The network and RTB adapter factories are cached as matchers of their own and reach the
        // registry separately from the set.
        adAdapterFactoryMatcherProvider = dagger.internal.DoubleCheck.provider(adAdapterFactoryProvider = new AdapterFactoryProvider(appServicesProvider, adapterListBuilderProvider));
        rtbMatcherProvider = dagger.internal.DoubleCheck.provider(rtbAdapterFactoryProvider = new RtbAdapterFactoryProvider(appServicesProvider, adapterListBuilderProvider));
        // The registry combines app services, the adapter set and the two matchers. filterState
        // keeps the raw factory, and adAdapterRegistryProvider caches the registry that every
        // format binder below receives as its first argument.
        adAdapterRegistryProvider = dagger.internal.DoubleCheck.provider(filterState = new app.ads.adapter.DefaultAdAdapterRegistryFactory(appServicesProvider, adapterSetProvider, adAdapterFactoryMatcherProvider, rtbMatcherProvider));
        // These four wrappers over containerProvider are the start of a second set of storages.
        // The interstitial, rewarded, MREC, native, splash and BannerSupplier wrappers that follow
        // complete it. The set goes to RetryErrorCodes and AdapterSelectorFactory, and no format
        // chain below reads any of these fields.
        bannerStorageProviderOne = dagger.internal.DoubleCheck.provider(containerProvider);
        bannerStorageProviderTwo = dagger.internal.DoubleCheck.provider(containerProvider);
        bannerStorageProviderThree = dagger.internal.DoubleCheck.provider(containerProvider);
        bannerStorageProviderFour = dagger.internal.DoubleCheck.provider(containerProvider);
        interstitialStorageOne = dagger.internal.DoubleCheck.provider(AdUnitProvider.InstanceHolder.instance);
        interstitialStorageTwo = dagger.internal.DoubleCheck.provider(AdUnitProvider.InstanceHolder.instance);
        rewardedResultFactoryProvider = dagger.internal.DoubleCheck.provider(RewardedAdResultFactoryProvider.Holder.instance);
        // mrecContextProvider keeps the raw MREC result factory provider, so it can be wrapped
        // again for the MREC chain as mrecResultFactoryProviderTwo. That second wrapper caches
        // separately from this one.
        mrecResultFactoryProvider = dagger.internal.DoubleCheck.provider(mrecContextProvider = new MrecAdUnitResultFactoryProvider(appServicesProvider));
        adResultFactoryProviderTwo = dagger.internal.DoubleCheck.provider(AdResultFactoryProvider.Holder.instance);
        adUnitResultFactoryProviderTwo = dagger.internal.DoubleCheck.provider(AdUnitResultFactoryProvider.Holder.instance);
        interstitialStorageControllerProviderTwo = dagger.internal.DoubleCheck.provider(BannerSupplier.SingletonHolder.instance);
        // The cached NotificationSender is passed only to RetryErrorCodes and
        // AdapterSelectorFactory.
        notificationSenderProvider = dagger.internal.DoubleCheck.provider(OverlayProvider.OverlayHolder.INSTANCE);
        // RetryErrorCodes takes only the second set plus the notification sender. It is left
        // unwrapped and is reached through AdLoaderProvider, whose result adPlannerProvider
        // caches.
        retryErrorCodesProvider = new RetryErrorCodes(bannerStorageProviderOne, bannerStorageProviderTwo, bannerStorageProviderThree,
                bannerStorageProviderFour, interstitialStorageOne, interstitialStorageTwo, rewardedResultFactoryProvider,
                mrecResultFactoryProvider, adResultFactoryProviderTwo, adUnitResultFactoryProviderTwo,
                interstitialStorageControllerProviderTwo, notificationSenderProvider);
        // The cached AdLoadScheduler is the second input to the planner.
        adLoadSchedulerProvider = dagger.internal.DoubleCheck.provider(TimerProvider.TimerHolder.INSTANCE);
        // One storage each for the ttftv banner, inline banner, adjustable banner and ttftv
        // interstitial units.
        ttftvBannerStorageProvider = dagger.internal.DoubleCheck.provider(containerProvider);
        inlineBannerStorageProvider = dagger.internal.DoubleCheck.provider(containerProvider);
        adjustableBannerStorageProvider = dagger.internal.DoubleCheck.provider(containerProvider);
        ttftvInterstitialStorageProvider = dagger.internal.DoubleCheck.provider(AdUnitProvider.InstanceHolder.instance);
        // The MREC chain below reads this wrapper, not mrecResultFactoryProvider.
        mrecResultFactoryProviderTwo = dagger.internal.DoubleCheck.provider(mrecContextProvider);
        // AdapterSelectorFactory receives the chain storages first and then the second set with
        // the notification sender. Several arguments share a type, so a swapped pair would still
        // compile; keep the order in step with its constructor.
        adapterSelectorProvider = new AdapterSelectorFactory(
                this.bannerStorageProvider, this.ttftvBannerStorageProvider, this.inlineBannerStorageProvider,
                this.adjustableBannerStorageProvider, this.interstitialStorageProvider, this.interstitialStorageControllerProvider,
                this.ttftvInterstitialStorageProvider, this.rewardedAdResultFactoryProvider, this.adResultFactoryProvider,
                this.mrecResultFactoryProviderTwo, this.adUnitResultFactoryProvider, this.bannerStorageProviderOne,
                this.bannerStorageProviderTwo, this.bannerStorageProviderThree, this.bannerStorageProviderFour,
                this.interstitialStorageOne, this.interstitialStorageControllerProviderTwo, this.interstitialStorageTwo,
                this.rewardedResultFactoryProvider, this.adResultFactoryProviderTwo, this.mrecResultFactoryProvider,
                this.adUnitResultFactoryProviderTwo, this.notificationSenderProvider);
        // The planner is built from retry codes, scheduler and adapter selector. adLoaderProvider
        // keeps the raw AdLoaderProvider, while adPlannerProvider caches the AdPlanner that every
        // binder receives as its second argument.
        adPlannerProvider = dagger.internal.DoubleCheck.provider(adLoaderProvider = new AdLoaderProvider(retryErrorCodesProvider, adLoadSchedulerProvider, adapterSelectorProvider));
        // This wraps the constructor's navidad argument; the lifecycle host below is built from
        // it.
        navidadInstanceProvider = dagger.internal.InstanceFactory.create(navidad);
        // The cached LifecycleHost goes to every binder and every final unit below, so all formats
        // share one host.
        lifecycleHostProvider = dagger.internal.DoubleCheck.provider(new NavidadProvider(navidadInstanceProvider));
        // The PropertyChangeSupport from the constructor is the last argument of every binder.
        propertyChangeSupportProvider = dagger.internal.InstanceFactory.create(supportNavidad);
        // Every ad format follows the same chain. A binder is built from the registry, planner,
        // the format's storage, loader, app services, lifecycle host, a flag and property change
        // support. Next come two helpers built on that same storage, then a display object built
        // from those helpers, and last a unit built from binder, display object and lifecycle
        // host. Keep one storage field along a whole chain. This chain uses
        // interstitialStorageProvider. Binders get BooleanFlagHolder.INSTANCE cast to javax.inject.Provider.
        interstitialProvider = dagger.internal.DoubleCheck.provider(new InterstitialProvider(adAdapterRegistryProvider, adPlannerProvider, interstitialStorageProvider, loaderProvider, appServicesProvider, lifecycleHostProvider, (javax.inject.Provider) BooleanFlagFactory.BooleanFlagHolder.FACTORY, propertyChangeSupportProvider));
        // Both helpers read the same interstitialStorageProvider. One is a display-strategy
        // provider; the other, cacheHelperProvider, is an
        // ads.interstitial2.InterstitialAdRegistry.
        interstitialStorageBridgeProvider = dagger.internal.DoubleCheck.provider(new InterstitialStorageBridgeFactory(interstitialStorageProvider));
        cacheHelperProvider = dagger.internal.DoubleCheck.provider(new CacheHelperProvider(interstitialStorageProvider));
        // The cached EventJsonBuilder is shared by every display object below.
        eventJsonBuilderProvider = dagger.internal.DoubleCheck.provider(EventCenterProvider.EventCenterHolder.INSTANCE);
        // The interstitial display object is a Presentable built from the two helpers, the loader,
        // app services and the event builder. Unlike the banner managers, it takes no container or
        // flag.
        interstitialAdFactoryProvider = dagger.internal.DoubleCheck.provider(new InterstitialAdFactory(interstitialStorageBridgeProvider, cacheHelperProvider, loaderProvider, appServicesProvider, eventJsonBuilderProvider));
        // The resulting AdShower is what init stores as navidad.defaultInterstitial.
        defaultInterstitialProvider = dagger.internal.DoubleCheck.provider(new InterstitialSelectorFactory(interstitialProvider, interstitialAdFactoryProvider, lifecycleHostProvider));
        // The ttftv interstitial chain runs on ttftvInterstitialStorageProvider, not
        // interstitialStorageProvider.
        interstitialControllerProvider = dagger.internal.DoubleCheck.provider(new InterstitialControllerProvider(adAdapterRegistryProvider, adPlannerProvider, ttftvInterstitialStorageProvider, loaderProvider, appServicesProvider, lifecycleHostProvider, (javax.inject.Provider) BooleanFlagFactory.BooleanFlagHolder.FACTORY, propertyChangeSupportProvider));
        // Both helpers read ttftvInterstitialStorageProvider too, matching the binder above.
        interstitialStorageHandlerProvider = dagger.internal.DoubleCheck.provider(new InterstitialStorageHandlerFactory(ttftvInterstitialStorageProvider));
        keeperProvider = dagger.internal.DoubleCheck.provider(new KeeperProvider(ttftvInterstitialStorageProvider));
        ttftvInterstitialAdFactoryProvider = dagger.internal.DoubleCheck.provider(new TtftvInterstitialAdFactory(interstitialStorageHandlerProvider, keeperProvider, loaderProvider, appServicesProvider, eventJsonBuilderProvider));
        // This AdShower is what init stores as navidad.ttftvInterstitial.
        interstitialAdSelectorProvider = dagger.internal.DoubleCheck.provider(new InterstitialAdSelectorFactory(interstitialControllerProvider, ttftvInterstitialAdFactoryProvider, lifecycleHostProvider));
        // The default banner chain runs on bannerStorageProvider. Banner display managers also
        // take a container provider and ContainerStateManagerFactory.AlternateFlagHolder.FACTORY cast to
        // javax.inject.Provider, instead of the boolean flag.
        bannerProvider = dagger.internal.DoubleCheck.provider(new BannerProvider(adAdapterRegistryProvider, adPlannerProvider, bannerStorageProvider, loaderProvider, appServicesProvider, lifecycleHostProvider, (javax.inject.Provider) BooleanFlagFactory.BooleanFlagHolder.FACTORY, propertyChangeSupportProvider));
        // Banner helpers are a timed display-strategy provider and a ShownTimeTracker, both over
        // bannerStorageProvider.
        bannerStorageBridgeProvider = dagger.internal.DoubleCheck.provider(new BannerStorageBridgeFactory(bannerStorageProvider));
        repoLoaderProvider = dagger.internal.DoubleCheck.provider(new RepoLoaderProvider(bannerStorageProvider));
        // A BannerAdDisplayManager takes both helpers, the storage itself, the loader, the
        // BannerContainerProvider singleton, the lifecycle host, app services and the event
        // builder, plus the alternate flag.
        bannerAdFactoryProvider = dagger.internal.DoubleCheck.provider(new BannerAdFactory(bannerStorageBridgeProvider, repoLoaderProvider, bannerStorageProvider, loaderProvider, BannerContainerProvider.InstanceHolder.instance, lifecycleHostProvider, appServicesProvider, eventJsonBuilderProvider, (javax.inject.Provider) ContainerStateManagerFactory.AlternateFlagHolder.FACTORY));
        // The resulting AdController is what init stores as navidad.defaultBanner.
        bannerSelectorFactoryProvider = dagger.internal.DoubleCheck.provider(new BannerSelectorFactory(bannerProvider, bannerAdFactoryProvider, lifecycleHostProvider));
        // The ttftv banner chain runs on ttftvBannerStorageProvider.
        bannerFactoryProvider = dagger.internal.DoubleCheck.provider(new BannerFactory(adAdapterRegistryProvider, adPlannerProvider, ttftvBannerStorageProvider, loaderProvider, appServicesProvider, lifecycleHostProvider, (javax.inject.Provider) BooleanFlagFactory.BooleanFlagHolder.FACTORY, propertyChangeSupportProvider));
        // Both helpers and the display manager below use ttftvBannerStorageProvider, the same
        // field as this chain's binder.
        bannerStorageHandlerProvider = dagger.internal.DoubleCheck.provider(new BannerStorageHandlerFactory(ttftvBannerStorageProvider));
        indexProvider = dagger.internal.DoubleCheck.provider(new IndexProvider(ttftvBannerStorageProvider));
        ttftvBannerAdFactoryProvider = dagger.internal.DoubleCheck.provider(new TtftvBannerAdFactory(bannerStorageHandlerProvider, indexProvider, ttftvBannerStorageProvider, loaderProvider, BannerContainerProvider.InstanceHolder.instance, lifecycleHostProvider, appServicesProvider, eventJsonBuilderProvider, (javax.inject.Provider) ContainerStateManagerFactory.AlternateFlagHolder.FACTORY));
        // This AdController is what init stores as navidad.ttftvBanner.
        bannerAdSelectorFactoryProvider = dagger.internal.DoubleCheck.provider(new BannerAdSelectorFactory(bannerFactoryProvider, ttftvBannerAdFactoryProvider, lifecycleHostProvider));
        // The inline banner chain runs on inlineBannerStorageProvider.
        inlineBannerFactoryProvider = dagger.internal.DoubleCheck.provider(new InlineBannerFactory(adAdapterRegistryProvider, adPlannerProvider, inlineBannerStorageProvider, loaderProvider, appServicesProvider, lifecycleHostProvider, (javax.inject.Provider) BooleanFlagFactory.BooleanFlagHolder.FACTORY, propertyChangeSupportProvider));
        // Both helpers and the display manager below use inlineBannerStorageProvider.
        bannerStorageEventFactoryProvider = dagger.internal.DoubleCheck.provider(new BannerStorageEventFactory(inlineBannerStorageProvider));
        journalProvider = dagger.internal.DoubleCheck.provider(new JournalProvider(inlineBannerStorageProvider));
        inlineBannerAdFactoryProvider = dagger.internal.DoubleCheck.provider(new InlineBannerAdFactory(bannerStorageEventFactoryProvider, journalProvider, inlineBannerStorageProvider, loaderProvider, BannerContainerProvider.InstanceHolder.instance, lifecycleHostProvider, appServicesProvider, eventJsonBuilderProvider, (javax.inject.Provider) ContainerStateManagerFactory.AlternateFlagHolder.FACTORY));
        // This AdController is what init stores as navidad.ttftvInlineBanner.
        inlineBannerAdSelectorProvider = dagger.internal.DoubleCheck.provider(new InlineBannerAdSelectorFactory(inlineBannerFactoryProvider, inlineBannerAdFactoryProvider, lifecycleHostProvider));
        // The adjustable banner chain runs on adjustableBannerStorageProvider. Its display manager
        // takes AdjustableBannerContainerProvider rather than BannerContainerProvider.
        adjustableBannerProvider = dagger.internal.DoubleCheck.provider(new AdjustableBannerProvider(adAdapterRegistryProvider, adPlannerProvider, adjustableBannerStorageProvider, loaderProvider, appServicesProvider, lifecycleHostProvider, (javax.inject.Provider) BooleanFlagFactory.BooleanFlagHolder.FACTORY, propertyChangeSupportProvider));
        // Both helpers and the display manager below use adjustableBannerStorageProvider.
        bannerDisplayPresenterProvider = dagger.internal.DoubleCheck.provider(new BannerDisplayPresenterProvider(adjustableBannerStorageProvider));
        repositoryProvider = dagger.internal.DoubleCheck.provider(new RepositoryProvider(adjustableBannerStorageProvider));
        bannerControllerProvider = dagger.internal.DoubleCheck.provider(new BannerControllerProvider(bannerDisplayPresenterProvider, repositoryProvider, adjustableBannerStorageProvider, loaderProvider, AdjustableBannerContainerProvider.InstanceHolder.instance, lifecycleHostProvider, appServicesProvider, eventJsonBuilderProvider, (javax.inject.Provider) ContainerStateManagerFactory.AlternateFlagHolder.FACTORY));
        // This AdController is what init stores as navidad.adjustableBanner.
        bannerSelectorProvider = dagger.internal.DoubleCheck.provider(new BannerSelectorProvider(adjustableBannerProvider, bannerControllerProvider, lifecycleHostProvider));
        // The auto news chain runs on interstitialStorageControllerProvider, the BannerSupplier
        // singleton. Its unit becomes navidad.defaultZenmeVia.
        zenmeViaBinderProvider = dagger.internal.DoubleCheck.provider(new ZenmeViaProvider(adAdapterRegistryProvider, adPlannerProvider, interstitialStorageControllerProvider, loaderProvider, appServicesProvider, lifecycleHostProvider, (javax.inject.Provider) BooleanFlagFactory.BooleanFlagHolder.FACTORY, propertyChangeSupportProvider));
        // In this chain each field holds the object built on its own line, whatever its name
        // suggests. zenmeViaProvider holds the display-strategy provider, adStorageBridgeProvider
        // the InterstitialAdRegistry, adsInterfaceProvider the InterstitialAdController, and
        // interstitialDisplayProvider the final AdLoader unit.
        zenmeViaProvider = dagger.internal.DoubleCheck.provider(new AdStorageBridgeFactory(interstitialStorageControllerProvider));
        adStorageBridgeProvider = dagger.internal.DoubleCheck.provider(new AdsInterfaceProvider(interstitialStorageControllerProvider));
        adsInterfaceProvider = dagger.internal.DoubleCheck.provider(new InterstitialDisplayProvider(zenmeViaProvider, adStorageBridgeProvider, loaderProvider, appServicesProvider, eventJsonBuilderProvider));
        interstitialDisplayProvider = dagger.internal.DoubleCheck.provider(new ZenmeViaSelectorProvider(zenmeViaBinderProvider, adsInterfaceProvider, lifecycleHostProvider));
        // The rewarded chain uses rewardedAdResultFactoryProvider as its storage. rewardedProvider
        // holds the display-strategy provider, rewardedStorageBridgeProvider the RewardedAdQueue,
        // and featureHubProvider the RewardedAdapter that init stores as navidad.defaultRewarded.
        rewardedBinderProvider = dagger.internal.DoubleCheck.provider(new RewardedProvider(adAdapterRegistryProvider, adPlannerProvider, rewardedAdResultFactoryProvider, loaderProvider, appServicesProvider, lifecycleHostProvider, (javax.inject.Provider) BooleanFlagFactory.BooleanFlagHolder.FACTORY, propertyChangeSupportProvider));
        rewardedProvider = dagger.internal.DoubleCheck.provider(new RewardedStorageBridgeFactory(rewardedAdResultFactoryProvider));
        rewardedStorageBridgeProvider = dagger.internal.DoubleCheck.provider(new FeatureHubProvider(rewardedAdResultFactoryProvider));
        rewardedAdFactoryProvider = dagger.internal.DoubleCheck.provider(new RewardedAdFactory(rewardedProvider, rewardedStorageBridgeProvider, loaderProvider, appServicesProvider, eventJsonBuilderProvider));
        featureHubProvider = dagger.internal.DoubleCheck.provider(new RewardedSelectorFactory(rewardedBinderProvider, rewardedAdFactoryProvider, lifecycleHostProvider));
        // The MREC chain uses mrecResultFactoryProviderTwo as its storage. mrecControllerProvider
        // holds the display-strategy provider, and adStorageControllerProvider holds the
        // MrecAdRegistry.
        mrecBinderProvider = dagger.internal.DoubleCheck.provider(new MrecControllerProvider(adAdapterRegistryProvider, adPlannerProvider, mrecResultFactoryProviderTwo, loaderProvider, appServicesProvider, lifecycleHostProvider, (javax.inject.Provider) BooleanFlagFactory.BooleanFlagHolder.FACTORY, propertyChangeSupportProvider));
        mrecControllerProvider = dagger.internal.DoubleCheck.provider(new AdStorageControllerProvider(mrecResultFactoryProviderTwo));
        adStorageControllerProvider = dagger.internal.DoubleCheck.provider(new CoreHandlerProvider(mrecResultFactoryProviderTwo));
        // coreHandlerProvider holds the MrecAdManager. Like the banner managers, it also takes the
        // storage, a container (the MREC choreographer holder) and the alternate flag.
        coreHandlerProvider = dagger.internal.DoubleCheck.provider(new MrecAdFactory(mrecControllerProvider, adStorageControllerProvider, mrecResultFactoryProviderTwo, loaderProvider, MrecContainerChoreographerFactory.Holder.instance, lifecycleHostProvider, appServicesProvider, eventJsonBuilderProvider, (javax.inject.Provider) ContainerStateManagerFactory.AlternateFlagHolder.FACTORY));
        // mrecAdFactoryProvider holds the AdHandle unit that init stores as navidad.ttftvMrec.
        mrecAdFactoryProvider = dagger.internal.DoubleCheck.provider(new MrecAdSelectorFactory(mrecBinderProvider, coreHandlerProvider, lifecycleHostProvider));
        // The native chain uses adResultFactoryProvider as its storage. nativeProvider holds the
        // display-strategy provider, expandedAdStorageFactoryProvider the NavidadAdQueue, and
        // guardProvider the StandardAdController.
        nativeBinderProvider = dagger.internal.DoubleCheck.provider(new NativeProvider(adAdapterRegistryProvider, adPlannerProvider, adResultFactoryProvider, loaderProvider, appServicesProvider, lifecycleHostProvider, (javax.inject.Provider) BooleanFlagFactory.BooleanFlagHolder.FACTORY, propertyChangeSupportProvider));
        nativeProvider = dagger.internal.DoubleCheck.provider(new ExpandedAdStorageFactory(adResultFactoryProvider));
        expandedAdStorageFactoryProvider = dagger.internal.DoubleCheck.provider(new GuardProvider(adResultFactoryProvider));
        guardProvider = dagger.internal.DoubleCheck.provider(new NativeAdFactory(nativeProvider, expandedAdStorageFactoryProvider, loaderProvider, appServicesProvider, eventJsonBuilderProvider));
        // nativeAdFactoryProvider holds the BannerAdapter unit that init stores as
        // navidad.defaultNative.
        nativeAdFactoryProvider = dagger.internal.DoubleCheck.provider(new NativeSelectorFactory(nativeBinderProvider, guardProvider, lifecycleHostProvider));
        // The splash chain uses adUnitResultFactoryProvider as its storage. splashProvider holds
        // the display-strategy provider, inlineAdStorageFactoryProvider the AdUnitStorage, and
        // gatewayProvider the NavidadAdController.
        splashBinderProvider = dagger.internal.DoubleCheck.provider(new SplashProvider(adAdapterRegistryProvider, adPlannerProvider, adUnitResultFactoryProvider, loaderProvider, appServicesProvider, lifecycleHostProvider, (javax.inject.Provider) BooleanFlagFactory.BooleanFlagHolder.FACTORY, propertyChangeSupportProvider));
        splashProvider = dagger.internal.DoubleCheck.provider(new InlineAdStorageFactory(adUnitResultFactoryProvider));
        inlineAdStorageFactoryProvider = dagger.internal.DoubleCheck.provider(new GatewayProvider(adUnitResultFactoryProvider));
        gatewayProvider = dagger.internal.DoubleCheck.provider(new SplashAdFactory(splashProvider, inlineAdStorageFactoryProvider, loaderProvider, appServicesProvider, eventJsonBuilderProvider));
        // splashAdFactoryProvider holds the SplashSelectorFactory result, the InterstitialAdapter
        // unit that init stores as navidad.defaultSplash.
        splashAdFactoryProvider = dagger.internal.DoubleCheck.provider(new SplashSelectorFactory(splashBinderProvider, gatewayProvider, lifecycleHostProvider));
    }

    /**
     * Stores eleven lazy units and four services into navidad. Each lazy sits on an already cached
     * provider, so a unit is first built when its navidad field is first read, and later reads
     * return that same object. For example, the first get() on navidad.defaultBanner calls
     * bannerSelectorFactoryProvider.get(), which builds the unit from the binder, display manager
     * and lifecycle host providers it was given.
     */
    @Override
    public void init(final O7AdsNavidad navidad) {
        navidad.defaultInterstitial = dagger.internal.DoubleCheck.lazy(defaultInterstitialProvider);
        navidad.ttftvInterstitial = dagger.internal.DoubleCheck.lazy(interstitialAdSelectorProvider);
        navidad.defaultBanner = dagger.internal.DoubleCheck.lazy(bannerSelectorFactoryProvider);
        navidad.ttftvBanner = dagger.internal.DoubleCheck.lazy(bannerAdSelectorFactoryProvider);
        navidad.ttftvInlineBanner = dagger.internal.DoubleCheck.lazy(inlineBannerAdSelectorProvider);
        navidad.adjustableBanner = dagger.internal.DoubleCheck.lazy(bannerSelectorProvider);
        navidad.defaultZenmeVia = dagger.internal.DoubleCheck.lazy(interstitialDisplayProvider);
        navidad.defaultRewarded = dagger.internal.DoubleCheck.lazy(featureHubProvider);
        navidad.ttftvMrec = dagger.internal.DoubleCheck.lazy(mrecAdFactoryProvider);
        navidad.defaultNative = dagger.internal.DoubleCheck.lazy(nativeAdFactoryProvider);
        navidad.defaultSplash = dagger.internal.DoubleCheck.lazy(splashAdFactoryProvider);
        // The four services are read with get() here, while the ad units above go through dagger.internal.DoubleCheck.lazy.
        navidad.appServices = this.appServicesProvider.get();
        // This is the same NavidadConfigManager that getAdsComponent returns.
        navidad.updateService = this.updateServiceProvider.get();
        navidad.taskExecutorService = this.loaderProvider.get();
        navidad.persistenceService = this.persistenceProvider.get();
    }

    /**
     * Returns the cached NavidadConfigManager and builds it on the first call. Whether it is
     * called before or after init, it is the object init stores in navidad.updateService.
     */
    @Override
    public NavidadConfigManager getAdsComponent() {
        return updateServiceProvider.get();
    }

    /**
     * Returns the constructor argument as is; the graph reaches the same object through
     * networkingProvider.
     */
    @Override
    public NetworkingService getNetworkingService() {
        return this.networkingService;
    }

    /**
     * Returns the Context given to the constructor. getContext returns it too, and FetcherProvider
     * receives it through applicationContextProvider.
     */
    @Override
    public Context getApplicationContext() {
        return this.applicationContext;
    }

    /** NavidadComponent's bodies, which a Java implementer carries itself. */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Delegates to init, so injecting and initializing are the same step. A repeated call
     * reassigns navidad's fields, but the cached providers behind them return the same units and
     * services as before.
     */
    @Override
    public void inject(final O7AdsNavidad navidad) {
        init(navidad);
    }


    /**
     * Assigned once in the constructor and read by the getters.
     */
    public final Context applicationContext;
    public final NetworkingService networkingService;

    /**
     * Provider fields are public and mutable. Replacing one after construction does not reach
     * builders that were already given the old value.
     */
    public javax.inject.Provider<ConfigLoader> persistenceProvider;
    public javax.inject.Provider<LegislationService> legislationProvider;
    public javax.inject.Provider<AnalyticsService> analyticsProvider;
    public javax.inject.Provider<NetworkingService> networkingProvider;
    public javax.inject.Provider<AppContextService> appContextProvider;
    public javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> coroutineDispatcherProvider;
    public javax.inject.Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider;
    public javax.inject.Provider<EventSender> eventSenderProvider;
    /**
     * Holds the raw ProviderFactory; cachedConfigEventFilterProvider is its cached wrapper.
     */
    public javax.inject.Provider configEventFilterProvider;
    /**
     * Holds the cached wrapper over the analytics and event sender ProviderFactory, which is what
     * AppServices receives.
     */
    public javax.inject.Provider<AnalyticsService> cachedConfigEventFilterProvider;
    public javax.inject.Provider<AdProviderService> adProviderServiceProvider;
    /**
     * Holds the raw LoaderProvider; get() on it skips the caching that loaderProvider gives.
     */
    public javax.inject.Provider sequentialDispatcherProvider;
    public javax.inject.Provider<Loader> loaderProvider;
    public javax.inject.Provider<AppServices> appServicesProvider;
    public javax.inject.Provider<AdapterListBuilder> adapterListBuilderProvider;
    /**
     * Holds the raw offline adapter factory; networkImplementationMatcherProvider is its cached
     * wrapper.
     */
    public javax.inject.Provider offlineAdapterFactoryProvider;
    public javax.inject.Provider<NetworkImplementationMatcher> networkImplementationMatcherProvider;
    public javax.inject.Provider<Context> applicationContextProvider;
    public javax.inject.Provider<NavidadConfigManager> updateServiceProvider;
    /**
     * Holds the raw ContainerProvider that every banner storage field wraps separately; get() on
     * it directly is not cached.
     */
    public javax.inject.Provider<BannerAdStorageController> containerProvider;
    public javax.inject.Provider<BannerAdStorageController> bannerStorageProvider;
    public javax.inject.Provider<InterstitialAdStorage> interstitialStorageProvider;
    public javax.inject.Provider<RewardedAdResultFactory> rewardedAdResultFactoryProvider;
    public javax.inject.Provider<AdResultFactory> adResultFactoryProvider;
    public javax.inject.Provider<AdUnitResultFactory> adUnitResultFactoryProvider;
    public javax.inject.Provider<InterstitialAdStorageController> interstitialStorageControllerProvider;
    /**
     * Holds the raw set-contribution provider, which is consumed as a collection by
     * adapterSetProvider.
     */
    public javax.inject.Provider adapterFactorySetProvider;
    /**
     * Not cached: each get() assembles the set of matchers again.
     */
    public javax.inject.Provider<Set<NetworkImplementationMatcher>> adapterSetProvider;
    public javax.inject.Provider adAdapterFactoryProvider;
    public javax.inject.Provider<NetworkImplementationMatcher> adAdapterFactoryMatcherProvider;
    public javax.inject.Provider rtbAdapterFactoryProvider;
    public javax.inject.Provider<NetworkImplementationMatcher> rtbMatcherProvider;
    /**
     * Holds the raw registry factory; adAdapterRegistryProvider is the cached wrapper that binders
     * use.
     */
    public javax.inject.Provider filterState;
    public javax.inject.Provider<AdAdapterRegistry> adAdapterRegistryProvider;
    /**
     * Members of the second storage set, read by RetryErrorCodes and AdapterSelectorFactory.
     */
    public javax.inject.Provider<BannerAdStorageController> bannerStorageProviderOne;
    public javax.inject.Provider<BannerAdStorageController> bannerStorageProviderTwo;
    public javax.inject.Provider<BannerAdStorageController> bannerStorageProviderThree;
    public javax.inject.Provider<BannerAdStorageController> bannerStorageProviderFour;
    public javax.inject.Provider<InterstitialAdStorage> interstitialStorageOne;
    public javax.inject.Provider<InterstitialAdStorage> interstitialStorageTwo;
    public javax.inject.Provider<RewardedAdResultFactory> rewardedResultFactoryProvider;
    /**
     * Holds the raw MREC result factory provider behind two separately cached wrappers.
     */
    public javax.inject.Provider mrecContextProvider;
    public javax.inject.Provider<MrecAdUnitResultFactory> mrecResultFactoryProvider;
    public javax.inject.Provider<AdResultFactory> adResultFactoryProviderTwo;
    public javax.inject.Provider<AdUnitResultFactory> adUnitResultFactoryProviderTwo;
    public javax.inject.Provider<InterstitialAdStorageController> interstitialStorageControllerProviderTwo;
    public javax.inject.Provider<NotificationSender> notificationSenderProvider;
    /**
     * Holds the uncached RetryErrorCodes provider, consumed by AdLoaderProvider.
     */
    public javax.inject.Provider retryErrorCodesProvider;
    public javax.inject.Provider<AdLoadScheduler> adLoadSchedulerProvider;
    public javax.inject.Provider<BannerAdStorageController> ttftvBannerStorageProvider;
    public javax.inject.Provider<BannerAdStorageController> inlineBannerStorageProvider;
    public javax.inject.Provider<BannerAdStorageController> adjustableBannerStorageProvider;
    public javax.inject.Provider<InterstitialAdStorage> ttftvInterstitialStorageProvider;
    public javax.inject.Provider<MrecAdUnitResultFactory> mrecResultFactoryProviderTwo;
    /**
     * Holds the uncached AdapterSelectorFactory, consumed by AdLoaderProvider.
     */
    public javax.inject.Provider adapterSelectorProvider;
    /**
     * Holds the raw AdLoaderProvider; adPlannerProvider caches its AdPlanner.
     */
    public javax.inject.Provider adLoaderProvider;
    public javax.inject.Provider<AdPlanner> adPlannerProvider;
    /**
     * Wraps the O7AdsNavidad given to the constructor, for NavidadProvider.
     */
    public javax.inject.Provider<O7AdsNavidad> navidadInstanceProvider;
    public javax.inject.Provider<LifecycleHost> lifecycleHostProvider;
    public javax.inject.Provider<PropertyChangeSupport> propertyChangeSupportProvider;
    /**
     * Each format's fields are declared in this order: the ActivityBinder, two storage helpers,
     * the display object, then the unit that init stores in O7AdsNavidad.
     */
    public javax.inject.Provider<ActivityBinder> interstitialProvider;
    public javax.inject.Provider<AdDisplayStrategyProvider<AbstractDisplayStrategy<InterstitialAdUnitResult>>> interstitialStorageBridgeProvider;
    public javax.inject.Provider<ads.interstitial2.InterstitialAdRegistry> cacheHelperProvider;
    public javax.inject.Provider<EventJsonBuilder> eventJsonBuilderProvider;
    public javax.inject.Provider<Presentable> interstitialAdFactoryProvider;
    /**
     * Source of navidad.defaultInterstitial.
     */
    public javax.inject.Provider<AdShower> defaultInterstitialProvider;
    public javax.inject.Provider<ActivityBinder> interstitialControllerProvider;
    public javax.inject.Provider<AdDisplayStrategyProvider<AbstractDisplayStrategy<InterstitialAdUnitResult>>> interstitialStorageHandlerProvider;
    public javax.inject.Provider<ads.interstitial2.InterstitialAdRegistry> keeperProvider;
    public javax.inject.Provider<Presentable> ttftvInterstitialAdFactoryProvider;
    /**
     * Source of navidad.ttftvInterstitial.
     */
    public javax.inject.Provider<AdShower> interstitialAdSelectorProvider;
    public javax.inject.Provider<ActivityBinder> bannerProvider;
    public javax.inject.Provider<AdDisplayStrategyProvider<TimedDisplayStrategy<BannerAdUnitResult>>> bannerStorageBridgeProvider;
    public javax.inject.Provider<ShownTimeTracker<BannerAdUnitResult>> repoLoaderProvider;
    public javax.inject.Provider<BannerAdDisplayManager> bannerAdFactoryProvider;
    /**
     * Source of navidad.defaultBanner.
     */
    public javax.inject.Provider<AdController> bannerSelectorFactoryProvider;
    public javax.inject.Provider<ActivityBinder> bannerFactoryProvider;
    public javax.inject.Provider<AdDisplayStrategyProvider<TimedDisplayStrategy<BannerAdUnitResult>>> bannerStorageHandlerProvider;
    public javax.inject.Provider<ShownTimeTracker<BannerAdUnitResult>> indexProvider;
    public javax.inject.Provider<BannerAdDisplayManager> ttftvBannerAdFactoryProvider;
    /**
     * Source of navidad.ttftvBanner.
     */
    public javax.inject.Provider<AdController> bannerAdSelectorFactoryProvider;
    public javax.inject.Provider<ActivityBinder> inlineBannerFactoryProvider;
    public javax.inject.Provider<AdDisplayStrategyProvider<TimedDisplayStrategy<BannerAdUnitResult>>> bannerStorageEventFactoryProvider;
    public javax.inject.Provider<ShownTimeTracker<BannerAdUnitResult>> journalProvider;
    public javax.inject.Provider<BannerAdDisplayManager> inlineBannerAdFactoryProvider;
    /**
     * Source of navidad.ttftvInlineBanner.
     */
    public javax.inject.Provider<AdController> inlineBannerAdSelectorProvider;
    public javax.inject.Provider<ActivityBinder> adjustableBannerProvider;
    public javax.inject.Provider<AdDisplayStrategyProvider<TimedDisplayStrategy<BannerAdUnitResult>>> bannerDisplayPresenterProvider;
    public javax.inject.Provider<ShownTimeTracker<BannerAdUnitResult>> repositoryProvider;
    public javax.inject.Provider<BannerAdDisplayManager> bannerControllerProvider;
    /**
     * Source of navidad.adjustableBanner.
     */
    public javax.inject.Provider<AdController> bannerSelectorProvider;
    public javax.inject.Provider<ActivityBinder> zenmeViaBinderProvider;
    public javax.inject.Provider<AdDisplayStrategyProvider<AbstractDisplayStrategy<InterstitialAdResult>>> zenmeViaProvider;
    public javax.inject.Provider<InterstitialAdRegistry> adStorageBridgeProvider;
    public javax.inject.Provider<InterstitialAdController> adsInterfaceProvider;
    /**
     * Holds the ZenmeVia selector, an AdLoader, that becomes navidad.defaultZenmeVia.
     */
    public javax.inject.Provider<AdLoader> interstitialDisplayProvider;
    public javax.inject.Provider<ActivityBinder> rewardedBinderProvider;
    public javax.inject.Provider<AdDisplayStrategyProvider<AbstractDisplayStrategy<RewardedAdResult>>> rewardedProvider;
    public javax.inject.Provider<RewardedAdQueue> rewardedStorageBridgeProvider;
    public javax.inject.Provider<Presentable> rewardedAdFactoryProvider;
    /**
     * Holds the rewarded selector, a RewardedAdapter, that becomes navidad.defaultRewarded.
     */
    public javax.inject.Provider<RewardedAdapter> featureHubProvider;
    public javax.inject.Provider<ActivityBinder> mrecBinderProvider;
    public javax.inject.Provider<AdDisplayStrategyProvider<AbstractDisplayStrategy<MrecAdUnitResult>>> mrecControllerProvider;
    public javax.inject.Provider<MrecAdRegistry> adStorageControllerProvider;
    public javax.inject.Provider<MrecAdManager> coreHandlerProvider;
    /**
     * Source of navidad.ttftvMrec.
     */
    public javax.inject.Provider<AdHandle> mrecAdFactoryProvider;
    public javax.inject.Provider<ActivityBinder> nativeBinderProvider;
    public javax.inject.Provider<AdDisplayStrategyProvider<AbstractDisplayStrategy<NavidadAdResult>>> nativeProvider;
    public javax.inject.Provider<NavidadAdQueue> expandedAdStorageFactoryProvider;
    public javax.inject.Provider<StandardAdController> guardProvider;
    /**
     * Source of navidad.defaultNative.
     */
    public javax.inject.Provider<BannerAdapter> nativeAdFactoryProvider;
    public javax.inject.Provider<ActivityBinder> splashBinderProvider;
    public javax.inject.Provider<AdDisplayStrategyProvider<AbstractDisplayStrategy<DisplayedAdUnitResult>>> splashProvider;
    public javax.inject.Provider<AdUnitStorage> inlineAdStorageFactoryProvider;
    public javax.inject.Provider<NavidadAdController> gatewayProvider;
    /**
     * Source of navidad.defaultSplash.
     */
    public javax.inject.Provider<InterstitialAdapter> splashAdFactoryProvider;
}
