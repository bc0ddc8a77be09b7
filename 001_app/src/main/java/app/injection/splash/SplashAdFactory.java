package app.injection.splash;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import ads.callback.AdController;

import app.platform.info.ExtendedAppSettings;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.inventory.splash.SplashAdImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SplashAdFactory implements Factory {
    public final Provider<Activity> activityProvider;
    public final Provider<Config> configProvider;
    public final Provider<ExtendedAppSettings> trackerProvider;
    public final Provider<CoroutineScope> mainDispatcherProvider;
    public final Provider<CoroutineScope> ioDispatcherProvider;
    public final Provider<CoroutineDispatcher> adProvider;
    public final Provider<Lifecycle> lifecycleProvider;
    public final Provider<Session> sessionProvider;
    public final Provider<ConnectivityObserver> connectivityProvider;
    public final Provider<AdController> mediationProvider;

    /**
     * provider4 and provider5 share a type, so swapping them compiles but exchanges mainScope and
     * ioScope. The main one must come fourth.
     */
    public SplashAdFactory(Provider<Activity> provider, Provider<Config> provider2, Provider<ExtendedAppSettings> provider3, Provider<CoroutineScope> provider4, Provider<CoroutineScope> provider5, Provider<CoroutineDispatcher> provider6, Provider<Lifecycle> provider7, Provider<Session> provider8, Provider<ConnectivityObserver> provider9, Provider<AdController> provider10) {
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
        splashAdImpl.defaultScope = ioDispatcherProvider.get();
        splashAdImpl.mainDispatcher = adProvider.get();
        splashAdImpl.lifecycle = lifecycleProvider.get();
        splashAdImpl.session = sessionProvider.get();
        splashAdImpl.connectivityObserver = connectivityProvider.get();
        splashAdImpl.adInventory = mediationProvider.get();
        // Returned only after all nine fields have been assigned, with the providers asked in
        // field order.
        return splashAdImpl;
    }
}
