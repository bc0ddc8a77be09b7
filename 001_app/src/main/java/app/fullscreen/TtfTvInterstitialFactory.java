package app.fullscreen;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import ads.callback.AdController;

import app.platform.info.ExtendedAppSettings;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.inventory.interstitial.TtfTvInterstitial;

import k.b.c;

import l.a.a;

import n.a.a0;
import n.a.c0;

public final class TtfTvInterstitialFactory implements c {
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
     * provider4 and provider5 have the same type, so swapping them still compiles but exchanges
     * mainScope and ioScope. Keep the main one fourth and the io one fifth.
     */
    public TtfTvInterstitialFactory(a<Activity> provider, a<Config> provider2, a<ExtendedAppSettings> provider3, a<c0> provider4, a<c0> provider5, a<a0> provider6, a<Lifecycle> provider7, a<Session> provider8, a<ConnectivityObserver> provider9, a<AdController> provider10) {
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
        ttfTvInterstitial.ioScope = ioDispatcherProvider.get();
        ttfTvInterstitial.dispatcher = adProvider.get();
        ttfTvInterstitial.lifecycle = lifecycleProvider.get();
        ttfTvInterstitial.session = sessionProvider.get();
        ttfTvInterstitial.connectivityObserver = connectivityProvider.get();
        ttfTvInterstitial.adController = mediationProvider.get();
        // Returned only after every listed field has been assigned, in the order of the provider
        // fields.
        return ttfTvInterstitial;
    }
}
