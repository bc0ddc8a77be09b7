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
public final class TtftvBannerFactoryProvider implements m.b.c {
    /**
     * One provider per constructor argument of BannerAdUnitController. Nothing is resolved until
     * get(), so constructing this class creates no dependencies.
     */
    public final n.a.a_2<AdAdapterRegistry> adAdapterRegistry;
    public final n.a.a_2<AdSelectorRegistry> adSelectorRegistry;
    public final n.a.a_2<BannerAdStorageController> adStorageController;
    public final n.a.a_2<TaskExecutorService> taskExecutorService;
    public final n.a.a_2<AppServices> appServices;
    public final n.a.a_2<StateObserver> navidadObserverManager;
    public final n.a.a_2<ComponentRunningController> componentRunningController;
    public final n.a.a_2<PropertyChangeSupport> propertyChangeSupport;

    /**
     * Only stores the providers. No get() runs here, so construction order across the graph does
     * not matter for this class.
     */
    public TtftvBannerFactoryProvider(final n.a.a_2<AdAdapterRegistry> adAdapterRegistry,
                                      final n.a.a_2<AdSelectorRegistry> adSelectorRegistry,
                                      final n.a.a_2<BannerAdStorageController> adStorageController,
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
     * Each call resolves all eight dependencies and builds a new BannerAdUnitController. Nothing
     * is cached, so sharing one controller depends on the provider's scope.
     */
    @Override
    public Object get() {
        // All dependencies are resolved before construction, so any provider exception is thrown
        // before a controller exists or is registered.
        AdAdapterRegistry adAdapterRegistry = this.adAdapterRegistry.get();
        AdSelectorRegistry adSelectorRegistry = this.adSelectorRegistry.get();
        BannerAdStorageController adStorageController = this.adStorageController.get();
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
        // The label is "o7AdsNavidadObserverManager" rather than the field name. Search for that
        // string when tracing.
        o.w.d.k_2.e(navidadObserverManager, "o7AdsNavidadObserverManager");
        o.w.d.k_2.e(componentRunningController, "componentRunningController");
        o.w.d.k_2.e(propertyChangeSupport, "propertyChangeSupport");
        // Same types as BannerAdFactoryProvider. AdUnits.TTFTV_BANNER is the only difference, so
        // changing it merges the two ad units.
        final BannerAdUnitController bannerAdController = new BannerAdUnitController(adAdapterRegistry, adSelectorRegistry,
                adStorageController, taskExecutorService, appServices, navidadObserverManager, componentRunningController,
                propertyChangeSupport, AdUnits.TTFTV_BANNER);
        // Registration precedes the return, so no caller receives an unregistered controller.
        CoroutineUtils.register(bannerAdController);
        return bannerAdController;
    }
}
