/*
 * Builds a DisplayAdUnitSession for AdUnits.DEFAULT_SPLASH as a Dagger factory. The constructor
 * holds eight providers. get() resolves each in field order, null-checks all of them with Kotlin's
 * Intrinsics, and constructs the session from them plus the unit constant. The session is
 * registered with CoroutineUtils before being returned. A new session is built on every get()
 * call.
 */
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
public final class SplashAdFactoryProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<AdAdapterRegistry> adAdapterRegistry;
    public final javax.inject.Provider<AdSelectorRegistry> adSelectorRegistry;
    /**
     * This supplies a DisplayResultFactory under the adStorageController name. NativeStoreProvider
     * consumes the same type.
     */
    public final javax.inject.Provider<DisplayResultFactory> adStorageController;
    public final javax.inject.Provider<TaskExecutorService> taskExecutorService;
    public final javax.inject.Provider<AppServices> appServices;
    /**
     * Its null check below reports the value under the label o7AdsNavidadObserverManager.
     */
    public final javax.inject.Provider<StateObserver> navidadObserverManager;
    public final javax.inject.Provider<ComponentRunningController> componentRunningController;
    public final javax.inject.Provider<PropertyChangeSupport> propertyChangeSupport;

    /**
     * Only assigns the providers. Calling them is left to get(), so this factory can be built
     * before its dependencies are ready.
     */
    public SplashAdFactoryProvider(final javax.inject.Provider<AdAdapterRegistry> adAdapterRegistry,
                                   final javax.inject.Provider<AdSelectorRegistry> adSelectorRegistry,
                                   final javax.inject.Provider<DisplayResultFactory> adStorageController,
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
        // Every provider runs before any check, so all eight dependencies are obtained even when
        // one of them is null.
        AdAdapterRegistry adAdapterRegistry = this.adAdapterRegistry.get();
        AdSelectorRegistry adSelectorRegistry = this.adSelectorRegistry.get();
        DisplayResultFactory adStorageController = this.adStorageController.get();
        TaskExecutorService taskExecutorService = this.taskExecutorService.get();
        AppServices appServices = this.appServices.get();
        StateObserver navidadObserverManager = this.navidadObserverManager.get();
        ComponentRunningController componentRunningController = this.componentRunningController.get();
        PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport.get();
        AdUnitModule.Companion companion = AdUnitModule.Companion;
        // Each check throws on a null value and names it. The order matches the resolutions, so
        // the first null in field order is the one reported.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adAdapterRegistry, "adAdapterRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adSelectorRegistry, "adSelectorRegistry");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appServices, "appServices");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navidadObserverManager, "o7AdsNavidadObserverManager");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentRunningController, "componentRunningController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(propertyChangeSupport, "propertyChangeSupport");
        // The same eight-argument positional order as the other ad-unit factories is used here.
        // AdUnits.DEFAULT_SPLASH last selects the splash unit.
        final DisplayAdUnitSession splashAdController = new DisplayAdUnitSession(adAdapterRegistry, adSelectorRegistry,
                adStorageController, taskExecutorService, appServices, navidadObserverManager, componentRunningController,
                propertyChangeSupport, AdUnits.DEFAULT_SPLASH);
        // Registration with CoroutineUtils precedes the return, so each session handed out has
        // gone through it.
        CoroutineUtils.register(splashAdController);
        // Returned as Object through the raw Factory type, so callers cast to
        // DisplayAdUnitSession.
        return splashAdController;
    }
}
