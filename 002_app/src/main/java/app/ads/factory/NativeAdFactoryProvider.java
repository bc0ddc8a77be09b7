/*
 * Builds an InterstitialAdStateManager for AdUnits.DEFAULT_NATIVE as a Dagger factory. The
 * constructor holds eight providers. get() resolves each in field order, null-checks all eight
 * with Kotlin's Intrinsics, and constructs the manager from them plus the unit constant. It then
 * registers the manager with CoroutineUtils and returns it. A new manager is constructed on each
 * get() call.
 */
package app.ads.factory;

import app.version.CoroutineUtils;
import app.ads.inventory.AppServices;
import app.sdk.inventory.ads.engine.adapters.AdAdapterRegistry;
import app.sdk.inventory.ads.engine.selection.AdSelectorRegistry;
import app.selection.StateObserver;
import navidad.executor.TaskExecutorService;
import app.running.state.ComponentRunningController;
import app.ads.interstitial.display.InterstitialAdStateManager;
import app.ads.interstitial.display.InterstitialAdUnitResultFactory;
import com.ixtenix.inventory.api.core.AdUnits;
import java.beans.PropertyChangeSupport;

/**
 * Ad factory provider for native ads.
 */
public final class NativeAdFactoryProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<AdAdapterRegistry> adAdapterRegistry;
    public final javax.inject.Provider<AdSelectorRegistry> adSelectorRegistry;
    /**
     * Despite the field name, this supplies an InterstitialAdUnitResultFactory. It is checked and
     * passed under the adStorageController label like the other factories. NativeConfigProvider
     * consumes the same type.
     */
    public final javax.inject.Provider<InterstitialAdUnitResultFactory> adStorageController;
    public final javax.inject.Provider<TaskExecutorService> taskExecutorService;
    public final javax.inject.Provider<AppServices> appServices;
    /**
     * Its null check below uses the label o7AdsNavidadObserverManager.
     */
    public final javax.inject.Provider<StateObserver> navidadObserverManager;
    public final javax.inject.Provider<ComponentRunningController> componentRunningController;
    public final javax.inject.Provider<PropertyChangeSupport> propertyChangeSupport;

    /**
     * Stores providers only. Resolution is deferred to get(), so each call can receive whatever
     * the providers return at that time.
     */
    public NativeAdFactoryProvider(final javax.inject.Provider<AdAdapterRegistry> adAdapterRegistry,
                                   final javax.inject.Provider<AdSelectorRegistry> adSelectorRegistry,
                                   final javax.inject.Provider<InterstitialAdUnitResultFactory> adStorageController,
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
        // All eight dependencies are fetched before the first null check, so every provider runs
        // even if an earlier one returns null.
        AdAdapterRegistry adAdapterRegistry = this.adAdapterRegistry.get();
        AdSelectorRegistry adSelectorRegistry = this.adSelectorRegistry.get();
        InterstitialAdUnitResultFactory adStorageController = this.adStorageController.get();
        TaskExecutorService taskExecutorService = this.taskExecutorService.get();
        AppServices appServices = this.appServices.get();
        StateObserver navidadObserverManager = this.navidadObserverManager.get();
        ComponentRunningController componentRunningController = this.componentRunningController.get();
        PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport.get();
        AdUnitModule.Companion companion = AdUnitModule.Companion;
        // Checks run top to bottom in resolution order and throw on the first null, naming it by
        // the label passed here.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adAdapterRegistry, "adAdapterRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adSelectorRegistry, "adSelectorRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appServices, "appServices");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navidadObserverManager, "o7AdsNavidadObserverManager");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentRunningController, "componentRunningController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(propertyChangeSupport, "propertyChangeSupport");
        // The constructor takes the same eight-argument sequence as the other ad-unit factories.
        // The unit constant AdUnits.DEFAULT_NATIVE comes last.
        final InterstitialAdStateManager nativeAdController = new InterstitialAdStateManager(adAdapterRegistry,
                adSelectorRegistry, adStorageController, taskExecutorService, appServices, navidadObserverManager,
                componentRunningController, propertyChangeSupport, AdUnits.DEFAULT_NATIVE);
        // Registration happens before the manager escapes this method, so every returned instance
        // has passed through CoroutineUtils.register.
        CoroutineUtils.register(nativeAdController);
        // Returned as Object under the raw Factory type, so a caller must cast to
        // InterstitialAdStateManager.
        return nativeAdController;
    }
}
