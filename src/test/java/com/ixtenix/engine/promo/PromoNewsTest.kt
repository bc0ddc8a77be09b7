package com.ixtenix.engine.promo

import analytics.tracker.sender.ManifestProviders
import analytics.tracker.sender.holdFetchedConfig
import ads.adapter.AdAdapterCallback
import ads.adapter.InterstitialAdapter
import ads.adapter.error.AdLoadError
import ads.adapter.error.AdShowError
import analytics.event.AnalyticsEvent
import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.analytics.dispatch.EventSink
import app.analytics.factory.ServiceLocator
import app.inventory.InventoryHost
import app.model.NetworkComponent
import app.interstitial.InterstitialAdapterFactory
import app.news.NewsId
import app.news.NewsManager
import app.news.interaction.render.RecordingCreativeRenderer
import app.platform.info.AppSettings
import app.promo.news.PromoNewsRepositoryFactory
import app.promo.news.PromoNewsSourceFactory
import com.bradedex.NativeJava
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import com.ixtenix.starliteengine.StarliteEngineInterface
import java.net.URL
import java.time.Duration
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/**
 * Promo news, auto news, creative download, creative renderer and
 * promo events: the engine's promo news binding as LegacyBindingComponent builds it
 * (PromoNewsSourceFactory and PromoNewsRepositoryFactory), fed with the grid of the stand-in config
 * answer; and the binding the engine activity holds, from the start.
 */
@RunWith(RobolectricTestRunner::class)
class PromoNewsTest {

    private val engine = mutableListOf<String>()
    private val events = mutableListOf<AnalyticsEvent>()
    private lateinit var server: StandInServer
    private lateinit var grid: String

    @Before
    fun setUp() {
        server = StandInServer.start()
        server.clear()
        // the grid is the raw remote config answer (Config.getRawConfig), here the stand-in's
        grid = URL("http://127.0.0.1:18080/config/rest/talkingFriends/v5").readText()
        val sink = fake<EventSink>("isGroupEnabled" to value(true), "trackEvent" to { args -> synchronized(events) { events += args[0] as AnalyticsEvent } })
        val config = fake<Config>("getRawConfig" to value(grid), "runAsLiveData" to value(MutableLiveData<Any?>()))
        val settings = fake<AppSettings>("getUserAgentName" to value("test"), "getUid" to value("u1"), "getPlatform" to value("android"),
            "getAppId" to value("app"), "getDeviceId" to value("d1"), "getLibraryVersion" to value("1"))
        val session = fake<Session>("getId" to value(7L))
        ServiceLocator.component = object : NetworkComponent() {
            override val analytics get() = sink
            override val config get() = config
            override val platformInfo get() = settings
            override val session get() = session
            override val applicationState get() = unused()
            override val compliance get() = unused()
            override val connectivityObserver get() = unused()
            override val scope get() = unused()
            override val defaultDispatcher get() = unused()
            override val jsonParser get() = unused()
            override val backgroundScope get() = unused()
            override val storageDispatcher get() = unused()
        }
    }

    private fun unused(): Nothing = throw AssertionError("not used by promo news")

    private val messenger = fake<EngineMessenger>("sendMessage" to { args ->
        synchronized(engine) { engine += if (args.size == 3) "${args[0]}.${args[1]}(${args[2]})" else "NativeInterface.${args[0]}(${args[1]})" }
    })

    private val engineBinding = object : EngineBinding {
        override fun pauseEngine() {}
        override fun resumeEngine() {}
        override fun sendEngineMessage(listener: String?, callback: String?, data: String?) {}
        override fun showSettingsActivity() {}
        override fun isUnityEngine() = false
        override fun quitWithCustomAd() = false
    }

    private fun binding(activity: Activity): InventoryBinding.PromoNewsBinding {
        val noInventory = fake<InventoryHost>("getAvailability" to value(null))
        val manager = PromoNewsSourceFactory(Provider { activity }, Provider { messenger }, Provider { engineBinding },
            Provider { ServiceLocator.config }, Provider { noInventory })
        return PromoNewsRepositoryFactory(Provider { messenger }, manager, Provider { noInventory }).get()
    }

    private fun await(what: String, done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("never: $what (engine got $engine)")
    }

    private fun awaitEngine(message: String) = await(message) { synchronized(engine) { message in engine } }

    private fun awaitServer(prefix: String) = await(prefix) { server.received(prefix).isNotEmpty() }

    private fun newsOnScreen(activity: Activity): Int =
        activity.findViewById<ViewGroup>(NewsId.soft_view_placeholder)?.childCount ?: 0

    @Test
    fun gridNewsGetReadyAndOpenOverTheGameThenCloseBackToTheEngine() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val news = binding(activity)

        news.initNews()
        awaitEngine("PromoNewsPlugin.SetNewsReady(true)")
        awaitEngine("PromoNewsPlugin.SetManualNewsReady(true)")
        awaitEngine("PromoNewsPlugin.SetManualNewsReadyForPlacements([\"shop\"])")
        assertTrue(engine.contains("PromoNewsPlugin.UpdateManualNewsButton({\"img\":\"http:\\/\\/127.0.0.1:18080\\/promo\\/creatives\\/manual-news.png\"})"))
        // the creatives were downloaded from the stand-in and cached under promocreatives
        assertEquals(setOf("/promo/creatives/auto-news.png", "/promo/creatives/manual-news.png"),
            server.received("/promo/creatives/").map { it.path }.toSet())

        // the game's news button: the click is reported, the news goes over the game
        news.openManualNews()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, newsOnScreen(activity))
        awaitServer("/promo/track/click")
        awaitServer("/promo/track/impression")
        // the shown creative's advertised app goes to the registered creative renderer
        assertTrue(synchronized(RecordingCreativeRenderer.rendered) { "com.example.shop" in RecordingCreativeRenderer.rendered })
        assertTrue(events.any { it.groupId == "promo-main" && it.eventId == "open" })

        news.onBackPressed()
        awaitEngine("PromoNewsPlugin.SetNewsClosed(true)")
        assertEquals(0, newsOnScreen(activity))

        // auto news opens once the manual one is closed
        news.openZenmeVia()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, newsOnScreen(activity))
        news.onBackPressed()
        awaitEngine("PromoNewsPlugin.SetNewsClosed(false)")

        // the auto news was shown; the next start with the same grid keeps it back and
        // reports it as already shown, while the manual news gets ready again
        val again = binding(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        synchronized(engine) { engine.clear() }
        again.initNews()
        awaitEngine("PromoNewsPlugin.SetManualNewsReady(true)")
        assertTrue(events.any { it.groupId == "promo-main" && it.eventId == "already-shown" })
        assertTrue("PromoNewsPlugin.SetNewsReady(true)" !in engine)
    }

    /** Promo news from the start: the engine asks the engine activity's own binding (its component's) for news. */
    @Test
    fun theEngineActivitysNewsBindingTellsTheEngineTheGridsNewsAreReady() {
        // the core graph the manifest's provider installs takes the place of the fakes above
        ManifestProviders.start("coreinitprovider")
        val activity = Robolectric.buildActivity(NativeJava::class.java).setup().get()
        activity.readyToReceiveMessages()
        // the grid the config holds after a fetch (the fetched config does not parse in this build)
        holdFetchedConfig(grid)

        activity.getAdManager().promoNewsBinding.initNews()
        // the grid's manual news gets ready (its auto news waits past the first session)
        await("SetManualNewsReady") { StarliteEngineInterface.receivedMessages().any { "$it" == "PromoNewsPlugin.SetManualNewsReady(true)" } }
    }

    /** The house interstitial the ads controller gets from InterstitialAdapterFactory. */
    @Test
    fun houseInterstitialLoadsFromTheGridsPromoUrlAndShowsOverTheGame() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val callback = object : AdAdapterCallback {
            override fun onAdLoaded() { synchronized(calls) { calls += "loaded" } }
            override fun onAdLoadFailed(loadError: AdLoadError) { synchronized(calls) { calls += "loadFailed" } }
            override fun onAdShowFailed(showError: AdShowError) { synchronized(calls) { calls += "showFailed" } }
            override fun onAdShown() { synchronized(calls) { calls += "shown" } }
        }
        val adapter = InterstitialAdapterFactory(engineBinding).create(emptyMap(), emptyMap(), false) as InterstitialAdapter

        // the first load starts the news plugin; its grid is not read yet, so there is no promo url
        adapter.load(activity, callback)
        assertEquals(listOf("loadFailed"), calls)
        await("promo url from the grid") { NewsManager.newsPlugin?.interstitialNews?.promoUrl?.isNotEmpty() == true }

        adapter.load(activity, callback)
        await("loaded") { synchronized(calls) { "loaded" in calls } }
        assertTrue(server.received("/promo/interstitial").single().query.contains("uid=u1"))
        awaitServer("/promo/creatives/interstitial.png")

        adapter.show(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, newsOnScreen(activity))
        assertEquals("shown", calls.last())
    }
}
