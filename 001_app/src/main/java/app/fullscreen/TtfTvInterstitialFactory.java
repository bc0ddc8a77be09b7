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
     * provider4 and provider5 have the same type, so swapping them still compiles but exchanges
     * mainScope and ioScope. Keep the main one fourth and the io one fifth.
     */
    public TtfTvInterstitialFactory(Provider<Activity> provider, Provider<Config> provider2, Provider<ExtendedAppSettings> provider3, Provider<CoroutineScope> provider4, Provider<CoroutineScope> provider5, Provider<CoroutineDispatcher> provider6, Provider<Lifecycle> provider7, Provider<Session> provider8, Provider<ConnectivityObserver> provider9, Provider<AdController> provider10) {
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
        // A new instance is built on every call. Its fields are assigned after construction, so
        // nothing may read them inside the constructor.
        TtfTvInterstitial ttfTvInterstitial = new TtfTvInterstitial();
        ttfTvInterstitial.activity = activityProvider.get();
        ttfTvInterstitial.config = configProvider.get();
        // Obtained from the provider but not injected
        ExtendedAppSettings settings = trackerProvider.get();
        // Comes from mainDispatcherProvider, not ioDispatcherProvider; both hold the same type, so
        // the compiler cannot catch a mix-up.
        ttfTvInterstitial.mainScope = mainDispatcherProvider.get();
        ttfTvInterstitial.defaultScope = ioDispatcherProvider.get();
        ttfTvInterstitial.mainDispatcher = adProvider.get();
        ttfTvInterstitial.lifecycle = lifecycleProvider.get();
        ttfTvInterstitial.session = sessionProvider.get();
        ttfTvInterstitial.connectivityObserver = connectivityProvider.get();
        ttfTvInterstitial.adInventory = mediationProvider.get();
        // Returned only after every listed field has been assigned, in the order of the provider
        // fields.
        return ttfTvInterstitial;
    }
}
