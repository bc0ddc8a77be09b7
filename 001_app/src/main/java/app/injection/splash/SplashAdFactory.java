package app.injection.splash;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import ads.callback.AdController;

import app.platform.info.ExtendedAppSettings;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.inventory.splash.SplashAdImpl;

import k.b.c;

import l.a.a;

import n.a.a0;
import n.a.c0;

public final class SplashAdFactory implements c {
    public final a<Activity> activityProvider;
    public final a<Config> configProvider;
    public final a<ExtendedAppSettings> trackerProvider;
    public final a<c0> mainDispatcherProvider;
    public final a<c0> ioDispatcherProvider;
    public final a<a0> adProvider;
    public final a<Lifecycle> lifecycleProvider;
    public final a<Session> sessionProvider;
    public final a<ConnectivityObserver> connectivityProvider;
    public final a<AdController> mediationProvider;

    /**
     * provider4 and provider5 share a type, so swapping them compiles but exchanges mainScope and
     * ioScope. The main one must come fourth.
     */
    public SplashAdFactory(a<Activity> provider, a<Config> provider2, a<ExtendedAppSettings> provider3, a<c0> provider4, a<c0> provider5, a<a0> provider6, a<Lifecycle> provider7, a<Session> provider8, a<ConnectivityObserver> provider9, a<AdController> provider10) {
        activityProvider = provider;
        configProvider = provider2;
        trackerProvider = provider3;
        mainDispatcherProvider = provider4;
        ioDispatcherProvider = provider5;
        adProvider = provider6;
        lifecycleProvider = provider7;
        sessionProvider = provider8;
        connectivityProvider = provider9;
        mediationProvider = provider10;
    }

    @Override
    public final Object get() {
        // A new instance is built on every call. Its fields are set afterwards, so its constructor
        // cannot rely on any of them.
        SplashAdImpl splashAdImpl = new SplashAdImpl();
        splashAdImpl.activity = activityProvider.get();
        splashAdImpl.config = configProvider.get();
        // Obtained from the provider but not injected
        ExtendedAppSettings instance = trackerProvider.get();
        // Comes from mainDispatcherProvider. The io provider has the same type, so a mix-up still
        // compiles.
        splashAdImpl.mainScope = mainDispatcherProvider.get();
        splashAdImpl.ioScope = ioDispatcherProvider.get();
        splashAdImpl.dispatcher = adProvider.get();
        splashAdImpl.lifecycle = lifecycleProvider.get();
        splashAdImpl.session = sessionProvider.get();
        splashAdImpl.connectivityObserver = connectivityProvider.get();
        splashAdImpl.adController = mediationProvider.get();
        // Returned only after all nine fields have been assigned, with the providers asked in
        // field order.
        return splashAdImpl;
    }
}
