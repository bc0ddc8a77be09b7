/*
 * Robolectric tests that drive the game wall plugin the way the engine does and check what it
 * reports back. setUp installs a ServiceLocator component whose config answers with the text in
 * remoteConfig. Each test then builds a plugin through IxbeNiaPluginFactory around an engine
 * binding that records messages, and waits with idle until the unit config has loaded. It drives
 * the plugin through UpdateMinigames, ShowIxbeNia and EventBus posts, then checks the recorded
 * engine messages, analytics class names and session scenes. showWallOf rewrites remoteConfig
 * before building, so the plugin reads the changed layout.
 */
package com.ixtenix.engine.ixbenia

import analytics.tracker.sender.ManifestProviders
import analytics.tracker.sender.holdFetchedConfig
import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import app.analytics.dispatch.EventSink
import app.analytics.factory.ServiceLocator
import app.bridge.message.EngineMessengerImpl
import app.di.IxbeNiaPluginFactory
import app.inventory.InventoryHost
import app.ixbenia.config.IxbeNiaManager
import app.model.NetworkComponent
import com.bradedex.NativeJava
import com.braletor.engine_common.event.EventBus
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.banner.AdjustableBanner
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.inventory.nat.NativeInventory
import com.ixtenix.starliteengine.StarliteEngineInterface
import ixbenia.model.IxbeNiaVideoItem
import ixbenia.model.MiniGameOffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The game wall as the engine drives it: the activity's plugin factory builds the plugin, the wall
 * configuration comes from the remote config (the stand-in server's data file), the engine sends
 * its mini games and opens the wall, and the back key closes it.
 */
@RunWith(RobolectricTestRunner::class)
class GameWallTest {

    /**
     * Each message sent to the engine, formatted as listener.callback(data), e.g.
     * IxbeNiaPlugin.IxbeNiaAvailable(true); appends are synchronized inside sendEngineMessage.
     */
    private val engineReceived = mutableListOf<String>()
    /**
     * Simple class names of every tracked analytics event, e.g. IxbeniaOpenEvent, in the order
     * they were tracked.
     */
    private val events = mutableListOf<String>()
    /**
     * Every scene passed to Session.setScene, in order; the tests compare the last entry to see
     * the current scene.
     */
    private val scenes = mutableListOf<Session.Scene>()
    /**
     * A var because showWallOf replaces it; JUnit creates a fresh instance per test, so each test
     * starts again from the file's text, read relative to the working directory.
     */
    private var remoteConfig = File("stubs/server/data/config/rest/talkingFriends/v5.json").readText()

    /** The wall's managers listen on the process-wide bus, which the engine helper clears on destroy. */
    @After
    fun tearDown() = EventBus.getInstance().destroyInstance()

    /**
     * ServiceLocator.component is global, so each test replaces it with fakes before any plugin is
     * built.
     */
    @Before
    fun setUp() {
        // the image loader's provider, which Android starts with the process
        Robolectric.buildContentProvider(com.squareup.picasso.PicassoProvider::class.java).create()
        // isGroupEnabled answers true for every group, and trackEvent records only the class name
        // of its first argument.
        val sink = fake<EventSink>("isGroupEnabled" to value(true),
            "trackEvent" to { args -> events += args[0]!!.javaClass.simpleName })
        // The lambda reads remoteConfig on each call, so a reassignment made before the plugin
        // reads the config is picked up.
        val config = fake<Config>("getRawConfig" to { remoteConfig })
        val session = fake<Session>("setScene" to { args -> scenes += args[0] as Session.Scene })
        // Only analytics, config and session are real fakes; any other member throws through
        // unused, so touching one fails the test.
        ServiceLocator.component = object : NetworkComponent() {
            override val analytics get() = sink
            override val config get() = config
            override val session get() = session
            override val applicationState get() = unused()
            override val compliance get() = unused()
            override val connectivityObserver get() = unused()
            override val scope get() = unused()
            override val defaultDispatcher get() = unused()
            override val platformInfo get() = unused()
            override val jsonParser get() = unused()
            override val backgroundScope get() = unused()
            override val storageDispatcher get() = unused()
        }
    }

    /**
     * Returning Nothing lets one helper serve as the getter for any property type.
     */
    private fun unused(): Nothing = throw AssertionError("not used by the game wall")

    /** Runs the main looper while the wall's background work finishes (at most 10 s). */
    private fun idle(done: () -> Boolean = { true }) {
        // Each round sleeps 20 ms of real time so background threads can progress, then advances
        // the main looper 50 ms; 200 rounds cap it at 4 s of sleep and 10 s of looper time.
        for (i in 0 until 200) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // done is only checked from the 11th round on, so a plain idle() always runs exactly
            // 11 rounds (220 ms sleep, 550 ms looper time); reaching the limit returns silently,
            // leaving the asserts to fail.
            if (i >= 10 && done()) return
        }
    }

    /**
     * Builds the plugin with fakes for every dependency except the messenger, which wraps a
     * recording engine binding.
     */
    private fun buildPlugin(activity: Activity): IxbeNiaPlugin {
        val engine = object : EngineBinding {
            override fun sendEngineMessage(listener: String?, callback: String?, data: String?) {
                synchronized(engineReceived) { engineReceived += "$listener.$callback($data)" }
            }
            override fun pauseEngine() {}
            override fun resumeEngine() {}
            override fun showSettingsActivity() {}
            override fun isUnityEngine() = false
            override fun quitWithCustomAd() = false
        }
        // The messenger is marked ready before the plugin exists, and the tests' asserts on
        // engineReceived rely on messages reaching sendEngineMessage.
        val messenger = EngineMessengerImpl(engine).also { it.readyToReceiveMessages() }
        // The user is reported as not paid.
        val billing = fake<BillingBinding>("isPaidUser" to value(false))
        val banner = fake<Banner>("show" to value(Unit))
        val adjustable = fake<AdjustableBanner>("load" to value(Unit))
        val native = fake<NativeInventory>("close" to value(Unit), "load" to value(Unit))
        // Each inventory getter hands back a fake whose show, load or close does nothing.
        val inventory = fake<InventoryHost>("getBanner" to value(banner),
            "getAdjustableBanner" to value(adjustable), "getNativeInventory" to value(native))
        // Every provider lambda returns the same object on each call.
        return IxbeNiaPluginFactory({ activity }, { messenger }, { engine }, { billing }, { inventory }).get()
    }

    @Test
    fun engineFillsAndOpensTheWallAndBackClosesIt() {
        // setup() runs the activity through create, start and resume before the plugin sees it.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val plugin = buildPlugin(activity)
        idle { plugin.ixbeNia.unitConfig.loaded }

        // the remote config's game wall node ("pc"/"gWC"): its cross-promo offer and its layout
        val store = plugin.ixbeNia.minigameData
        // Before the engine sends anything, the store already holds the config's one promoted app
        // as a mini game.
        assertEquals(listOf("com.example.puzzle"), store.miniGames.map { it.subtitle })

        // The engine's list holds a single game, racer, which should become one pending offer.
        plugin.UpdateMinigames("""[{"id":"racer","name":"Racer","bRD":{"sN":true,"uL":2,"pTU":30,"vS":"available"}}]""")
        idle()
        // single() fails the test if there are zero or several pending offers.
        val offer: MiniGameOffer = plugin.ixbeNia.minigameData.pendingOffers.single()
        assertEquals("Racer", offer.title)
        assertEquals(2, offer.reward.uL)
        // contains accepts the message at any point in the log, not only as the latest.
        assertTrue(engineReceived.contains("IxbeNiaPlugin.IxbeNiaAvailable(true)"))

        plugin.ShowIxbeNia()
        idle()
        assertTrue(plugin.isVisible)
        assertTrue(IxbeNiaManager.dialog.isShowing)
        val list = plugin.ixbeNia.recyclerView
        // The adapter shows one item per configured unit.
        assertEquals(plugin.ixbeNia.unitConfig.units.units.size, list.adapter!!.itemCount)
        assertTrue(events.contains("IxbeniaOpenEvent"))
        assertEquals(Session.Scene.IxbeNia, scenes.last())

        // The test expects event -10 with no payload on the bus to close the wall.
        EventBus.getInstance().postEvent(-10, null)
        idle()
        assertFalse(plugin.isVisible)
        assertFalse(IxbeNiaManager.dialog.isShowing)
        assertTrue(engineReceived.contains("IxbeNiaPlugin.CloseIxbeNia()"))
        assertTrue(engineReceived.contains("IxbeNiaPlugin.OnIxbeNiaClose()"))
        // Closing returns the session to gameplay after the IxbeNia scene set on opening.
        assertEquals(Session.Scene.Gameplay, scenes.last())
    }

    /** From the start: the engine reaches the wall through the engine activity's own plugin (its component's). */
    @Test
    fun theEngineActivitysWallGetsAvailableAndOpensForTheEngine() {
        // The server is started before the activity so the wall's requests have something to
        // answer them.
        standin.server.StandInServer.start()
        // the core graph the manifest's provider installs, holding the config a fetch gives (the
        // fetched config does not parse in this build)
        ManifestProviders.start("coreinitprovider")
        holdFetchedConfig(remoteConfig)
        val activity = Robolectric.buildActivity(NativeJava::class.java).setup().get()
        activity.readyToReceiveMessages()
        // The plugin comes from the activity, not from buildPlugin, so its messages go to
        // StarliteEngineInterface rather than engineReceived.
        val plugin = activity.getIxbeNiaPlugin()
        idle { plugin.ixbeNia.unitConfig.loaded }

        plugin.UpdateMinigames("""[{"id":"racer","name":"Racer","bRD":{"sN":true,"uL":2,"pTU":30,"vS":"available"}}]""")
        // The same check serves as idle's stop condition and as the assert, with messages compared
        // through their string form.
        val available = { StarliteEngineInterface.receivedMessages().any { "$it" == "IxbeNiaPlugin.IxbeNiaAvailable(true)" } }
        idle(available)
        // Needed because idle gives up silently when the condition never holds.
        assertTrue(available())
        plugin.ShowIxbeNia()
        idle()
        assertTrue(IxbeNiaManager.dialog.isShowing)
    }

    @Test
    fun rewardIconCountsDownAfterAClaimAndInstalledOffersMoveToTheAppOffers() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val plugin = buildPlugin(activity)
        idle { plugin.ixbeNia.unitConfig.loaded }
        // A further 11 rounds let the reward's availability message reach the engine.
        idle()

        // "rE" in the config turns the instant reward on; never claimed, it is available at once
        val reward = plugin.ixbeNia.dataLoader
        assertTrue(reward.isAvailable())
        assertTrue(engineReceived.contains("IxbeNiaPlugin.IxbeNiaRewardAvailable(true)"))

        reward.claimReward()
        idle()
        // The claim message is expected to carry a virtualCurrencyAmount of 50 taken from the
        // config.
        assertTrue(engineReceived.any { it.startsWith("IxbeNiaPlugin.OnInstantRewardClaim(") && it.contains("\"virtualCurrencyAmount\":50") })
        assertFalse(reward.isAvailable())
        // The most recent availability message, not merely any one, must report false.
        assertEquals("IxbeNiaPlugin.IxbeNiaRewardAvailable(false)", engineReceived.last { it.contains("RewardAvailable") })

        // "rIH" hours later the reward is back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(8))
        // Advancing the looper clock by 8 hours is expected to make the claimed reward available
        // again.
        assertTrue(reward.isAvailable())

        // the promoted app gets installed: on resume its offer moves to the app offers
        val info = android.content.pm.PackageInfo().apply { packageName = "com.example.puzzle" }
        // Installing the promoted package in the shadow package manager makes it count as
        // installed.
        shadowOf(activity.packageManager).installPackage(info)
        // The test expects event -1 on the bus to make the wall re-check installed apps.
        EventBus.getInstance().postEvent(-1, null)
        idle()
        val store = plugin.ixbeNia.minigameData
        // The installed app leaves the mini games and appears both in offers and in the promo
        // items.
        assertTrue(store.miniGames.isEmpty())
        assertEquals(listOf("com.example.puzzle"), store.offers.map { it.subtitle })
        assertEquals(listOf("com.example.puzzle"), store.getPromoItems().map { it.subtitle })
    }

    @Test
    fun aWallReplacedByANewEngineActivitysWallNoLongerReactsToResume() {
        // The first plugin's activity is dropped at once, but the plugin stays registered on the
        // bus.
        val first = buildPlugin(Robolectric.buildActivity(Activity::class.java).setup().get())
        idle { first.ixbeNia.unitConfig.loaded }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val second = buildPlugin(activity)
        idle { second.ixbeNia.unitConfig.loaded }

        shadowOf(activity.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.example.puzzle" })
        // The post reaches the bus process-wide, yet only the newer wall is expected to move its
        // offer.
        EventBus.getInstance().postEvent(-1, null)
        idle()
        assertEquals(listOf("com.example.puzzle"), second.ixbeNia.minigameData.offers.map { it.subtitle })
        // The replaced wall keeps the app as a mini game, showing it ignored the post.
        assertEquals(listOf("com.example.puzzle"), first.ixbeNia.minigameData.miniGames.map { it.subtitle })
    }

    @Test
    fun layoutFromTheConfigGivesItsUnitsAndTheRewardCellOpensTheRewardDialog() {
        // The ICONS unit allows up to two slots, and the instant reward is expected to fill one of
        // them.
        val plugin = showWallOf("""[
            {"uT": "ICONS", "pP": ["MINI_GAME", "CP", "APP"], "mPs": 2},
            {"uT": "VIDEO", "pP": ["NATIVE_AD", "CP"]}]""")
        val units = plugin.ixbeNia.unitConfig.units.units
        assertEquals(listOf("ICONS", "VIDEO"), units.map { it.unitType.name })
        // Rows follow the order the units are listed in the layout, starting at 0.
        assertEquals(listOf(0, 1), units.map { it.row })

        val list = plugin.ixbeNia.recyclerView
        // Only the children laid out by showWallOf exist here; holders are taken in on-screen
        // order.
        val holders = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
        assertEquals(listOf("IconsPlayerHolder", "VideoViewHolder"), holders.map { it.javaClass.simpleName })

        // the instant reward takes an icon slot; tapping it claims the reward and shows the reward dialog
        val amount = holders[0].itemView.findViewById<android.widget.TextView>(app.core.gamewall.IdResources.textview_reward_amount)
        (amount!!.parent as android.view.View).performClick()
        idle()
        val dialog = plugin.ixbeNia.engine.rewardDialog
        assertTrue(dialog.isShowing)
        // The text must match exactly, including the trailing space.
        assertEquals("+ 50 ", dialog.rewardAmount.text.toString())
        assertTrue(engineReceived.any { it.startsWith("IxbeNiaPlugin.OnInstantRewardClaim(") })
    }

    @Test
    fun aVideoUnitWithNoSlotToShowBindsAsAnEmptyRow() {
        val list = showWallOf("""[{"uT": "VIDEO", "pP": ["NATIVE_AD"]}]""").ixbeNia.recyclerView
        // A unit with nothing to show still binds one child row instead of being dropped.
        assertEquals(1, list.childCount)
    }

    @Test
    fun aBannerUnitWhoseCardHasNoBannerImageShowsItsRow() {
        val list = showWallOf("""[{"uT": "BANNER", "pP": ["CP"], "is": [{"id": "com.example.puzzle", "t": "Puzzle"}]}]""").ixbeNia.recyclerView
        // The cast fails the test if the first row is not a BannerHolder.
        val holder = list.getChildViewHolder(list.getChildAt(0)) as app.ixbenia.video.BannerHolder
        assertEquals("Puzzle", holder.title.text.toString())
    }

    @Test
    fun aBannerUnitWithNoSlotPlansKeepsItsRow() {
        val plugin = showWallOf("""[{"uT": "BANNER", "is": [{"id": "com.example.puzzle", "t": "Puzzle"}]}]""")
        // Without slot plans the banner unit still survives config parsing.
        assertEquals(listOf("BANNER"), plugin.ixbeNia.unitConfig.units.units.map { it.unitType.name })
    }

    /** Shows the wall with the given units in place of the config's, its list laid out on a 1080x1920 screen. */
    private fun showWallOf(units: String): IxbeNiaPlugin {
        val json = org.json.JSONObject(remoteConfig)
        // Replaces the l array under pc/gWC in the parsed config with the given units.
        json.getJSONObject("pc").getJSONObject("gWC").put("l", org.json.JSONArray(units))
        // Stored back so the config fake hands the new layout to the plugin built next.
        remoteConfig = json.toString()
        val plugin = buildPlugin(Robolectric.buildActivity(Activity::class.java).setup().get())
        idle { plugin.ixbeNia.unitConfig.loaded }

        plugin.ShowIxbeNia()
        idle()
        val list = plugin.ixbeNia.recyclerView
        // The list is measured and laid out by hand at 1080x1920 so that it has child views the
        // tests can read.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return plugin
    }

    /** An offer's click URL that the server answers with an error is asked once. */
    @Test
    fun aClickUrlAnsweredWithAnErrorIsRequestedOnce() {
        val server = standin.server.StandInServer.start()
        // Clearing the request log makes the count below cover only this call.
        server.clear()
        app.promo.BackendCommunication().resolveClickUrl("http://127.0.0.1:18080/promo/missing-click", true, true)
        // Exactly one request must be recorded for the path.
        assertEquals(1, server.received("/promo/missing-click").size)
    }
}
