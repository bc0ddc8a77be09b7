package app.ads.hb.render

import ad.di.factory.CoroutineDispatchers
import ad.fill.Loader
import ad.fill.LoaderProvider
import ad.renderer.InvRenderer
import ad.request.RequestSource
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

/**
 * J-1A-24, an HB load session as HybridAdSelector runs it: the RTB adapter bids against the
 * stand-in server; a won bid loads its creative and reports the win, an answer without seat bids
 * fails the session with no fill.
 */
@RunWith(RobolectricTestRunner::class)
class HeaderBiddingLoadSessionTest {

    private val server = StandInServer.start()
    private val events = mutableListOf<AdEvent>()
    private val config = LoadConfig(1, 0, false, 10000, LoadCallbacks(AdUnits.DEFAULT_BANNER, System.currentTimeMillis(), null, AtomicBoolean()), "banner", null, true)

    @Before
    fun noActiveNetwork() {
        // The device reports no active network here (the emulated one has no type name).
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null)
    }

    private fun adapter(services: AppServices, path: String) = RtbAdapter("rtb", "unit-1", true, 10, 10, 1,
        RtbAdapterPayload(false, "http://127.0.0.1:18080$path", 30, 10,
            mapOf("standin" to RtbBidderPayload("standin", listOf("rtb", "unit-1"), emptyMap())), 0.0,
            JsonNodeFactory.instance.objectNode(), false, null, false, null),
        emptyList(), services, services.taskExecutorService, AdEventHandler(services), RtbContextFactory(),
        ContentLoader("banner", RtbBidClient(), services.taskExecutorService, null),
        RtbWinningContextResolver(RtbMarker(), RtbBidClient()), RequestSource.HB, 1.0)

    @Test
    fun wonBidLoadsTheCreativeOfItsWinNoticeAndReportsTheWin() {
        // the ads component's loader: tasks on its thread pool, views on the main thread
        val loader = LoaderProvider(Provider { CoroutineDispatchers.createScope(CoroutineDispatchers.createDefaultDispatcher()) },
            Provider { CoroutineDispatchers.createMainImmediateDispatcher() }).get() as Loader
        val services = testAppServices(analytics = { events += it }, loader = loader)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = adapter(services, "/ads/rtb/won")
        val bids = BannerAdStorageController(services)
        val session = HeaderBiddingLoadSession(adapter, AdUnits.DEFAULT_BANNER, BannerAdStorageController(services), bids, loader)

        // the selector runs its sessions off the main thread
        val run = Executors.newSingleThreadExecutor().submit(Callable { session.execute(config, config.stopCondition, activity, 0, emptyMap()) })
        var page: String? = null
        val deadline = System.currentTimeMillis() + 15000
        while (!run.isDone && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            val plugin = (adapter.renderer?.renderer?.inventoryAd as? InvRenderer)?.plugins?.firstOrNull() as? MraidPlugin
            val web = plugin?.webAdView?.adView as? WebView
            if (page == null && web != null && Shadows.shadowOf(web).lastLoadDataWithBaseURL != null) {
                // the creative's page finishes loading in the renderer's web view
                page = Shadows.shadowOf(web).lastLoadDataWithBaseURL.data
                Shadows.shadowOf(web).webViewClient.onPageFinished(web, Shadows.shadowOf(web).lastLoadDataWithBaseURL.baseUrl)
            }
            Thread.sleep(20)
        }

        assertEquals(LoadSession.LoadState.loaded, run.get())
        assertTrue(server.received("/ads/rtb/won").last().body.contains("\"imp\""))
        // the creative came from the bid's win notice URL
        assertEquals(1, server.received("/creatives/hb/banner.html").size)
        assertTrue(page, page!!.contains("stand-in won banner"))
        assertSame(adapter, bids.retrieveResults(null)!!.single().adUnit)
        assertEquals(listOf("HbLoaderRequestedEvent", "HbLoaderLoadedEvent"),
            events.map { it.javaClass.simpleName }.filter { it.startsWith("HbLoader") })
        val win = JSONObject(events.last { it.javaClass.simpleName == "HbLoaderLoadedEvent" }.adInfo!!).getJSONObject("hb")
        assertEquals("auction-2", win.getString("auctionId"))
        assertEquals("2.5", win.getString("winningBid"))
        assertEquals("standin", win.getString("revenuePartner"))
        assertEquals("creative-2", win.getString("creativeId"))
        assertEquals("campaign-2", win.getString("campaignId"))
    }

    @Test
    fun bidAnswerWithoutSeatBidsFailsTheSessionWithNoFill() {
        val services = testAppServices(analytics = { events += it })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bids = BannerAdStorageController(services)
        val session = HeaderBiddingLoadSession(adapter(services, "/ads/rtb/none"), AdUnits.DEFAULT_BANNER, BannerAdStorageController(services), bids, services.taskExecutorService)

        val state = session.execute(config, config.stopCondition, activity, 0, emptyMap())

        assertEquals(LoadSession.LoadState.failed, state)
        assertEquals(AdErrorCode.NO_FILL, session.error.errorCode)
        assertTrue(server.received("/ads/rtb/none").isNotEmpty())
        assertEquals(null, bids.retrieveResults(null))
        assertEquals(listOf("HbLoaderRequestedEvent", "HbLoaderLoadFailedEvent"),
            events.map { it.javaClass.simpleName }.filter { it.startsWith("HbLoader") })
    }
}
