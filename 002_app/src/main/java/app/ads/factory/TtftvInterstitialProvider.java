/*
 * Builds the FullscreenAdUnitController for AdUnits.TTFTV_INTERSTITIAL from eight injected
 * dependencies. get() fetches each from its provider, null-checks them by name and passes them to
 * the constructor in its order. Unlike the display registries, this controller receives adapter
 * and selector registries, a running-state controller and a java.beans PropertyChangeSupport
 * instead of a display registry and event utilities. Each call returns a new controller.
 */
package app.ads.factory;

import app.ads.common.util.CommonUtils;
import app.ads.inventory.AppServices;
import ads.navidad.display.fullscreen.FullscreenAdStorageController;
import ads.navidad.display.fullscreen.FullscreenAdUnitController;
import app.ads.inventory.navidad.components.adapters.AdAdapterRegistry;
import navidad.executor.TaskExecutorService;
import app.running.state.ComponentRunningController;
import app.ads.inventory.navidad.components.selection.AdSelectorRegistry;
import app.selection.StateObserver;
import com.ixtenix.inventory.api.core.AdUnits;
import dagger.internal.Factory;
import javax.inject.Provider;
import java.beans.PropertyChangeSupport;
import kotlin.jvm.internal.Intrinsics;

public final class TtftvInterstitialProvider implements Factory<FullscreenAdUnitController> {

    public final Provider<AdAdapterRegistry> adAdapterRegistry;
    public final Provider<AdSelectorRegistry> adSelectorRegistry;
    public final Provider<FullscreenAdStorageController> adStorageController;
    public final Provider<TaskExecutorService> taskExecutorService;
    public final Provider<AppServices> appServices;
    public final Provider<StateObserver> observerManager;
    public final Provider<ComponentRunningController> componentRunningController;
    /**
     * The PropertyChangeSupport comes from a provider, so whether several controllers share one
     * support object depends on how it is bound.
     */
    public final Provider<PropertyChangeSupport> propertyChangeSupport;

    public TtftvInterstitialProvider(Provider<AdAdapterRegistry> adAdapterRegistry, Provider<AdSelectorRegistry> adSelectorRegistry, Provider<FullscreenAdStorageController> adStorageController  , Provider<TaskExecutorService> taskExecutorService, Provider<AppServices> appServices, Provider<StateObserver> observerManager, Provider<ComponentRunningController> componentRunningController, Provider<PropertyChangeSupport> propertyChangeSupport) {
        this.adAdapterRegistry = adAdapterRegistry;
        this.adSelectorRegistry = adSelectorRegistry;
        this.adStorageController = adStorageController;
        this.taskExecutorService = taskExecutorService;
        this.appServices = appServices;
        this.observerManager = observerManager;
        this.componentRunningController = componentRunningController;
        this.propertyChangeSupport = propertyChangeSupport;
    }

    /**
     * All eight values are fetched before any check, so a provider that throws aborts the call
     * first.
     */
    @Override
    public FullscreenAdUnitController get() {
        AdAdapterRegistry adapterRegistry = adAdapterRegistry.get();
        AdSelectorRegistry selectorRegistry = adSelectorRegistry.get();
        FullscreenAdStorageController storageController = adStorageController.get();
        TaskExecutorService executorService = taskExecutorService.get();
        AppServices services = appServices.get();
        StateObserver stateObserver = observerManager.get();
        ComponentRunningController runningController = componentRunningController.get();
        PropertyChangeSupport support = propertyChangeSupport.get();
        AdUnitModule.Companion companion = AdUnitModule.Companion;
        // Each failed check throws a NullPointerException naming its label; the observer's label
        // differs from its field name.
        Intrinsics.checkNotNullParameter(adapterRegistry, "adAdapterRegistry");
        Intrinsics.checkNotNullParameter(selectorRegistry, "adSelectorRegistry");
        Intrinsics.checkNotNullParameter(storageController, "adStorageController");
        Intrinsics.checkNotNullParameter(executorService, "taskExecutorService");
        Intrinsics.checkNotNullParameter(services, "appServices");
        Intrinsics.checkNotNullParameter(stateObserver, "o7AdsNavidadObserverManager");
        Intrinsics.checkNotNullParameter(runningController, "componentRunningController");
        Intrinsics.checkNotNullParameter(support, "propertyChangeSupport");
        // Constructor order is adapter registry, selector registry, storage controller, executor,
        // services, observer, running controller, support, then the unit constant.
        FullscreenAdUnitController controller = new FullscreenAdUnitController(adapterRegistry, selectorRegistry, storageController, executorService, services, stateObserver, runningController, support, AdUnits.TTFTV_INTERSTITIAL);
        CommonUtils.checkNotNull(controller);
        return controller;
    }
}
