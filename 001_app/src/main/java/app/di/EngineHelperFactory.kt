/*
 * Assembles the EngineHelper from ten providers: it resolves each one in turn, then passes the
 * values by position to the EngineHelper constructor. Whether a value is new or shared depends on
 * how the caller wraps each provider. In LegacyBindingComponent the loading screen and user
 * support providers build a new object on every call. The helper itself is cached there, so those
 * providers run only once.
 */
package app.di

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import app.analytics.dispatch.EventSink
import app.news.view.NewsView
import app.support.UserSupportController
import app.util2.DelayUtil
import com.ixtenix.engine.EngineGameCenter
import com.ixtenix.engine.EngineHelper
import com.ixtenix.engine.LegacyEngineBinding
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Resolving these providers is what builds most of the graph. gameCenter, ixbeNia and the billing
 * binding behind it are created on first use here, if not already built.
 */
class EngineHelperFactory(
    private val preferencesProvider: Provider<SharedPreferences>,
    private val activityProvider: Provider<FragmentActivity>,
    private val messengerProvider: Provider<EngineMessenger>,
    private val legacyBindingProvider: Provider<LegacyEngineBinding>,
    private val gameCenterProvider: Provider<EngineGameCenter>,
    private val ixbeNiaPluginProvider: Provider<IxbeNiaPlugin>,
    private val loadingScreenProvider: Provider<NewsView>,
    private val analyticsProvider: Provider<EventSink>,
    private val connectivityObserverProvider: Provider<ConnectivityObserver>,
    private val userSupportProvider: Provider<UserSupportController>,
) : Factory<EngineHelper> {

    /**
     * These gets run top to bottom before the constructor is called, so an exception from any
     * provider propagates out of get() and no helper is built. The game center is resolved before
     * the ixbeNia plugin.
     */
    override fun get(): EngineHelper {
        val preferences = preferencesProvider.get()
        val activity = activityProvider.get()
        val messenger = messengerProvider.get()
        val legacyBinding = legacyBindingProvider.get()
        val gameCenter = gameCenterProvider.get()
        val ixbeNia = ixbeNiaPluginProvider.get()
        val loadingScreen = loadingScreenProvider.get()
        val analytics = analyticsProvider.get()
        val connectivity = connectivityObserverProvider.get()
        val support = userSupportProvider.get()


        // Arguments are positional, so their order must match the order of the EngineHelper
        // constructor's parameters.
        return EngineHelper(
            preferences,
            activity,
            messenger,
            legacyBinding,
            gameCenter,
            ixbeNia,
            loadingScreen,
            analytics,
            connectivity,
            support
        )
            .also { DelayUtil.requireProvided(it) }
    }
}
