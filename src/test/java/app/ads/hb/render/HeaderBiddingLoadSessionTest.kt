/*
 * Drives header-bidding and common load sessions end to end in Robolectric, against a local HTTP
 * server that answers bid requests, serves creatives and records each request. adapter() builds an
 * RTB adapter whose bid and event URLs point at that server. runOffMain() runs a session or
 * selector step on a worker thread while the test thread drains the main looper and finishes each
 * creative page the renderers load into their web views. The assertions then read the returned
 * state, the result repositories, the analytics events gathered in events and the requests the
 * server received.
 */
package app.ads.hb.render

import ad.di.factory.CoroutineDispatchers
import ad.fill.Loader
import ad.fill.LoaderProvider
import ad.renderer.InvRenderer
import ad.fill.FinishReason
import ad.request.RequestSource
import adapter.filter.BannerAdSelector
import app.ads.adapter.AdAdapter
import app.ads.inventory.core.engine.config.AdConfigSource
import app.ads.loading.stop.StorageFullStop
import app.ads.result.AdResultRepository
import app.ads.result.AdUnitResult
import app.rtb.interstitial.support.NotificationSender
import ads.selection.navidad.SelectorState
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import adapter.rtb.RtbAdapter
import adapter.rtb.RtbWinningContextResolver
import ads.adapter.error.AdErrorCode
import ads.banner.strategy.BannerAdStorageController
import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.webkit.WebView
import app.ads.events.AdEventHandler
import app.ads.loading.config.LoadCallbacks
import app.ads.loading.config.LoadConfig
import app.ads.mraid.view.MraidPlugin
import app.ads.rtb.core.ContentLoader
import app.ads.rtb.core.RtbContextFactory
import app.rtb.interstitial.support.RtbBidClient
import app.rtb.interstitial.support.RtbMarker
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import app.ads.type.AdEvent
import mobile.ads.inventory.core.AppServices
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import standin.server.StandInServer
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Provider
import mobile.ads.inventory.core.testAppServices
import adapter.offline.OfflineBannerAdapter
import ads.callback.AdUnitListener
import ads.service.AppContextService
import android.graphics.Bitmap

/**
 * The HB sessions as HybridAdSelector runs them: the RTB adapter bids against the
 * stand-in server; a won bid loads its creative and reports the win, the HB renderer renders it
 * and the selector notifies its load; an answer without seat bids fails the session with no fill.
 * The common session loads a house banner and tells the unit it loaded.
 */
@RunWith(RobolectricTestRunner::class)
class HeaderBiddingLoadSessionTest {

    /**
     * These initializers run once per test, since JUnit creates a new instance for each test
     * method.
     */
    private val server = StandInServer.start()
    /**
     * Filled by the analytics callback each test hands to testAppServices; the assertions filter
     * it by class name.
     */
    private val events = mutableListOf<AdEvent>()
    /**
     * Shared by the HB tests as the load config and, through its stopCondition, as the stop
     * condition passed to execute and load.
     */
    private val config = LoadConfig(1, 0, false, 10000, LoadCallbacks(AdUnits.DEFAULT_BANNER, System.currentTimeMillis(), null, AtomicBoolean()), "banner", null, true)

    @Before
    fun setUp() {
        server.clear()
        // The device reports no active network here (the emulated one has no type name).
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null)
    }

    /**
     * The bid endpoint (at path) and the events endpoint are on the same server, so every request
     * the adapter makes can be checked through server.received. The name defaults to rtb; the
     * selection test passes rtb-render, the name its load notice is checked to carry as rI.
     */
    private fun adapter(services: AppServices, path: String, name: String = "rtb") = RtbAdapter(name, "unit-1", true, 10, 10, 1,
        RtbAdapterPayload(false, "http://127.0.0.1:18080$path", 30, 10,
            mapOf("standin" to RtbBidderPayload("standin", listOf("rtb", "rtb-render", "unit-1"), emptyMap())), 0.0,
            JsonNodeFactory.instance.objectNode(), false, "http://127.0.0.1:18080/ads/rtb/events", false, null),
        emptyList(), services, services.taskExecutorService, AdEventHandler(services), RtbContextFactory(),
        ContentLoader("banner", RtbBidClient(), services.taskExecutorService, null),
        RtbWinningContextResolver(RtbMarker(), RtbBidClient()), RequestSource.HB, 1.0)

    /** The ads component's loader: tasks on its thread pool, views on the main thread. */
    private fun programLoader() = LoaderProvider(Provider { CoroutineDispatchers.createScope(CoroutineDispatchers.createDefaultDispatcher()) },
        Provider { CoroutineDispatchers.createMainImmediateDispatcher() }).get() as Loader

    /**
     * Runs the selection step off the main thread, as the selector does, while the main thread
     * runs; each adapter's creative page finishes loading in its renderer's web view. Gives the
     * step's result and the pages loaded.
     */
    private fun <R> runOffMain(adapters: List<RtbAdapter>, step: () -> R): Pair<R, List<String>> {
        // A single-thread executor keeps the step off the test thread, which is the thread that
        // drives the main looper in the loop below.
        val run = Executors.newSingleThreadExecutor().submit(Callable { step() })
        // Keyed by adapter, so each adapter's page is captured and finished once; the filter below
        // skips adapters already in it.
        val pages = mutableMapOf<RtbAdapter, String>()
        val deadline = System.currentTimeMillis() + 20000
        // Pumping stops when the step is done or after 20 s; run.get() below still waits for the
        // step without a limit and rethrows any failure of it wrapped in an ExecutionException.
        while (!run.isDone && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            for (adapter in adapters.filter { it !in pages }) {
                // Each safe cast gives null until the adapter has a renderer with an InvRenderer
                // whose first plugin is an MraidPlugin; the continue then retries this adapter on
                // the next pass.
                val plugin = (adapter.renderer?.renderer?.inventoryAd as? InvRenderer)?.plugins?.firstOrNull() as? MraidPlugin
                val web = plugin?.webAdView?.adView as? WebView ?: continue
                // Null until the renderer has called loadDataWithBaseURL on the web view, so a
                // page is captured only once it has been loaded.
                val loaded = Shadows.shadowOf(web).lastLoadDataWithBaseURL ?: continue
                pages[adapter] = loaded.data
                // Robolectric's web view runs no page, so the finish callback is invoked by hand,
                // with the base URL the page was loaded under, to let the renderer see its load
                // complete.
                Shadows.shadowOf(web).webViewClient.onPageFinished(web, loaded.baseUrl)
            }
            Thread.sleep(20)
        }
        // mutableMapOf keeps insertion order, so the pages are listed in the order they were
        // loaded.
        return run.get() to pages.values.toList()
    }

    @Test
    fun wonBidLoadsTheCreativeOfItsWinNoticeAndReportsTheWin() {
        // The same loader goes into the services and into the session, so all of the test's work
        // shares its thread pool and main dispatcher.
        val loader = programLoader()
        val services = testAppServices(analytics = { events += it }, loader = loader)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = adapter(services, "/ads/rtb/won")
        // Passed to the session as its bid repository; after execute, the winning adapter is
        // checked to be its single result.
        val bids = BannerAdStorageController(services)
        val session = HeaderBiddingLoadSession(adapter, AdUnits.DEFAULT_BANNER, BannerAdStorageController(services), bids, loader)

        val (state, pages) = runOffMain(listOf(adapter)) { session.execute(config, config.stopCondition, activity, 0, emptyMap()) }
        // Null unless exactly one page loaded; in that case page!! below fails the test.
        val page = pages.singleOrNull()

        assertEquals(LoadSession.LoadState.loaded, state)
        assertTrue(server.received("/ads/rtb/won").last().body.contains("\"imp\""))
        // the creative came from the bid's win notice URL
        assertEquals(1, server.received("/creatives/hb/banner.html").size)
        assertTrue(page, page!!.contains("stand-in won banner"))
        assertSame(adapter, bids.retrieveResults(null)!!.single().adUnit)
        // Only HbLoader events are compared, in order: one request, then one load.
        assertEquals(listOf("HbLoaderRequestedEvent", "HbLoaderLoadedEvent"),
            events.map { it.javaClass.simpleName }.filter { it.startsWith("HbLoader") })
        // The last load event's adInfo is parsed as JSON, and its hb object is checked for the won
        // bid's auction, price, partner, creative and campaign.
        val win = JSONObject(events.last { it.javaClass.simpleName == "HbLoaderLoadedEvent" }.adInfo!!).getJSONObject("hb")
        assertEquals("auction-2", win.getString("auctionId"))
        assertEquals("2.5", win.getString("winningBid"))
        assertEquals("standin", win.getString("revenuePartner"))
        assertEquals("creative-2", win.getString("creativeId"))
        assertEquals("campaign-2", win.getString("campaignId"))
    }

    /**
     * A header-bidding selection: the HB loader wins the bid, the HB renderer renders it into the
     * unit's results, which fills the unit, and the selector notifies the bid's event tracking URL
     * of the load.
     */
    @Test
    fun selectionRendersTheWonBidAndNotifiesItsLoad() {
        val loader = programLoader()
        val services = testAppServices(analytics = { events += it }, loader = loader)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Bidder and renderer bid against the same path and differ only in name.
        val bidder = adapter(services, "/ads/rtb/won")
        val renderer = adapter(services, "/ads/rtb/won", "rtb-render")
        // The casts only give the repositories the generic type that BannerAdSelector and
        // AdConfigSource take.
        @Suppress("UNCHECKED_CAST") val bids = BannerAdStorageController(services) as AdResultRepository<AdUnitResult<AdAdapter>>
        @Suppress("UNCHECKED_CAST") val shown = BannerAdStorageController(services) as AdResultRepository<AdUnitResult<AdAdapter>>
        val sender = NotificationSender()
        // shown fills every repository slot but the seventh, which gets bids; the same sender goes
        // to the config and to the selector.
        val selector = BannerAdSelector(AdConfigSource(shown, shown, shown, shown, shown, shown, bids, shown, shown, shown, shown, sender),
            bids, loader, 10, SelectorState(), sender)
        // The HB session comes ahead of the renderer in this list, and both share shown and bids.
        val sessions = listOf<LoadSession>(HeaderBiddingLoadSession(bidder, AdUnits.DEFAULT_BANNER, shown, bids, loader),
            HbRenderer(renderer, AdUnits.DEFAULT_BANNER, shown, bids, loader))

        val (finish, _) = runOffMain(listOf(bidder, renderer)) {
            selector.load(activity, NavidAdConfig.AdUnit("unit-1", "banner", null, emptyMap(), null, true), listOf(bidder, renderer),
                listOf(StorageFullStop()), sessions, shown, services, config.stopCondition)
        }

        assertEquals(FinishReason.FINISHED_FILL, finish)
        assertSame(renderer, shown.retrieveResults(null)!!.single().adUnit)
        val deadline = System.currentTimeMillis() + 5000
        // The load notice can reach the server after load returns, so this polls for up to 5 s.
        // single() below fails if there is no such notice or more than one.
        while (server.received("/ads/rtb/events").none { "c=LOAD" in it.query } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val load = server.received("/ads/rtb/events").single { "c=LOAD" in it.query }.query
        // The query is the failure message, so a mismatch shows what was sent.
        assertTrue(load, "cI=cache-2" in load && "rI=rtb-render" in load)
    }

    @Test
    fun bidAnswerWithoutSeatBidsFailsTheSessionWithNoFill() {
        // No loader is passed, and the session takes the task executor service in its place.
        // execute is called directly on the test thread, with no web view to finish.
        val services = testAppServices(analytics = { events += it })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bids = BannerAdStorageController(services)
        val session = HeaderBiddingLoadSession(adapter(services, "/ads/rtb/none"), AdUnits.DEFAULT_BANNER, BannerAdStorageController(services), bids, services.taskExecutorService)

        val state = session.execute(config, config.stopCondition, activity, 0, emptyMap())

        assertEquals(LoadSession.LoadState.failed, state)
        assertEquals(AdErrorCode.NO_FILL, session.error.errorCode)
        assertTrue(server.received("/ads/rtb/none").isNotEmpty())
        // Nothing is stored on failure: the repository answers null, not an empty list.
        assertEquals(null, bids.retrieveResults(null))
        assertEquals(listOf("HbLoaderRequestedEvent", "HbLoaderLoadFailedEvent"),
            events.map { it.javaClass.simpleName }.filter { it.startsWith("HbLoader") })
    }

    @Test
    fun commonSessionTellsTheUnitItsHouseBannerLoaded() {
        val loader = programLoader()
        val base = testAppServices(loader = loader)
        val banner = Bitmap.createBitmap(320, 50, Bitmap.Config.ARGB_8888)
        // The base services supply everything except the bitmap; this delegate overrides only
        // getBitmap, which answers a 320 by 50 banner.
        val services = AppServices(base.persistenceService, base.compliance, base.analyticsService,
            object : AppContextService by base.appContextService { override fun getBitmap() = banner },
            base.externalSdkRepository, loader)
        val heard = mutableListOf<String>()
        // The shown callback records failed and the hidden callback records loaded, so the final
        // check expects exactly one hidden call and no shown call.
        val unit = LoadCallbacks(AdUnits.DEFAULT_BANNER, System.currentTimeMillis(), object : AdUnitListener {
            override fun onAdUnitShown(adUnit: AdUnits) { heard += "failed" }
            override fun onAdUnitHidden(adUnit: AdUnits) { heard += "loaded" }
        }, AtomicBoolean())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = OfflineBannerAdapter("offline", "unit-1", true, 10, 10, 1, emptyMap(), emptyList(),
            services, loader, AdEventHandler(services), 0.0)
        val session = DefaultLoadSession(adapter, AdUnits.DEFAULT_BANNER, BannerAdStorageController(services), loader)

        // An offline adapter loads no web page, so no adapter is watched.
        val (state, _) = runOffMain(emptyList()) {
            // unit serves both as the config's callbacks and as the stop condition.
            session.execute(LoadConfig(1, 0, false, 10000, unit, "banner", null, true), unit, activity, 0, emptyMap())
        }
        // One more idle runs main-thread work posted after execute returned, before the listener
        // is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle()

        assertEquals(LoadSession.LoadState.loaded, state)
        assertEquals(listOf("loaded"), heard)
    }
}
