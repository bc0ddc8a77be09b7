/*
 * Runs user support and the web view screen on a bare FragmentActivity whose navigation is given a
 * FrameLayout container. openGame installs the component graph before building the activity, so
 * the factory, navigation and URL building read this config, base URL, common params and consent
 * answer. shown() idles the main looper so pending fragment transactions commit, then returns the
 * top fragment of the navigation host. loadedUrl reads the WebView's last loaded URL from its
 * shadow. The first test goes from the engine binding through the dialog to the support
 * conversation; the second opens and closes a web view directly.
 */
package app.usersupport

import analytics.tracker.sender.FakeComponent
import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.content.Context
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.analytics.factory.ServiceProviderImpl
import app.di.UserSupportFactory
import app.layout.DisplayObstructions
import app.layout.LayoutConfig
import app.model.NetworkComponent
import app.navigation.NavigationTarget
import app.remote.config.model.FetchState
import app.remote.config.model.NotificationInfo
import androidx.lifecycle.MutableLiveData
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.engine.usersupport.UserSupportBinding
import app.util.navigationOf
import com.bradedex.mao.application.R
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.felis.navigation.impl.NavigationImpl
import com.ixtenix.felis.ui.webview.WebViewFragment
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment
import f.l.a.api.model.ComplianceCheckResult
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class UserSupportTest {

    private val app: Context = ApplicationProvider.getApplicationContext()

    /**
     * The support session. Its URL is the base onto which the common params are appended in the
     * first test.
     */
    private val session = NotificationInfo("https://support.example/chat?lang=en", null, true)

    private fun openGame(): Pair<FragmentActivity, NavigationImpl> {
        val config = fake<com.ixtenix.felis.core.config.Config>(
            "getUserSupport" to value(session), "observeState" to value(MutableLiveData<FetchState>()))
        // Of the four parts, only the base URL and the common params answer calls, and both end up
        // in the support URL.
        val networkUtils = ServiceProviderImpl(
            fake(),
            fake("getBaseUrl" to value("https://host.example")),
            fake("getCommonParams" to value(mapOf("uid" to "u-1", "v" to 3))),
            fake()
        )
        val checker = fake<ComplianceChecker>("checkVendorConsent" to value(ComplianceCheckResult(true)))
        NetworkComponent.instance = object : FakeComponent(app) {
            override val networkUtilsProvider get() = javax.inject.Provider<app.analytics.factory.ServiceProvider> { networkUtils }
            // attachAccount and detachAccount answer with Unit, so calls made as screens attach
            // and detach return normally.
            override val legacyDependencies get() = LayoutConfig(fake(), fake(), fake(), fake<DisplayObstructions>(
                "attachAccount" to value(Unit), "detachAccount" to value(Unit)))
            override val compliance get() = fake<Compliance>("getComplianceChecker" to value(checker))
            override val config get() = config
            override val connectivityObserver get() = fake<com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver>(
                "addListener" to value(Unit), "removeListener" to value(Unit))
            override val defaultDispatcher get() = Dispatchers.Default
            override val platformInfo get() = fake<app.platform.info.AppSettings>()
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // The navigation is cast to NavigationImpl so the container can be set and its
        // navController read in the second test.
        val navigation = activity.navigationOf() as NavigationImpl
        navigation.setContainer(container)
        return activity to navigation
    }

    private fun shown(activity: FragmentActivity): Fragment? {
        shadowOf(Looper.getMainLooper()).idle()
        // The host is looked up only after idling, so a navigation issued just before has already
        // been committed.
        val host = activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment) as NavHostFragment
        return host.childFragmentManager.fragments.lastOrNull()
    }

    private fun loadedUrl(fragment: Fragment): String? =
        shadowOf(fragment.requireView().findViewById<WebView>(R.id.webview_item)).lastLoadedUrl

    @Test
    fun pendingMessageOpensTheFaqDialogAndItsSupportButtonTheSignedConversation() {
        val (activity, _) = openGame()
        // The pending flag is written synchronously with commit before the support object exists,
        // so isMessagePending reads true from the start.
        val prefs = app.getSharedPreferences("FelisUserSupport", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("shouldShowPendingMessage", true).commit()
        val messages = mutableListOf<String>()
        // Each sendMessage call is recorded as its arguments joined with "/", which gives entries
        // like the one asserted below.
        val messenger = fake<EngineMessenger>("sendMessage" to { args -> messages += args.joinToString("/"); Unit })
        // The factory gets a provider of the activity. Setting the binding as listener lets
        // changes in support reach the messenger.
        val support = UserSupportFactory { activity }.get()
        val binding = UserSupportBinding(messenger, support)
        support.setListener(binding)
        assertTrue(binding.isAvailable())
        assertTrue(binding.isMessagePending())

        // Showing the message clears the pending flag and tells the engine once, with the message
        // name and false.
        binding.showPendingMessage()
        val dialog = shown(activity) as UserSupportDialogFragment
        assertFalse(binding.isMessagePending())
        assertEquals(listOf("_OnUserSupportMessagePendingChange/false"), messages)

        // The dialog's confirm button leads on to the conversation screen.
        dialog.requireView().findViewById<android.view.View>(R.id.fls_us_button_confirm)!!.performClick()
        val screen = shown(activity) as WebViewFragment
        // The common params uid=u-1 and v=3 follow the existing lang query, then bH carries the
        // base URL percent-encoded, all joined with "&".
        assertEquals(
            "https://support.example/chat?lang=en&uid=u-1&v=3&bH=https%3A%2F%2Fhost.example",
            loadedUrl(screen)
        )
    }

    @Test
    fun webViewScreenShowsThePageOverTheGameAndClosesBackToIt() {
        val (activity, navigation) = openGame()

        // Navigating to a WebViewTarget pushes a WebViewFragment that loads the target's URL as
        // given, with no params appended.
        navigation.navigate(NavigationTarget.WebViewTarget("https://news.example/page", "O7News"))
        val screen = shown(activity) as WebViewFragment
        assertEquals("https://news.example/page", loadedUrl(screen))

        // Closing returns to the start destination, which is read from the nav controller after
        // the transaction has been committed.
        screen.requireView().findViewById<android.view.View>(R.id.webview_button_close)!!.performClick()
        shown(activity)
        assertEquals(R.id.felis_navigation_start_destination, navigation.navController.currentDestination!!.id)
    }
}
