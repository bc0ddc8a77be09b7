package app.ads.factory;

import app.version.CoroutineUtils;
import app.ads.inventory.AppServices;
import app.sdk.inventory.ads.engine.adapters.AdAdapterRegistry;
import app.sdk.inventory.ads.engine.selection.AdSelectorRegistry;
import app.selection.StateObserver;
import navidad.executor.TaskExecutorService;
import app.running.state.ComponentRunningController;
import app.ads.navidad.display.DisplayAdUnitSession;
import app.ads.navidad.display.DisplayResultFactory;
import com.ixtenix.inventory.api.core.AdUnits;
import java.beans.PropertyChangeSupport;

/**
 * Ad factory provider for splash ads.
 */
public final class SplashAdFactoryProvider implements m.b.c {
    /**
     * One provider per constructor argument of DisplayAdUnitSession. Nothing is resolved until
     * get(), so constructing this class creates no dependencies.
     */
    public final n.a.a_2<AdAdapterRegistry> adAdapterRegistry;
    public final n.a.a_2<AdSelectorRegistry> adSelectorRegistry;
    /**
     * Named adStorageController but typed DisplayResultFactory, the same type NativeStoreProvider
     * consumes.
     */
    public final n.a.a_2<DisplayResultFactory> adStorageController;
    public final n.a.a_2<TaskExecutorService> taskExecutorService;
    public final n.a.a_2<AppServices> appServices;
    public final n.a.a_2<StateObserver> navidadObserverManager;
    public final n.a.a_2<ComponentRunningController> componentRunningController;
    public final n.a.a_2<PropertyChangeSupport> propertyChangeSupport;

    /**
     * Stores the providers only. No get() runs here, so construction order does not matter for
     * this class.
     */
    public SplashAdFactoryProvider(final n.a.a_2<AdAdapterRegistry> adAdapterRegistry,
                                   final n.a.a_2<AdSelectorRegistry> adSelectorRegistry,
                                   final n.a.a_2<DisplayResultFactory> adStorageController,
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
     * Each call resolves all eight dependencies and constructs a new DisplayAdUnitSession. Nothing
     * is cached, so sharing relies on the provider's scope.
     */
    @Override
    public Object get() {
        // Every dependency is resolved first, so any provider exception surfaces before a session
        // is constructed or registered.
        AdAdapterRegistry adAdapterRegistry = this.adAdapterRegistry.get();
        AdSelectorRegistry adSelectorRegistry = this.adSelectorRegistry.get();
        DisplayResultFactory adStorageController = this.adStorageController.get();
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
        // AdUnits.DEFAULT_SPLASH is what binds this session to its ad unit.
        final DisplayAdUnitSession splashAdController = new DisplayAdUnitSession(adAdapterRegistry, adSelectorRegistry,
                adStorageController, taskExecutorService, appServices, navidadObserverManager, componentRunningController,
                propertyChangeSupport, AdUnits.DEFAULT_SPLASH);
        // Registered before it is returned, so callers never hold an unregistered session.
        CoroutineUtils.register(splashAdController);
        return splashAdController;
    }
}
