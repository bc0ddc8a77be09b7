/*
 * Builds a TtfTvInterstitial by field injection. get() creates the object with its no-argument
 * constructor and then fills its public fields one at a time from the ten providers stored by the
 * factory. Each call returns a new interstitial and asks every provider again, so any sharing of
 * dependencies between interstitials depends only on how those providers are scoped. Provider
 * order in the constructor matters most for the two coroutine-scope providers, which share a type.
 */
package app.fullscreen;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import ads.callback.AdController;

import app.platform.info.ExtendedAppSettings;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.inventory.interstitial.TtfTvInterstitial;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class TtfTvInterstitialFactory implements Factory {
    /**
     * Providers are only stored here and are resolved inside get(), so constructing the factory
     * creates none of the dependencies.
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
     * mainScopeProvider and defaultScopeProvider have the same type, so swapping them still
     * compiles but exchanges mainScope and defaultScope. Keep the main one fourth and the default
     * one fifth.
     */
    public TtfTvInterstitialFactory(Provider<Activity> activityProvider, Provider<Config> configProvider, Provider<ExtendedAppSettings> settingsProvider, Provider<CoroutineScope> mainScopeProvider, Provider<CoroutineScope> defaultScopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<Lifecycle> lifecycleProvider, Provider<Session> sessionProvider, Provider<ConnectivityObserver> connectivityProvider, Provider<AdController> adLoaderProvider) {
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
        // Created empty; every dependency is set afterwards through a public field, so a new field
        // added to TtfTvInterstitial needs a matching assignment here, or it keeps its default
        // value.
        TtfTvInterstitial ttfTvInterstitial = new TtfTvInterstitial();
        ttfTvInterstitial.activity = activityProvider.get();
        ttfTvInterstitial.config = configProvider.get();
        // Obtained from the provider but not injected
        ExtendedAppSettings settings = settingsProvider.get();
        // Comes from mainScopeProvider, not defaultScopeProvider; both hold the same type, so the
        // compiler cannot catch a mix-up.
        ttfTvInterstitial.mainScope = mainScopeProvider.get();
        ttfTvInterstitial.defaultScope = defaultScopeProvider.get();
        // mainDispatcherProvider is the only CoroutineDispatcher source here, so unlike the two
        // scopes it cannot be mixed up by type.
        ttfTvInterstitial.mainDispatcher = mainDispatcherProvider.get();
        ttfTvInterstitial.lifecycle = lifecycleProvider.get();
        ttfTvInterstitial.session = sessionProvider.get();
        ttfTvInterstitial.connectivityObserver = connectivityProvider.get();
        // The AdController from adLoaderProvider goes into the field named adInventory.
        ttfTvInterstitial.adInventory = adLoaderProvider.get();
        // Two get() calls share a dependency only when its provider itself returns the same
        // instance each time.
        return ttfTvInterstitial;
    }
}
