/*
 * Calls openUrlWithDialog on a set-up FragmentActivity and reads what it starts from the
 * activity's shadow. ServiceLocator.component is replaced before each activity is built. In it,
 * service discovery returns one host, config returns no base URLs, and in the first test the user
 * agent name is set. nextStarted keeps polling while idling the main looper, so work that
 * completes later is still caught.
 */
package app.util

import analytics.tracker.sender.FakeComponent
import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.analytics.factory.ServiceLocator
import app.analytics.factory.ServiceProvider
import com.ixtenix.felis.core.config.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servicediscovery.ServiceDiscovery
import standin.server.StandInServer

/**
 * Opening a URL from the engine (OpenUriTask's openUrlWithDialog): a link on a known server host is
 * first asked for its redirect, then viewed; an o7msg link in redirectUrl is sent as a message
 * instead of being opened, and an o7talkingapp link opens that app's store page when it is not installed.
 */
@RunWith(RobolectricTestRunner::class)
class OpenUrlTest {

    private fun nextStarted(activity: FragmentActivity): Intent {
        // Uses a 10 s wall-clock deadline. Each round idles the main looper and sleeps 20 ms, and
        // the assertion fails the test once the deadline passes with nothing started.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(activity).nextStartedActivityForResult?.let { return it.intent }
            assertTrue("nothing was opened", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun knownHostIsAskedForItsRedirectThenViewedAndO7LinksAreHandledInPlace() {
        val server = StandInServer.start()
        // The discovered host matches the link's host, port and path prefix, so that link is
        // treated as one on a known host.
        val discovery = fake<ServiceDiscovery>("getHostNames" to value(listOf("http://127.0.0.1:18080/config")))
        val network = fake<ServiceProvider>("getServiceDiscovery" to value(discovery))
        ServiceLocator.component = object : FakeComponent(ApplicationProvider.getApplicationContext()) {
            override val networkUtilsProvider get() = javax.inject.Provider { network }
            override val config get() = fake<Config>("getBaseUrls" to value(null))
            override val platformInfo get() = fake<app.platform.info.AppSettings>("getUserAgentName" to value("standin-agent"))
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val link = "http://127.0.0.1:18080/config/promo/open"
        // Counts earlier requests to this path, so only the lookup made by this call is measured.
        val before = server.received("/config/promo/open").size

        activity.openUrlWithDialog(Uri.parse(link))

        val viewed = nextStarted(activity)
        assertEquals(Intent.ACTION_VIEW, viewed.action)
        assertEquals(link, viewed.dataString)
        // Exactly one request reached the server for the link before it was viewed unchanged.
        assertEquals(before + 1, server.received("/config/promo/open").size)

        // Uri.encode turns each "%20" into "%2520" and escapes the colon and slashes. Reading the
        // redirectUrl parameter undoes one layer, and the message text has its spaces decoded from
        // the remaining "%20".
        activity.openUrlWithDialog(Uri.parse("https://other.example/x?redirectUrl=" + Uri.encode("o7msg://Play%20with%20me")))

        val chooser = nextStarted(activity)
        // The message is offered through a chooser wrapping an ACTION_SEND whose sms_body holds
        // the decoded text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("Play with me", send.getStringExtra("sms_body"))

        // The package named in the o7talkingapp link is not installed in the shadow package
        // manager, so a store details URI with that package as id is started.
        activity.openUrlWithDialog(Uri.parse("https://other.example/y?redirectUrl=" + Uri.encode("o7talkingapp://com.example.friend")))

        assertEquals("market://details?id=com.example.friend", nextStarted(activity).dataString)
    }

    @Test
    fun linkWithoutAHostIsViewed() {
        val discovery = fake<ServiceDiscovery>("getHostNames" to value(listOf("http://127.0.0.1:18080/config")))
        val network = fake<ServiceProvider>("getServiceDiscovery" to value(discovery))
        ServiceLocator.component = object : FakeComponent(ApplicationProvider.getApplicationContext()) {
            override val networkUtilsProvider get() = javax.inject.Provider { network }
            override val config get() = fake<Config>("getBaseUrls" to value(null))
        }
        // This test starts no server; the link has no host and is viewed exactly as given.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        activity.openUrlWithDialog(Uri.parse("mailto:support@example.com"))

        val viewed = nextStarted(activity)
        assertEquals(Intent.ACTION_VIEW, viewed.action)
        assertEquals("mailto:support@example.com", viewed.dataString)
    }
}
