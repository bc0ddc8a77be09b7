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
public final class NativeAdFactoryProvider implements m.b.c {
    /**
     * One provider per constructor argument of InterstitialAdStateManager. Nothing is resolved
     * before get(), so constructing this class creates no dependencies.
     */
    public final n.a.a_2<AdAdapterRegistry> adAdapterRegistry;
    public final n.a.a_2<AdSelectorRegistry> adSelectorRegistry;
    /**
     * The field is named adStorageController but holds an InterstitialAdUnitResultFactory, the
     * same type NativeConfigProvider consumes.
     */
    public final n.a.a_2<InterstitialAdUnitResultFactory> adStorageController;
    public final n.a.a_2<TaskExecutorService> taskExecutorService;
    public final n.a.a_2<AppServices> appServices;
    public final n.a.a_2<StateObserver> navidadObserverManager;
    public final n.a.a_2<ComponentRunningController> componentRunningController;
    public final n.a.a_2<PropertyChangeSupport> propertyChangeSupport;

    /**
     * Stores the providers only. No get() runs here, so construction order does not matter for
     * this class.
     */
    public NativeAdFactoryProvider(final n.a.a_2<AdAdapterRegistry> adAdapterRegistry,
                                   final n.a.a_2<AdSelectorRegistry> adSelectorRegistry,
                                   final n.a.a_2<InterstitialAdUnitResultFactory> adStorageController,
                                   final n.a.a_2<TaskExecutorService> taskExecutorService,
                                   final n.a.a_2<AppServices> appServices,
                                   final n.a.a_2<StateObserver> navidadObserverManager,
                                   final n.a.a_2<ComponentRunningController> componentRunningController,
                                   final n.a.a_2<PropertyChangeSupport> propertyChangeSupport) {
        this.adAdapterRegistry = adAdapterRegistry;
        this.adSelectorRegistry = adSelectorRegistry;
        this.adStorageController = adStorageController;
        this.taskExecutorService = taskExecutorService;
        this.appServices = appServices;
        this.navidadObserverManager = navidadObserverManager;
        this.componentRunningController = componentRunningController;
        this.propertyChangeSupport = propertyChangeSupport;
    }

    /**
     * Each call resolves all eight dependencies and builds a new controller. No caching happens
     * here, so sharing one controller relies on the provider's scope.
     */
    @Override
    public Object get() {
        // All dependencies are resolved first, so any provider exception surfaces before a
        // controller is constructed or registered.
        AdAdapterRegistry adAdapterRegistry = this.adAdapterRegistry.get();
        AdSelectorRegistry adSelectorRegistry = this.adSelectorRegistry.get();
        InterstitialAdUnitResultFactory adStorageController = this.adStorageController.get();
        TaskExecutorService taskExecutorService = this.taskExecutorService.get();
        AppServices appServices = this.appServices.get();
        StateObserver navidadObserverManager = this.navidadObserverManager.get();
        ComponentRunningController componentRunningController = this.componentRunningController.get();
        PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport.get();
        AdUnitModule.Companion companion = AdUnitModule.COMPANION;
        o.w.d.k_2.e(adAdapterRegistry, "adAdapterRegistry");
        o.w.d.k_2.e(adSelectorRegistry, "adSelectorRegistry");
        o.w.d.k_2.e(adStorageController, "adStorageController");
        o.w.d.k_2.e(taskExecutorService, "taskExecutorService");
        o.w.d.k_2.e(appServices, "appServices");
        // The label is "o7AdsNavidadObserverManager", not the field name. Search for that string
        // when tracing.
        o.w.d.k_2.e(navidadObserverManager, "o7AdsNavidadObserverManager");
        o.w.d.k_2.e(componentRunningController, "componentRunningController");
        o.w.d.k_2.e(propertyChangeSupport, "propertyChangeSupport");
        // This provider builds an InterstitialAdStateManager, keyed by AdUnits.DEFAULT_NATIVE.
        final InterstitialAdStateManager nativeAdController = new InterstitialAdStateManager(adAdapterRegistry,
                adSelectorRegistry, adStorageController, taskExecutorService, appServices, navidadObserverManager,
                componentRunningController, propertyChangeSupport, AdUnits.DEFAULT_NATIVE);
        // Registered before it is returned, so callers never receive an unregistered controller.
        CoroutineUtils.register(nativeAdController);
        return nativeAdController;
    }
}
