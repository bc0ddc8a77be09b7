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

    public final javax.inject.Provider<TimestampStore> zenmeViaProvider;
    public final javax.inject.Provider<Activity> activityProvider;
    public final javax.inject.Provider<Config> configProvider;
    public final javax.inject.Provider<ExtendedAppSettings> fragmentProvider;
    public final javax.inject.Provider<CoroutineScope> contextProvider;
    public final javax.inject.Provider<CoroutineScope> scopeProvider;
    public final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;
    public final javax.inject.Provider<Lifecycle> lifecycleProvider;
    public final javax.inject.Provider<Session> sessionProvider;
    public final javax.inject.Provider<ConnectivityObserver> connectivityProvider;
    public final javax.inject.Provider<AdController> analyticsProvider;

    public ZenmeViaInventoryFactory(javax.inject.Provider<TimestampStore> zenmeViaProvider, javax.inject.Provider<Activity> activityProvider, javax.inject.Provider<Config> configProvider, javax.inject.Provider<ExtendedAppSettings> fragmentProvider, javax.inject.Provider<CoroutineScope> contextProvider, javax.inject.Provider<CoroutineScope> scopeProvider, javax.inject.Provider<CoroutineDispatcher> dispatcherProvider, javax.inject.Provider<Lifecycle> lifecycleProvider, javax.inject.Provider<Session> sessionProvider, javax.inject.Provider<ConnectivityObserver> connectivityProvider, javax.inject.Provider<AdController> analyticsProvider) {
        this.zenmeViaProvider = zenmeViaProvider;
        this.activityProvider = activityProvider;
        this.configProvider = configProvider;
        this.fragmentProvider = fragmentProvider;
        this.contextProvider = contextProvider;
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.sessionProvider = sessionProvider;
        this.connectivityProvider = connectivityProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Object get() {
        // The store is needed first, because ZenmeViaImpl takes it in its constructor.
        TimestampStore zenmeVia = zenmeViaProvider.get();
        FullScreenInventoryBase base = new ZenmeViaImpl(zenmeVia);

        // These fields are written only after ZenmeViaImpl's constructor returns. Values from
        // these providers are therefore not on the instance while that constructor runs.
        base.activity = activityProvider.get();
        base.config = configProvider.get();
        // fetched but not handed to the inventory
        ExtendedAppSettings fragment = fragmentProvider.get();
        // Both contextProvider and scopeProvider supply CoroutineScope. A swap would still compile, so keep
        // defaultScope on contextProvider and mainScope on scopeProvider.
        base.defaultScope = contextProvider.get();
        base.mainScope = scopeProvider.get();
        base.mainDispatcher = dispatcherProvider.get();
        base.lifecycle = lifecycleProvider.get();
        base.session = sessionProvider.get();
        base.connectivityObserver = connectivityProvider.get();
        base.adInventory = analyticsProvider.get();

        // The result is typed as FullScreenInventoryBase; callers get a new instance per call.
        return base;
    }


}
