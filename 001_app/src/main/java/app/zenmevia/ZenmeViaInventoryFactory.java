/*
 * Builds a ZenmeVia full-screen inventory in two steps: a TimestampStore goes into the
 * ZenmeViaImpl constructor, then the other dependencies are written straight into public fields of
 * FullScreenInventoryBase. Each get() creates a new instance and asks each of the eleven providers
 * once, in field order. Nothing is cached here, and the result is returned as Object, so callers
 * cast it.
 */
package app.zenmevia;

import android.app.Activity;
import androidx.lifecycle.Lifecycle;
import ads.callback.AdController;
import app.platform.info.ExtendedAppSettings;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.inventory.FullScreenInventoryBase;
import com.ixtenix.felis.inventory.zenmevia.ZenmeViaImpl;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ZenmeViaInventoryFactory implements dagger.internal.Factory {

    /**
     * Supplies the TimestampStore, the only dependency the ZenmeViaImpl constructor receives.
     */
    public final javax.inject.Provider<TimestampStore> zenmeViaStoreProvider;
    public final javax.inject.Provider<Activity> activityProvider;
    public final javax.inject.Provider<Config> configProvider;
    public final javax.inject.Provider<ExtendedAppSettings> settingsProvider;
    public final javax.inject.Provider<CoroutineScope> defaultScopeProvider;
    /**
     * Same type as defaultScopeProvider; the two scopes are told apart only by which provider
     * fills which field.
     */
    public final javax.inject.Provider<CoroutineScope> mainScopeProvider;
    public final javax.inject.Provider<CoroutineDispatcher> mainDispatcherProvider;
    public final javax.inject.Provider<Lifecycle> lifecycleProvider;
    public final javax.inject.Provider<Session> sessionProvider;
    public final javax.inject.Provider<ConnectivityObserver> connectivityProvider;
    /**
     * Its AdController ends up in the base field named adInventory.
     */
    public final javax.inject.Provider<AdController> adLoaderProvider;

    /**
     * Stores all eleven providers unresolved, so no store, activity or scope is fetched until
     * get() runs.
     */
    public ZenmeViaInventoryFactory(javax.inject.Provider<TimestampStore> zenmeViaStoreProvider, javax.inject.Provider<Activity> activityProvider, javax.inject.Provider<Config> configProvider, javax.inject.Provider<ExtendedAppSettings> settingsProvider, javax.inject.Provider<CoroutineScope> defaultScopeProvider, javax.inject.Provider<CoroutineScope> mainScopeProvider, javax.inject.Provider<CoroutineDispatcher> mainDispatcherProvider, javax.inject.Provider<Lifecycle> lifecycleProvider, javax.inject.Provider<Session> sessionProvider, javax.inject.Provider<ConnectivityObserver> connectivityProvider, javax.inject.Provider<AdController> adLoaderProvider) {
        this.zenmeViaStoreProvider = zenmeViaStoreProvider;
        this.activityProvider = activityProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.defaultScopeProvider = defaultScopeProvider;
        this.mainScopeProvider = mainScopeProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.sessionProvider = sessionProvider;
        this.connectivityProvider = connectivityProvider;
        this.adLoaderProvider = adLoaderProvider;
    }

    @Override
    public Object get() {
        // The store is needed first, because ZenmeViaImpl takes it in its constructor.
        TimestampStore zenmeVia = zenmeViaStoreProvider.get();
        // ZenmeViaImpl must extend FullScreenInventoryBase for this assignment to compile; the
        // base type exposes the fields set below.
        FullScreenInventoryBase base = new ZenmeViaImpl(zenmeVia);

        // These fields are written only after ZenmeViaImpl's constructor returns. Values from
        // these providers are therefore not on the instance while that constructor runs.
        base.activity = activityProvider.get();
        base.config = configProvider.get();
        // fetched but not handed to the inventory
        ExtendedAppSettings settings = settingsProvider.get();
        // Both defaultScopeProvider and mainScopeProvider supply CoroutineScope. A swap would still
        // compile, so keep defaultScope on defaultScopeProvider and mainScope on mainScopeProvider.
        base.defaultScope = defaultScopeProvider.get();
        base.mainScope = mainScopeProvider.get();
        base.mainDispatcher = mainDispatcherProvider.get();
        // The lifecycle, session and connectivity observer are plain field writes, so nothing here
        // registers observers or starts work.
        base.lifecycle = lifecycleProvider.get();
        base.session = sessionProvider.get();
        base.connectivityObserver = connectivityProvider.get();
        // The AdController from adLoaderProvider is stored as adInventory, so code reading that
        // field gets the controller.
        base.adInventory = adLoaderProvider.get();

        // If any provider throws before this point, the partly filled instance is discarded and
        // the exception leaves get().
        return base;
    }


}
