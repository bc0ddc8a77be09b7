/*
 * Builds a GridManager on a Robolectric activity and swaps every collaborator it reads through
 * ServiceLocator.component for test objects. The tests then drive it only by posting FetchState
 * values to the LiveData that the config's observeState returns. The shared lists and counter
 * collect what leaves the code under test: analytics events from the sink, engine messages joined
 * with a bar, and calls of the ready callback. setUp installs the component before any test builds
 * a GridManager.
 */
package app.grid

import analytics.event.AnalyticsEvent
import analytics.tracker.sender.FakeComponent
import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.content.Context
import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.analytics.dispatch.EventSink
import app.analytics.factory.ServiceLocator
import app.analytics.factory.ServiceProvider
import app.bridge.ErrorListenerBridge
import app.bridge.GridEngineLink
import app.bridge.GridListenerBridge
import app.bridge.ReadyCallbackBridge
import app.remote.config.model.ConfigCountryInfo
import app.remote.config.model.FetchState
import app.session.firstrun.FirstRunSessionEvent
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.core.config.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servicediscovery.ServiceDiscovery
import standin.server.StandInServer

/**
 * The grid page as the engine joins it: GridManager observes the config's fetch state; a fresh
 * config is copied into "prefs", the ready callback runs, and the grid button image is fetched from
 * the stand-in server into the button view; a failed fetch goes to the engine as a message.
 */
@RunWith(RobolectricTestRunner::class)
class GridPageTest {

    /**
     * Serves as the config's only button entry and as the path whose requests StandInServer
     * counts.
     */
    private val button = "http://127.0.0.1:18080/funnetworks/grid/button_60.png"
    /**
     * Raw config with a grid section (timestamp, button list, full-screen HTML URL) and an ext
     * section; maxRewardedAds is a JSON string here and is read back from prefs as the string 3.
     */
    private val configJson = """{"grid":{"timestamp":1700000000,"buttons":["$button"],"fullScreenNewsHtmlUrl":"http://127.0.0.1:18080/funnetworks/grid/index.html"},"ext":{"maxRewardedAds":"3"}}"""
    private val state = MutableLiveData<FetchState>()
    private val events = mutableListOf<AnalyticsEvent>()
    private val engineMessages = mutableListOf<String>()
    /**
     * Counts onGridDownloaded calls; the fresh-config test expects 1 and the failure test 0.
     */
    private var readyCalls = 0

    @Before
    fun setUp() {
        val app: Context = ApplicationProvider.getApplicationContext()
        // The config answers with the JSON above and the shared LiveData, returns null base URLs,
        // and names CN as the country.
        val config = fake<Config>(
            "observeState" to value(state),
            "getRawConfig" to value(configJson),
            "getBaseUrls" to value(null),
            "getCountryInfo" to value(ConfigCountryInfo("CN", true)),
        )
        // Every tracked event is appended to events, which the fresh-config test searches for a
        // FirstRunSessionEvent.
        val sink = fake<EventSink>("trackEvent" to { args -> events += args[0] as AnalyticsEvent })
        val discovery = fake<ServiceDiscovery>("getBaseUrl" to value("http://127.0.0.1:18080/config"),
            "getHostNames" to value(listOf("http://127.0.0.1:18080/config")))
        val network = fake<ServiceProvider>("getServiceDiscovery" to value(discovery))
        // This is a global assignment, so it stays in place after the test until the next setUp
        // replaces it.
        ServiceLocator.component = object : FakeComponent(app) {
            override val networkUtilsProvider get() = javax.inject.Provider { network }
            override val analytics get() = sink
            override val config get() = config
            override val platformInfo get() = fake<app.platform.info.AppSettings>("getUid" to value("uid-1"))
        }
    }

    private fun gridOnEngine(activity: FragmentActivity, buttonId: Int): GridManager {
        // Each sendMessage call is recorded as its arguments joined with a bar, for example
        // _OnFreshGridDataError|Exception: offline.
        val messenger = fake<EngineMessenger>("sendMessage" to { args -> engineMessages += args.joinToString("|") })
        return GridManager(activity, buttonId).apply {
            readyCallback = object : ReadyCallbackBridge() {
                override fun onGridDownloaded() {
                    readyCalls++
                }
            }
            // The grid and error listeners each wrap a GridEngineLink over the same recording
            // messenger, so both paths end in engineMessages.
            gridListener = GridListenerBridge(GridEngineLink(messenger))
            errorListener = ErrorListenerBridge(GridEngineLink(messenger))
        }
    }

    /**
     * Polls for up to 10 s and idles the main looper between checks so that posted work, such as
     * setting the fetched image, can run; once the deadline passes, the assert fails with the
     * given label.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            // The 20 ms sleep gives work on other threads time to progress between idles.
            Thread.sleep(20)
        }
    }

    @Test
    fun freshConfigFillsPrefsCallsReadyAndShowsTheButtonFromTheServer() {
        val server = StandInServer.start()
        // Taking the count first lets the test expect exactly one more request for the button,
        // whatever the server logged earlier.
        val before = server.received("/funnetworks/grid/button_60.png").size
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The view gets an explicit id so the same id can be passed to GridManager as buttonId.
        val view = ImageView(activity).apply { id = 0x7f990001 }
        activity.setContentView(view)
        gridOnEngine(activity, view.id)

        // Posting Idle is what starts the fresh-config path; everything after waits on its
        // effects.
        state.value = FetchState.Idle

        waitFor("the button image") { view.drawable != null }
        val prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // The button list is stored as JSON text with its slashes escaped, so each / in the URL is
        // expected as \/.
        assertEquals("[\"${button.replace("/", "\\/")}\"]", prefs.getString("buttons", null))
        assertEquals("http://127.0.0.1:18080/funnetworks/grid/index.html", prefs.getString("gridHtmlUrl", null))
        assertEquals("3", prefs.getString("maxRewardedAds", null))
        assertTrue(prefs.getLong("lastGridDownload", 0) > 0)
        assertEquals(1, readyCalls)
        assertEquals(before + 1, server.received("/funnetworks/grid/button_60.png").size)
        // The downloaded image is also kept as an app file; here the path
        // /funnetworks/grid/button_60.png maps to F_funnetworks_grid_button_60.png.
        assertNotNull(activity.getFileStreamPath("F_funnetworks_grid_button_60.png").takeIf { it.isFile })
        assertTrue(events.any { it is FirstRunSessionEvent })
    }

    @Test
    fun failedFetchIsReportedToTheEngine() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        gridOnEngine(activity, 0)

        state.value = FetchState.Failed(IllegalStateException("offline"))

        // The check comes right after the value is set, with no looper idle, so the error must
        // reach the engine during the setValue call; the exception shows as Exception: offline.
        assertEquals(listOf("_OnFreshGridDataError|Exception: offline"), engineMessages)
        assertEquals(0, readyCalls)
    }
}
