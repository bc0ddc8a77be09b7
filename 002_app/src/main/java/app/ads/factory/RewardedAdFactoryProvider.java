/*
 * Builds a StorageAdUnitSession for AdUnits.DEFAULT_REWARDED as a Dagger factory. The constructor
 * records eight providers. get() resolves them in field order, null-checks every value with
 * Kotlin's Intrinsics, and passes them positionally with the unit constant to a new session. The
 * session goes through CoroutineUtils.register and is returned. Each get() call constructs a new
 * session.
 */
package app.ads.factory;

import app.version.CoroutineUtils;
import app.ads.inventory.AppServices;
import app.sdk.inventory.ads.engine.adapters.AdAdapterRegistry;
import app.sdk.inventory.ads.engine.selection.AdSelectorRegistry;
import app.selection.StateObserver;
import navidad.executor.TaskExecutorService;
import app.running.state.ComponentRunningController;
import app.ads.navidad.storage.StorageAdUnitSession;
import app.ads.navidad.storage.StorageResultFactory;
import com.ixtenix.inventory.api.core.AdUnits;
import java.beans.PropertyChangeSupport;

/**
 * Ad factory provider for rewarded ads.
 */
public final class RewardedAdFactoryProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<AdAdapterRegistry> adAdapterRegistry;
    public final javax.inject.Provider<AdSelectorRegistry> adSelectorRegistry;
    /**
     * This supplies a StorageResultFactory under the adStorageController name.
     * MediatorConfigProvider consumes the same type.
     */
    public final javax.inject.Provider<StorageResultFactory> adStorageController;
    public final javax.inject.Provider<TaskExecutorService> taskExecutorService;
    public final javax.inject.Provider<AppServices> appServices;
    /**
     * A null from this provider is reported as o7AdsNavidadObserverManager by the check below.
     */
    public final javax.inject.Provider<StateObserver> navidadObserverManager;
    public final javax.inject.Provider<ComponentRunningController> componentRunningController;
    public final javax.inject.Provider<PropertyChangeSupport> propertyChangeSupport;

    /**
     * Keeps the providers for later. None is called until get(), so a faulty dependency only
     * surfaces when a session is requested.
     */
    public RewardedAdFactoryProvider(final javax.inject.Provider<AdAdapterRegistry> adAdapterRegistry,
                                         final javax.inject.Provider<AdSelectorRegistry> adSelectorRegistry,
                                         final javax.inject.Provider<StorageResultFactory> adStorageController,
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
        // Resolution of all eight completes before the first null check, so even a null from the
        // first provider does not stop the other seven from running.
        AdAdapterRegistry adAdapterRegistry = this.adAdapterRegistry.get();
        AdSelectorRegistry adSelectorRegistry = this.adSelectorRegistry.get();
        StorageResultFactory adStorageController = this.adStorageController.get();
        TaskExecutorService taskExecutorService = this.taskExecutorService.get();
        AppServices appServices = this.appServices.get();
        StateObserver navidadObserverManager = this.navidadObserverManager.get();
        ComponentRunningController componentRunningController = this.componentRunningController.get();
        PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport.get();
        AdUnitModule.Companion companion = AdUnitModule.Companion;
        // The checks mirror the resolution order and throw on the first null found, with the label
        // given here in the message.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adAdapterRegistry, "adAdapterRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adSelectorRegistry, "adSelectorRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appServices, "appServices");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navidadObserverManager, "o7AdsNavidadObserverManager");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentRunningController, "componentRunningController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(propertyChangeSupport, "propertyChangeSupport");
        // The argument order matches the other ad-unit factories. AdUnits.DEFAULT_REWARDED in last
        // place is what binds this session to the rewarded unit.
        final StorageAdUnitSession rewardedAdController = new StorageAdUnitSession(adAdapterRegistry, adSelectorRegistry,
                adStorageController, taskExecutorService, appServices, navidadObserverManager, componentRunningController,
                propertyChangeSupport, AdUnits.DEFAULT_REWARDED);
        // Every session is registered with CoroutineUtils before it is returned, once per get()
        // call.
        CoroutineUtils.register(rewardedAdController);
        // The return type is Object because Factory is used raw, so callers cast to
        // StorageAdUnitSession.
        return rewardedAdController;
    }
}
