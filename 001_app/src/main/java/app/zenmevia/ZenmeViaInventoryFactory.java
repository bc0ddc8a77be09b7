package app.zenmevia;

import android.app.Activity;
import androidx.lifecycle.Lifecycle;
import app.sdk.ads.callback.AdController;
import app.platform.info.ExtendedAppSettings;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.inventory.FullScreenInventoryBase;
import com.ixtenix.felis.inventory.zenmevia.ZenmeViaImpl;
import n.a.a0;
import n.a.c0;

public final class ZenmeViaInventoryFactory implements k.b.c {

    public final l.a.a<TimestampStore> zenmeViaProvider;
    public final l.a.a<Activity> activityProvider;
    public final l.a.a<Config> configProvider;
    public final l.a.a<ExtendedAppSettings> fragmentProvider;
    public final l.a.a<c0> contextProvider;
    public final l.a.a<c0> scopeProvider;
    public final l.a.a<a0> dispatcherProvider;
    public final l.a.a<Lifecycle> lifecycleProvider;
    public final l.a.a<Session> sessionProvider;
    public final l.a.a<ConnectivityObserver> connectivityProvider;
    public final l.a.a<AdController> analyticsProvider;

    public ZenmeViaInventoryFactory(l.a.a<TimestampStore> zenmeViaProvider, l.a.a<Activity> activityProvider, l.a.a<Config> configProvider, l.a.a<ExtendedAppSettings> fragmentProvider, l.a.a<c0> contextProvider, l.a.a<c0> scopeProvider, l.a.a<a0> dispatcherProvider, l.a.a<Lifecycle> lifecycleProvider, l.a.a<Session> sessionProvider, l.a.a<ConnectivityObserver> connectivityProvider, l.a.a<AdController> analyticsProvider) {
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
        // Both contextProvider and scopeProvider supply c0. A swap would still compile, so keep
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
