/*
 * Builds the fullscreen ad-unit controller for AdUnits.DEFAULT_INTERSTITIAL as a Dagger factory.
 * The constructor keeps eight providers. get() resolves them in field order, null-checks each
 * value with Kotlin's Intrinsics, and passes them positionally with the unit constant to a new
 * FullscreenAdUnitController. The controller is registered with CoroutineUtils and returned. Every
 * call yields a newly constructed controller.
 */
package app.ads.factory;

import app.version.CoroutineUtils;
import app.ads.inventory.AppServices;
import app.sdk.inventory.ads.engine.adapters.AdAdapterRegistry;
import app.sdk.inventory.ads.engine.selection.AdSelectorRegistry;
import app.selection.StateObserver;
import navidad.executor.TaskExecutorService;
import app.running.state.ComponentRunningController;
import ads.navidad.display.fullscreen.FullscreenAdStorageController;
import ads.navidad.display.fullscreen.FullscreenAdUnitController;
import com.ixtenix.inventory.api.core.AdUnits;
import java.beans.PropertyChangeSupport;

/**
 * Ad factory provider for interstitial ads.
 */
public final class InterstitialAdFactoryProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<AdAdapterRegistry> adAdapterRegistry;
    public final javax.inject.Provider<AdSelectorRegistry> adSelectorRegistry;
    /**
     * This is the fullscreen storage controller, the one dependency type that sets this factory
     * apart from the banner ones. InterstitialStoreProvider consumes the same type.
     */
    public final javax.inject.Provider<FullscreenAdStorageController> adStorageController;
    public final javax.inject.Provider<TaskExecutorService> taskExecutorService;
    public final javax.inject.Provider<AppServices> appServices;
    /**
     * The null check below reports this value as o7AdsNavidadObserverManager, not under the field
     * name.
     */
    public final javax.inject.Provider<StateObserver> navidadObserverManager;
    public final javax.inject.Provider<ComponentRunningController> componentRunningController;
    public final javax.inject.Provider<PropertyChangeSupport> propertyChangeSupport;

    /**
     * Only stores the providers. They are first invoked when get() runs, so the order of
     * construction relative to the dependencies does not matter.
     */
    public InterstitialAdFactoryProvider(final javax.inject.Provider<AdAdapterRegistry> adAdapterRegistry,
                                         final javax.inject.Provider<AdSelectorRegistry> adSelectorRegistry,
                                         final javax.inject.Provider<FullscreenAdStorageController> adStorageController,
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
        // Every provider is called before any check, so a null from one provider does not prevent
        // the later ones from being resolved.
        AdAdapterRegistry adAdapterRegistry = this.adAdapterRegistry.get();
        AdSelectorRegistry adSelectorRegistry = this.adSelectorRegistry.get();
        FullscreenAdStorageController adStorageController = this.adStorageController.get();
        TaskExecutorService taskExecutorService = this.taskExecutorService.get();
        AppServices appServices = this.appServices.get();
        StateObserver navidadObserverManager = this.navidadObserverManager.get();
        ComponentRunningController componentRunningController = this.componentRunningController.get();
        PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport.get();
        AdUnitModule.Companion companion = AdUnitModule.Companion;
        // The eight checks run in the same order as the resolutions, so when several values are
        // null the exception names the earliest.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adAdapterRegistry, "adAdapterRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adSelectorRegistry, "adSelectorRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appServices, "appServices");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navidadObserverManager, "o7AdsNavidadObserverManager");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentRunningController, "componentRunningController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(propertyChangeSupport, "propertyChangeSupport");
        // The trailing AdUnits.DEFAULT_INTERSTITIAL tells the controller which unit it serves. The
        // other eight arguments keep the same positional order used by the banner, native,
        // rewarded and splash factories.
        final FullscreenAdUnitController interstitialAdController = new FullscreenAdUnitController(adAdapterRegistry,
                adSelectorRegistry, adStorageController, taskExecutorService, appServices, navidadObserverManager,
                componentRunningController, propertyChangeSupport, AdUnits.DEFAULT_INTERSTITIAL);
        // Registration precedes the return, so every controller handed out has passed through
        // CoroutineUtils.register once per get() call.
        CoroutineUtils.register(interstitialAdController);
        // The static type is Object because of the raw Factory interface, so callers cast to
        // FullscreenAdUnitController.
        return interstitialAdController;
    }
}
