/*
 * Builds a BannerAdRegistry for the AdUnits.TTFTV_INLINE_BANNER ad unit from nine injected
 * collaborators. get() first resolves every provider, then null-checks each value in the same
 * order, and only then constructs the registry with the inline-banner constant as the last
 * argument. A new registry results from each call, and whether the collaborators are shared
 * depends on how their providers are bound.
 */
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
import javax.inject.Provider;
import navidad.executor.TaskExecutorService;
import kotlin.jvm.internal.Intrinsics;

/**
 * This class is BannerAdUnitFactory with a different ad-unit constant. The two stay consistent
 * only if structural edits go to both.
 */
public final class InlineBannerAdUnitFactory implements dagger.internal.Factory {
    /**
     * The registry holds BannerDisplayProvider<BannerAdUnitResult> entries. The processor provider
     * must serve the same BannerAdUnitResult type for the constructor call to type-check.
     */
    public final Provider<AdDisplayRegistry<BannerDisplayProvider<BannerAdUnitResult>>> adDisplayRegistryProvider;
    public final Provider<BannerAdUnitResultProcessor<BannerAdUnitResult>> adUnitResultProcessorProvider;
    public final Provider<BannerAdStorageController> adStorageControllerProvider;
    public final Provider<TaskExecutorService> taskExecutorServiceProvider;
    public final Provider<BannerAdContainerChoreographer> bannerAdContainerChoreographerProvider;
    /**
     * Despite its name, this provider returns the StateObserver that becomes the registry's sixth
     * constructor argument.
     */
    public final Provider<StateObserver> navidadObserverManagerProvider;
    public final Provider<AppServices> appServicesProvider;
    public final Provider<EventUtils> adEventUtilProvider;
    public final Provider<ContainerStateHolder> displayStateControllerProvider;

    /**
     * The parameter order mirrors the argument order used for BannerAdRegistry in get(). Changing
     * one without the other mismatches the dependencies.
     */
    public InlineBannerAdUnitFactory(Provider<AdDisplayRegistry<BannerDisplayProvider<BannerAdUnitResult>>> adDisplayRegistryProvider, Provider<BannerAdUnitResultProcessor<BannerAdUnitResult>> adUnitResultProcessorProvider, Provider<BannerAdStorageController> adStorageControllerProvider, Provider<TaskExecutorService> taskExecutorServiceProvider, Provider<BannerAdContainerChoreographer> bannerAdContainerChoreographerProvider, Provider<StateObserver> navidadObserverManagerProvider, Provider<AppServices> appServicesProvider, Provider<EventUtils> adEventUtilProvider, Provider<ContainerStateHolder> displayStateControllerProvider) {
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
        // Every provider is called before any value is checked. A null returned early is therefore
        // detected only after the remaining providers have also run.
        AdDisplayRegistry<BannerDisplayProvider<BannerAdUnitResult>> adDisplayRegistry = adDisplayRegistryProvider.get();
        BannerAdUnitResultProcessor<BannerAdUnitResult> adUnitResultProcessor = adUnitResultProcessorProvider.get();
        BannerAdStorageController adStorageController = adStorageControllerProvider.get();
        TaskExecutorService taskExecutorService = taskExecutorServiceProvider.get();
        BannerAdContainerChoreographer bannerAdContainerChoreographer = bannerAdContainerChoreographerProvider.get();
        StateObserver navidadObserverManager = navidadObserverManagerProvider.get();
        AppServices appServices = appServicesProvider.get();
        EventUtils adEventUtil = adEventUtilProvider.get();
        ContainerStateHolder displayStateController = displayStateControllerProvider.get();
        // reading the companion loads the module class
        DisplayControllerModule.Companion companion = DisplayControllerModule.Companion;
        // Each check throws on null, and the message uses the quoted label. Nothing is constructed
        // if any check fails.
        Intrinsics.checkNotNullParameter(adDisplayRegistry, "adDisplayRegistry");
        Intrinsics.checkNotNullParameter(adUnitResultProcessor, "adUnitResultProcessor");
        Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        Intrinsics.checkNotNullParameter(bannerAdContainerChoreographer, "bannerAdContainerChoreographer");
        // The state observer is checked under the label exampleAdsNavidadObserverManager, which is
        // what a null-observer failure will show.
        Intrinsics.checkNotNullParameter(navidadObserverManager, "exampleAdsNavidadObserverManager");
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        Intrinsics.checkNotNullParameter(adEventUtil, "adEventUtil");
        Intrinsics.checkNotNullParameter(displayStateController, "displayStateController");
        // Only TTFTV_INLINE_BANNER is fixed rather than injected. That constant is what
        // distinguishes this registry from the plain banner one.
        BannerAdRegistry bannerAdRegistry = new BannerAdRegistry(adDisplayRegistry, adUnitResultProcessor, adStorageController, taskExecutorService, bannerAdContainerChoreographer, navidadObserverManager, appServices, adEventUtil, displayStateController, AdUnits.TTFTV_INLINE_BANNER);
        CoroutineUtils.checkProvided(bannerAdRegistry);
        // The registry comes back as Object, so the caller must cast it to BannerAdRegistry.
        return bannerAdRegistry;
    }
}
