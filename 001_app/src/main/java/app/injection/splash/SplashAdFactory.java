/*
 * Builds a SplashAdImpl by field injection. get() makes the object with its no-argument
 * constructor, then assigns its public fields from ten providers held by the factory. Every call
 * returns a new SplashAdImpl and asks every provider again, so any reuse of dependencies comes
 * only from the providers' own scoping. The wiring matches the interstitial factory in
 * app.fullscreen field for field.
 */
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
    /**
     * Stored without being called, so no dependency is created until get() runs.
     */
    public final Provider<Activity> activityProvider;
    public final Provider<Config> configProvider;
    public final Provider<ExtendedAppSettings> settingsProvider;
    public final Provider<CoroutineScope> mainScopeProvider;
    public final Provider<CoroutineScope> defaultScopeProvider;
    public final Provider<CoroutineDispatcher> mainDispatcherProvider;
    public final Provider<Lifecycle> lifecycleProvider;
    public final Provider<Session> sessionProvider;
    public final Provider<ConnectivityObserver> connectivityProvider;
    public final Provider<AdController> adLoaderProvider;

    /**
     * mainScopeProvider and defaultScopeProvider share a type, so swapping them compiles but
     * exchanges mainScope and defaultScope. The main one must come fourth.
     */
    public SplashAdFactory(Provider<Activity> activityProvider, Provider<Config> configProvider, Provider<ExtendedAppSettings> settingsProvider, Provider<CoroutineScope> mainScopeProvider, Provider<CoroutineScope> defaultScopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<Lifecycle> lifecycleProvider, Provider<Session> sessionProvider, Provider<ConnectivityObserver> connectivityProvider, Provider<AdController> adLoaderProvider) {
        this.activityProvider = activityProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.mainScopeProvider = mainScopeProvider;
        this.defaultScopeProvider = defaultScopeProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.sessionProvider = sessionProvider;
        this.connectivityProvider = connectivityProvider;
        this.adLoaderProvider = adLoaderProvider;
    }

    @Override
    public final Object get() {
        // Starts with every field at its default; any new field on SplashAdImpl needs its own
        // assignment below, or it stays unset.
        SplashAdImpl splashAdImpl = new SplashAdImpl();
        splashAdImpl.activity = activityProvider.get();
        splashAdImpl.config = configProvider.get();
        // Obtained from the provider but not injected
        ExtendedAppSettings instance = settingsProvider.get();
        // Comes from mainScopeProvider. The default scope provider has the same type, so a mix-up
        // still compiles.
        splashAdImpl.mainScope = mainScopeProvider.get();
        splashAdImpl.defaultScope = defaultScopeProvider.get();
        // The single CoroutineDispatcher provider cannot be confused by type, unlike the two scope
        // providers above it.
        splashAdImpl.mainDispatcher = mainDispatcherProvider.get();
        splashAdImpl.lifecycle = lifecycleProvider.get();
        splashAdImpl.session = sessionProvider.get();
        splashAdImpl.connectivityObserver = connectivityProvider.get();
        // The AdController from adLoaderProvider is stored in the field named adInventory.
        splashAdImpl.adInventory = adLoaderProvider.get();
        // Dependencies are shared between two returned objects only if a provider gives back the
        // same instance on repeated calls.
        return splashAdImpl;
    }
}
