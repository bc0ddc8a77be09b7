package app.ads.factory;

import ads.navidad.display.BannerAdUnitResultProcessor;
import ads.navidad.display.BannerDisplayProvider;
import ads.navidad.display.banner.BannerAdRegistry;
import ads.navidad.display.banner.BannerAdStorageController;
import ads.navidad.display.banner.BannerAdUnitResult;
import ads.navidad.display.container.BannerAdContainerChoreographer;
import app.ads.display.AdDisplayRegistry;
import app.ads.event.EventUtils;
import app.ads.inventory.AppServices;
import app.running.state.ContainerStateHolder;
import app.selection.StateObserver;
import app.version.CoroutineUtils;
import com.ixtenix.inventory.api.core.AdUnits;
import n.a.a_2;
import navidad.executor.TaskExecutorService;
import o.w.d.k_2;

/**
 * Builds a BannerAdRegistry for AdUnits.TTFTV_BANNER from nine injected sources, with a new
 * registry per get() call. InlineBannerAdUnitFactory matches this class except for the ad unit
 * constant, so any wiring change belongs in both.
 */
public final class BannerAdUnitFactory implements m.b.c {
    public final a_2<AdDisplayRegistry<BannerDisplayProvider<BannerAdUnitResult>>> adDisplayRegistryProvider;
    public final a_2<BannerAdUnitResultProcessor<BannerAdUnitResult>> adUnitResultProcessorProvider;
    public final a_2<BannerAdStorageController> adStorageControllerProvider;
    public final a_2<TaskExecutorService> taskExecutorServiceProvider;
    public final a_2<BannerAdContainerChoreographer> bannerAdContainerChoreographerProvider;
    public final a_2<StateObserver> navidadObserverManagerProvider;
    public final a_2<AppServices> appServicesProvider;
    public final a_2<EventUtils> adEventUtilProvider;
    public final a_2<ContainerStateHolder> displayStateControllerProvider;

    /**
     * The nine parameters follow the field order, which is also the BannerAdRegistry argument
     * order, minus the ad unit.
     */
    public BannerAdUnitFactory(a_2<AdDisplayRegistry<BannerDisplayProvider<BannerAdUnitResult>>> adDisplayRegistryProvider, a_2<BannerAdUnitResultProcessor<BannerAdUnitResult>> adUnitResultProcessorProvider, a_2<BannerAdStorageController> adStorageControllerProvider, a_2<TaskExecutorService> taskExecutorServiceProvider, a_2<BannerAdContainerChoreographer> bannerAdContainerChoreographerProvider, a_2<StateObserver> navidadObserverManagerProvider, a_2<AppServices> appServicesProvider, a_2<EventUtils> adEventUtilProvider, a_2<ContainerStateHolder> displayStateControllerProvider) {
        this.adDisplayRegistryProvider = adDisplayRegistryProvider;
        this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
        this.adStorageControllerProvider = adStorageControllerProvider;
        this.taskExecutorServiceProvider = taskExecutorServiceProvider;
        this.bannerAdContainerChoreographerProvider = bannerAdContainerChoreographerProvider;
        this.navidadObserverManagerProvider = navidadObserverManagerProvider;
        this.appServicesProvider = appServicesProvider;
        this.adEventUtilProvider = adEventUtilProvider;
        this.displayStateControllerProvider = displayStateControllerProvider;
    }

    @Override
    public Object get() {
        // All nine values are fetched first, in field order, before any of the labelled calls
        // below.
        AdDisplayRegistry<BannerDisplayProvider<BannerAdUnitResult>> adDisplayRegistry = adDisplayRegistryProvider.get();
        BannerAdUnitResultProcessor<BannerAdUnitResult> adUnitResultProcessor = adUnitResultProcessorProvider.get();
        BannerAdStorageController adStorageController = adStorageControllerProvider.get();
        TaskExecutorService taskExecutorService = taskExecutorServiceProvider.get();
        BannerAdContainerChoreographer bannerAdContainerChoreographer = bannerAdContainerChoreographerProvider.get();
        // This StateObserver is stored as navidadObserverManager, and its label below is
        // "exampleAdsNavidadObserverManager". That label matches neither the variable nor the type
        // name.
        StateObserver navidadObserverManager = navidadObserverManagerProvider.get();
        AppServices appServices = appServicesProvider.get();
        EventUtils adEventUtil = adEventUtilProvider.get();
        ContainerStateHolder displayStateController = displayStateControllerProvider.get();
        // reading the companion loads the module class
        DisplayControllerModule.Companion companion = DisplayControllerModule.Companion;
        k_2.e(adDisplayRegistry, "adDisplayRegistry");
        k_2.e(adUnitResultProcessor, "adUnitResultProcessor");
        k_2.e(adStorageController, "adStorageController");
        k_2.e(taskExecutorService, "taskExecutorService");
        k_2.e(bannerAdContainerChoreographer, "bannerAdContainerChoreographer");
        k_2.e(navidadObserverManager, "exampleAdsNavidadObserverManager");
        k_2.e(appServices, "appServices");
        k_2.e(adEventUtil, "adEventUtil");
        k_2.e(displayStateController, "displayStateController");
        // Arguments follow the field order, with the ad unit appended last. The state observer
        // takes the sixth slot and the ContainerStateHolder the ninth.
        BannerAdRegistry bannerAdRegistry = new BannerAdRegistry(adDisplayRegistry, adUnitResultProcessor, adStorageController, taskExecutorService, bannerAdContainerChoreographer, navidadObserverManager, appServices, adEventUtil, displayStateController, AdUnits.TTFTV_BANNER);
        CoroutineUtils.checkProvided(bannerAdRegistry);
        return bannerAdRegistry;
    }
}
