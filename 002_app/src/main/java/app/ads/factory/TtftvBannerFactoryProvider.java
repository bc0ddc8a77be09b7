/*
 * Builds the banner ad-unit controller for AdUnits.TTFTV_BANNER as a Dagger factory. The
 * constructor stores eight providers. get() resolves them in field order, null-checks each with
 * Kotlin's Intrinsics, and passes them positionally with the unit constant to a new
 * BannerAdUnitController. The controller is registered with CoroutineUtils and returned. Each
 * get() call constructs a fresh controller.
 */
package app.ads.factory;

import app.version.CoroutineUtils;
import app.ads.inventory.AppServices;
import app.sdk.inventory.ads.engine.adapters.AdAdapterRegistry;
import app.sdk.inventory.ads.engine.selection.AdSelectorRegistry;
import app.selection.StateObserver;
import navidad.executor.TaskExecutorService;
import app.running.state.ComponentRunningController;
import ads.navidad.display.banner.BannerAdStorageController;
import ads.navidad.display.banner.BannerAdUnitController;
import com.ixtenix.inventory.api.core.AdUnits;
import java.beans.PropertyChangeSupport;

/**
 * Ad factory provider for TTFTV banner ads.
 */
public final class TtftvBannerFactoryProvider implements dagger.internal.Factory {
    /**
     * Field order matches the constructor parameters and the controller arguments. Every type is
     * distinct, so a reordering that mismatches positions fails to compile.
     */
    public final javax.inject.Provider<AdAdapterRegistry> adAdapterRegistry;
    public final javax.inject.Provider<AdSelectorRegistry> adSelectorRegistry;
    /**
     * This has the same banner storage controller type as BannerAdFactoryProvider. Whether both
     * factories receive one shared controller depends on how that provider is bound.
     */
    public final javax.inject.Provider<BannerAdStorageController> adStorageController;
    public final javax.inject.Provider<TaskExecutorService> taskExecutorService;
    public final javax.inject.Provider<AppServices> appServices;
    /**
     * A null here is reported as o7AdsNavidadObserverManager by the check below.
     */
    public final javax.inject.Provider<StateObserver> navidadObserverManager;
    public final javax.inject.Provider<ComponentRunningController> componentRunningController;
    public final javax.inject.Provider<PropertyChangeSupport> propertyChangeSupport;

    /**
     * Holds the providers without calling them. All resolution is deferred to get().
     */
    public TtftvBannerFactoryProvider(final javax.inject.Provider<AdAdapterRegistry> adAdapterRegistry,
                                      final javax.inject.Provider<AdSelectorRegistry> adSelectorRegistry,
                                      final javax.inject.Provider<BannerAdStorageController> adStorageController,
                                      final javax.inject.Provider<TaskExecutorService> taskExecutorService,
                                      final javax.inject.Provider<AppServices> appServices,
                                      final javax.inject.Provider<StateObserver> navidadObserverManager,
                                      final javax.inject.Provider<ComponentRunningController> componentRunningController,
                                      final javax.inject.Provider<PropertyChangeSupport> propertyChangeSupport) {
        this.adAdapterRegistry = adAdapterRegistry;
        this.adSelectorRegistry = adSelectorRegistry;
        this.adStorageController = adStorageController;
        this.taskExecutorService = taskExecutorService;
        this.appServices = appServices;
        this.navidadObserverManager = navidadObserverManager;
        this.componentRunningController = componentRunningController;
        this.propertyChangeSupport = propertyChangeSupport;
    }

    @Override
    public Object get() {
        // Resolution of every provider finishes before the first check, so a null from an early
        // provider still lets the rest run.
        AdAdapterRegistry adAdapterRegistry = this.adAdapterRegistry.get();
        AdSelectorRegistry adSelectorRegistry = this.adSelectorRegistry.get();
        BannerAdStorageController adStorageController = this.adStorageController.get();
        TaskExecutorService taskExecutorService = this.taskExecutorService.get();
        AppServices appServices = this.appServices.get();
        StateObserver navidadObserverManager = this.navidadObserverManager.get();
        ComponentRunningController componentRunningController = this.componentRunningController.get();
        PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport.get();
        AdUnitModule.Companion companion = AdUnitModule.Companion;
        // The checks follow resolution order and throw on the first null, naming it with the label
        // given here.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adAdapterRegistry, "adAdapterRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adSelectorRegistry, "adSelectorRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appServices, "appServices");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navidadObserverManager, "o7AdsNavidadObserverManager");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentRunningController, "componentRunningController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(propertyChangeSupport, "propertyChangeSupport");
        // The controller class and argument list match BannerAdFactoryProvider. The only
        // difference is the last argument, AdUnits.TTFTV_BANNER instead of AdUnits.DEFAULT_BANNER.
        final BannerAdUnitController bannerAdController = new BannerAdUnitController(adAdapterRegistry, adSelectorRegistry,
                adStorageController, taskExecutorService, appServices, navidadObserverManager, componentRunningController,
                propertyChangeSupport, AdUnits.TTFTV_BANNER);
        // Each controller is registered with CoroutineUtils before it leaves this method.
        CoroutineUtils.register(bannerAdController);
        // Typed as Object because of the raw Factory interface, so callers cast to
        // BannerAdUnitController.
        return bannerAdController;
    }
}
