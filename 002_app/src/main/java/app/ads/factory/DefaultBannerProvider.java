/*
 * Builds the BannerAdRegistry for the default banner unit from nine injected dependencies plus
 * AdUnits.DEFAULT_BANNER. get() pulls each dependency from its provider, runs a named null check
 * on each, then calls the registry constructor. It mirrors AdjustableBannerProvider except that
 * the choreographer is requested as the concrete BannerContainerChoreographerImpl and the ad unit
 * constant differs. The fields hold only providers, so every get() call creates a fresh registry.
 */
package app.ads.factory;

import app.ads.common.util.CommonUtils;
import app.ads.inventory.AppServices;
import app.ads.inventory.navidad.adunits.banner.AdUnitResultProcessor;
import app.ads.inventory.navidad.adunits.banner.BannerDisplayHolder;
import app.ads.inventory.navidad.adunits.banner.container.BannerContainerChoreographerImpl;
import ads.navidad.display.banner.BannerAdRegistry;
import ads.navidad.display.banner.BannerAdStorageController;
import ads.navidad.display.banner.BannerAdUnitResult;
import app.ads.inventory.navidad.components.display.AdDisplayRegistry;
import app.ads.inventory.navidad.components.events.EventUtils;
import navidad.executor.TaskExecutorService;
import app.running.state.ContainerStateHolder;
import app.selection.StateObserver;
import com.ixtenix.inventory.api.core.AdUnits;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultBannerProvider implements Factory<BannerAdRegistry> {

    public final Provider<AdDisplayRegistry<BannerDisplayHolder<BannerAdUnitResult>>>
        adDisplayRegistry;
    public final Provider<AdUnitResultProcessor<BannerAdUnitResult>> adUnitResultProcessor;
    public final Provider<BannerAdStorageController> adStorageController;
    public final Provider<TaskExecutorService> taskExecutorService;
    /**
     * Declared as the concrete Impl class, so Dagger must be able to provide
     * BannerContainerChoreographerImpl directly rather than only through an interface binding.
     */
    public final Provider<BannerContainerChoreographerImpl> bannerAdContainerChoreographer;
    /**
     * Held as a StateObserver; its null check below uses a label that differs from this field
     * name.
     */
    public final Provider<StateObserver> observerManager;
    public final Provider<AppServices> appServices;
    public final Provider<EventUtils> adEventUtil;
    public final Provider<ContainerStateHolder> displayStateController;

    public DefaultBannerProvider(
        Provider<AdDisplayRegistry<BannerDisplayHolder<BannerAdUnitResult>>> adDisplayRegistry, Provider<AdUnitResultProcessor<BannerAdUnitResult>> adUnitResultProcessor, Provider<BannerAdStorageController> adStorageController, Provider<TaskExecutorService> taskExecutorService, Provider<BannerContainerChoreographerImpl> bannerAdContainerChoreographer, Provider<StateObserver> observerManager, Provider<AppServices> appServices, Provider<EventUtils> adEventUtil, Provider<ContainerStateHolder> displayStateController) {
        this.adDisplayRegistry = adDisplayRegistry;
        this.adUnitResultProcessor = adUnitResultProcessor;
        this.adStorageController = adStorageController;
        this.taskExecutorService = taskExecutorService;
        this.bannerAdContainerChoreographer = bannerAdContainerChoreographer;
        this.observerManager = observerManager;
        this.appServices = appServices;
        this.adEventUtil = adEventUtil;
        this.displayStateController = displayStateController;
    }

    /**
     * Dependencies are fetched first and validated afterwards, so a provider that throws stops the
     * call before any check.
     */
    @Override
    public BannerAdRegistry get() {
        AdDisplayRegistry<BannerDisplayHolder<BannerAdUnitResult>> displayRegistry = adDisplayRegistry.get();
        AdUnitResultProcessor<BannerAdUnitResult> resultProcessor = adUnitResultProcessor.get();
        BannerAdStorageController storageController = adStorageController.get();
        TaskExecutorService executorService = taskExecutorService.get();
        BannerContainerChoreographerImpl choreographer = bannerAdContainerChoreographer.get();
        StateObserver stateObserver = observerManager.get();
        AppServices services = appServices.get();
        EventUtils eventUtils = adEventUtil.get();
        ContainerStateHolder stateHolder = displayStateController.get();
        DisplayControllerModule.Companion companion = DisplayControllerModule.Companion;
        // A null value makes checkNotNullParameter throw a NullPointerException with the label
        // shown, before the registry constructor ever sees it.
        Intrinsics.checkNotNullParameter(displayRegistry, "adDisplayRegistry");
        Intrinsics.checkNotNullParameter(resultProcessor, "adUnitResultProcessor");
        Intrinsics.checkNotNullParameter(storageController, "adStorageController");
        Intrinsics.checkNotNullParameter(executorService, "taskExecutorService");
        Intrinsics.checkNotNullParameter(choreographer, "bannerAdContainerChoreographer");
        Intrinsics.checkNotNullParameter(stateObserver, "o7AdsNavidadObserverManager");
        Intrinsics.checkNotNullParameter(services, "appServices");
        Intrinsics.checkNotNullParameter(eventUtils, "adEventUtil");
        Intrinsics.checkNotNullParameter(stateHolder, "displayStateController");
        // The ad unit constant is the only argument not from a provider, and it is what separates
        // this registry from the adjustable one.
        BannerAdRegistry registry = new BannerAdRegistry(displayRegistry, resultProcessor, storageController, executorService, choreographer, stateObserver, services, eventUtils, stateHolder, AdUnits.DEFAULT_BANNER);
        CommonUtils.checkNotNull(registry);
        return registry;
    }
}
