/*
 * Builds an EngineHelper from ten injected dependencies: shared preferences, the activity, the
 * engine messenger, the legacy binding, the EngineGameCenter, the IxbeNia plugin, a BannerAdView
 * supplied through loadingScreenProvider, analytics, a connectivity observer and user support.
 * Each get() call first draws one value from every provider and then requires
 * EngineModule.INSTANCE. It null-checks all ten values and passes them to the EngineHelper
 * constructor in the same order this class's constructor receives them. Nothing is cached, so
 * every call produces a new EngineHelper.
 */
package app.engine.di;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.EngineGameCenter;
import com.ixtenix.engine.EngineHelper;
import com.ixtenix.engine.LegacyEngineBinding;
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin;
import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import app.analytics.Analytics;
import app.core.util.NullChecks;
import com.app.banner.BannerAdView;
import app.usersupport.UserSupport;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class EngineHelperFactory implements Factory {
    public final Provider<SharedPreferences> preferencesProvider;
    public final Provider<FragmentActivity> activityProvider;
    public final Provider<EngineMessenger> messengerProvider;
    public final Provider<LegacyEngineBinding> legacyBindingProvider;
    public final Provider<EngineGameCenter> gameCenterProvider;
    public final Provider<IxbeNiaPlugin> ixbeNiaPluginProvider;
    /**
     * This provider is named for the loading screen but typed BannerAdView, and its value is
     * checked under the label "loadingScreen". LoadingScreenFactory in this package also returns a
     * BannerAdView.
     */
    public final Provider<BannerAdView> loadingScreenProvider;
    public final Provider<Analytics> analyticsProvider;
    public final Provider<ConnectivityObserver> connectivityObserverProvider;
    public final Provider<UserSupport> userSupportProvider;

    /**
     * Parameter order matches the field order and the EngineHelper constructor arguments, which
     * keeps the three lists easy to compare when adding a dependency.
     */
    public EngineHelperFactory(Provider<SharedPreferences> preferencesProvider, Provider<FragmentActivity> activityProvider, Provider<EngineMessenger> messengerProvider, Provider<LegacyEngineBinding> legacyBindingProvider, Provider<EngineGameCenter> gameCenterProvider, Provider<IxbeNiaPlugin> ixbeNiaPluginProvider, Provider<BannerAdView> loadingScreenProvider, Provider<Analytics> analyticsProvider, Provider<ConnectivityObserver> connectivityObserverProvider, Provider<UserSupport> userSupportProvider) {
        this.preferencesProvider = preferencesProvider;
        this.activityProvider = activityProvider;
        this.messengerProvider = messengerProvider;
        this.legacyBindingProvider = legacyBindingProvider;
        this.gameCenterProvider = gameCenterProvider;
        this.ixbeNiaPluginProvider = ixbeNiaPluginProvider;
        this.loadingScreenProvider = loadingScreenProvider;
        this.analyticsProvider = analyticsProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.userSupportProvider = userSupportProvider;
    }

    @Override
    public Object get() {
        EngineModule module = EngineModule.INSTANCE;
        SharedPreferences sharedPreferences = this.preferencesProvider.get();
        FragmentActivity fragmentActivity = this.activityProvider.get();
        EngineMessenger engineMessenger = this.messengerProvider.get();
        LegacyEngineBinding legacyEngineBinding = this.legacyBindingProvider.get();
        EngineGameCenter engineGameCenter = this.gameCenterProvider.get();
        IxbeNiaPlugin ixbeNiaPlugin = this.ixbeNiaPluginProvider.get();
        BannerAdView bannerAdView = this.loadingScreenProvider.get();
        Analytics analytics = this.analyticsProvider.get();
        ConnectivityObserver connectivityObserver = this.connectivityObserverProvider.get();
        // Every provider is resolved before the module check. All ten run, along with any side
        // effects they have, even if get() then throws.
        UserSupport userSupport = this.userSupportProvider.get();
        if (module != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(engineMessenger, "engineMessenger");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(legacyEngineBinding, "legacyEngineBinding");
            // The labels are not the local variable names: a null EngineGameCenter is reported as
            // "gameCenter" and a null BannerAdView as "loadingScreen". Search for those strings
            // when tracing a failure.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(engineGameCenter, "gameCenter");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ixbeNiaPlugin, "ixbeNiaPlugin");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bannerAdView, "loadingScreen");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(analytics, "analytics");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(connectivityObserver, "connectivityObserver");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userSupport, "userSupport");
            // A null in any of the ten inputs throws from the checks above before this constructor
            // runs, so EngineHelper only receives non-null arguments from this path.
            EngineHelper engineHelper = new EngineHelper(sharedPreferences, fragmentActivity, engineMessenger, legacyEngineBinding, engineGameCenter, ixbeNiaPlugin, bannerAdView, analytics, connectivityObserver, userSupport);
            NullChecks.checkNotNull(engineHelper);
            return engineHelper;
        }
        throw null;
    }
}
