/*
 * Builds the banner ad-unit controller for AdUnits.DEFAULT_BANNER as a Dagger factory. The
 * constructor only stores eight javax.inject providers. get() resolves each provider in field
 * order and null-checks all eight values with Kotlin's Intrinsics. It then passes them
 * positionally, plus the unit constant, to a new BannerAdUnitController. That controller goes
 * through CoroutineUtils.register and is returned. Every get() call constructs a fresh controller.
 * The only state kept between calls is the provider references.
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
 * Ad factory provider for banner ads.
 */
public final class BannerAdFactoryProvider implements dagger.internal.Factory {
    /**
     * The eight provider fields follow the same order as the constructor parameters and the
     * BannerAdUnitController arguments. All eight types are distinct, so a mismatch in the
     * positional order fails to compile rather than passing the wrong dependency.
     */
    public final javax.inject.Provider<AdAdapterRegistry> adAdapterRegistry;
    public final javax.inject.Provider<AdSelectorRegistry> adSelectorRegistry;
    /**
     * This is the banner storage controller. The storage-side type is the dependency that varies
     * between the ad-unit factories in this package.
     */
    public final javax.inject.Provider<BannerAdStorageController> adStorageController;
    public final javax.inject.Provider<TaskExecutorService> taskExecutorService;
    public final javax.inject.Provider<AppServices> appServices;
    /**
     * The value is checked below under the label o7AdsNavidadObserverManager, so a null here is
     * reported with that name, not this field's.
     */
    public final javax.inject.Provider<StateObserver> navidadObserverManager;
    public final javax.inject.Provider<ComponentRunningController> componentRunningController;
    public final javax.inject.Provider<PropertyChangeSupport> propertyChangeSupport;

    /**
     * Stores the providers without calling them. Nothing is resolved until get(), so building the
     * factory cannot fail on an absent dependency.
     */
    public BannerAdFactoryProvider(final javax.inject.Provider<AdAdapterRegistry> adAdapterRegistry,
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
        // All eight providers are resolved before any null check runs, so every dependency is
        // obtained even when an earlier one is null.
        AdAdapterRegistry adAdapterRegistry = this.adAdapterRegistry.get();
        AdSelectorRegistry adSelectorRegistry = this.adSelectorRegistry.get();
        BannerAdStorageController adStorageController = this.adStorageController.get();
        TaskExecutorService taskExecutorService = this.taskExecutorService.get();
        AppServices appServices = this.appServices.get();
        StateObserver navidadObserverManager = this.navidadObserverManager.get();
        ComponentRunningController componentRunningController = this.componentRunningController.get();
        PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport.get();
        AdUnitModule.Companion companion = AdUnitModule.Companion;
        // Each check throws as soon as its value is null, with the given label in the message. The
        // checks follow the resolution order, so the first null in that order is the one reported.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adAdapterRegistry, "adAdapterRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adSelectorRegistry, "adSelectorRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appServices, "appServices");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navidadObserverManager, "o7AdsNavidadObserverManager");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentRunningController, "componentRunningController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(propertyChangeSupport, "propertyChangeSupport");
        // The ninth argument, AdUnits.DEFAULT_BANNER, is the only difference from
        // TtftvBannerFactoryProvider. That class builds the same controller class from the same
        // dependency types with AdUnits.TTFTV_BANNER.
        final BannerAdUnitController bannerAdController = new BannerAdUnitController(adAdapterRegistry, adSelectorRegistry,
                adStorageController, taskExecutorService, appServices, navidadObserverManager, componentRunningController,
                propertyChangeSupport, AdUnits.DEFAULT_BANNER);
        // Registration happens before the return, so no controller leaves this factory without
        // going through CoroutineUtils.register.
        CoroutineUtils.register(bannerAdController);
        // The method returns Object because the raw Factory type is implemented, so a caller
        // needing the controller type must cast.
        return bannerAdController;
    }
}
