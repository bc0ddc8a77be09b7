/*
 * Builds the MrecAdStateManager for AdUnits.TTFTV_MREC with the same eight-dependency shape as
 * TtftvInterstitialProvider, except that the storage slot is filled by an MrecAdUnitResultFactory.
 * get() resolves every provider, null-checks each value by name, and passes them by position along
 * with the unit constant. That factory type is also what ProcessedAdProvider turns into an
 * MrecAdSelectorRegistry. Each call returns a new manager.
 */
package app.ads.factory;

import app.ads.common.util.CommonUtils;
import app.ads.inventory.AppServices;
import app.ads.mrec.navidad.MrecAdStateManager;
import app.ads.mrec.navidad.MrecAdUnitResultFactory;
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

public final class TtftvMrecProvider implements Factory<MrecAdStateManager> {

    public final Provider<AdAdapterRegistry> adAdapterRegistry;
    public final Provider<AdSelectorRegistry> adSelectorRegistry;
    /**
     * Named adStorageController but typed MrecAdUnitResultFactory; its null-check label keeps the
     * storage-controller name, so errors about it will mention adStorageController.
     */
    public final Provider<MrecAdUnitResultFactory> adStorageController;
    public final Provider<TaskExecutorService> taskExecutorService;
    public final Provider<AppServices> appServices;
    public final Provider<StateObserver> observerManager;
    public final Provider<ComponentRunningController> componentRunningController;
    /**
     * Sharing one PropertyChangeSupport across managers depends on how the graph binds it, not on
     * this factory.
     */
    public final Provider<PropertyChangeSupport> propertyChangeSupport;

    public TtftvMrecProvider(Provider<AdAdapterRegistry> adAdapterRegistry, Provider<AdSelectorRegistry> adSelectorRegistry, Provider<MrecAdUnitResultFactory> adStorageController  , Provider<TaskExecutorService> taskExecutorService, Provider<AppServices> appServices, Provider<StateObserver> observerManager, Provider<ComponentRunningController> componentRunningController, Provider<PropertyChangeSupport> propertyChangeSupport) {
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
     * Every provider is queried before validation starts.
     */
    @Override
    public MrecAdStateManager get() {
        AdAdapterRegistry adapterRegistry = adAdapterRegistry.get();
        AdSelectorRegistry selectorRegistry = adSelectorRegistry.get();
        MrecAdUnitResultFactory storageController = adStorageController.get();
        TaskExecutorService executorService = taskExecutorService.get();
        AppServices services = appServices.get();
        StateObserver stateObserver = observerManager.get();
        ComponentRunningController runningController = componentRunningController.get();
        PropertyChangeSupport support = propertyChangeSupport.get();
        AdUnitModule.Companion companion = AdUnitModule.Companion;
        Intrinsics.checkNotNullParameter(adapterRegistry, "adAdapterRegistry");
        Intrinsics.checkNotNullParameter(selectorRegistry, "adSelectorRegistry");
        Intrinsics.checkNotNullParameter(storageController, "adStorageController");
        Intrinsics.checkNotNullParameter(executorService, "taskExecutorService");
        Intrinsics.checkNotNullParameter(services, "appServices");
        Intrinsics.checkNotNullParameter(stateObserver, "o7AdsNavidadObserverManager");
        Intrinsics.checkNotNullParameter(runningController, "componentRunningController");
        Intrinsics.checkNotNullParameter(support, "propertyChangeSupport");
        // Arguments are positional and must stay in this order; the unit constant is the only
        // value not drawn from a provider.
        MrecAdStateManager manager = new MrecAdStateManager(adapterRegistry, selectorRegistry, storageController, executorService, services, stateObserver, runningController, support, AdUnits.TTFTV_MREC);
        CommonUtils.checkNotNull(manager);
        return manager;
    }
}
