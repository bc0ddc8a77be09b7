/*
 * Runs the RTB adapters' bidding against paths on the local StandInServer, each path giving one
 * case: a plain bid, a gzipped bid, a seat with two bids, no seat bids, and 500 answers. resolve
 * builds a payload that points the single bidder "standin" at the path and asks
 * RtbWinningContextResolver for the winning RtbBid; auction first clears the active network. Two
 * tests then load the won creative through a ContentLoader and read what the renderer received.
 * The answerIsReleased tests check that the client releases the bodies of error answers.
 */
package adapter.rtb

import app.ads.type.AdType
import ad.request.RequestSource
import ads.adapter.error.AdErrorCode
import app.ads.rtb.core.IntPair
import app.rtb.interstitial.support.RtbBidClient
import app.rtb.interstitial.support.RtbMarker
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import android.app.Activity
import ad.renderer.InvRenderer
import ads.selection.navidad.AdRequestContext
import app.ads.adapter.AdAdapterSession
import app.ads.adapter.AdLoadResultListener
import app.ads.events.AdEventHandler
import app.ads.rtb.core.ContentLoader
import app.ads.loading.config.LoadConfig
import app.ads.loading.config.LoadCallbacks
import java.util.concurrent.atomic.AtomicBoolean
import app.ads.rtb.core.RtbContextFactory
import com.ixtenix.inventory.api.core.AdUnits
import org.robolectric.Shadows
import android.net.ConnectivityManager
import standin.server.StandInServer
import mobile.ads.inventory.core.testAppServices
import android.webkit.WebView
import app.ads.mraid.view.MraidPlugin
import com.braletor.ads.RecordingCreativeListener

/**
 * The header-bidding auction of the RTB adapters: the bid request is built and posted to
 * the bid server (the stand-in server), and the winning bid of a known bidder is kept.
 */
@RunWith(RobolectricTestRunner::class)
class RtbAuctionTest {

    private val server = StandInServer.start()

    private val services = testAppServices()

    private fun auction(path: String): app.rtb.interstitial.support.RtbBid {
        // The device reports no active network here (the emulated one has no type name).
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null)
        return resolve(path)
    }

    /**
     * The bid URL uses port 18080 with the given path. The one bidder, "standin", lists only
     * "unit-1".
     */
    private fun payload(path: String = "/ads/rtb/bid") = RtbAdapterPayload(false, "http://127.0.0.1:18080$path", 30, 10,
        mapOf("standin" to RtbBidderPayload("standin", listOf("unit-1"), emptyMap())), 0.0,
        JsonNodeFactory.instance.objectNode(), false, null, false, null)

    /**
     * Asks for a 320x50 banner on "unit-1" with source HB, using a new marker and client on every
     * call.
     */
    private fun resolve(path: String) = RtbWinningContextResolver(RtbMarker(), RtbBidClient()).createWinningContext(
        RuntimeEnvironment.getApplication(), AdType.BANNER, "rtb", false, payload(path),
        services, IntPair(320, 50), "unit-1", RequestSource.HB, emptyMap(), null)

    @Test
    fun winningBidOfKnownBidderIsKept() {
        val bid = auction("/ads/rtb/bid")

        // A successful auction leaves error null; the values below come from the bid the server
        // answered.
        assertNull(bid.error)
        assertEquals(1.25, bid.price, 0.0)
        assertEquals("standin", bid.revenuePartner)
        assertEquals("creative-1", bid.creativeId)
        assertEquals("cache-1", bid.impressionId)
        // validUntilMillis lies in the future, so the kept bid has not already expired.
        assertTrue(bid.validUntilMillis > System.currentTimeMillis())
        // The last request's body holds an "imp" key, showing a bid request was built and posted.
        assertTrue(server.received("/ads/rtb/bid").last().body.contains("\"imp\""))
        // Only the renderers the bidder names may render it.
        assertTrue(bid.isBidValid("unit-1", null))
        assertFalse(bid.isBidValid("unit-2", null))
    }

    @Test
    fun gzippedAnswerOfTheBidServerIsRead() {
        // Serves the same bid.json, gzipped and marked with Content-Encoding gzip. The 1.25 price
        // then shows the client decompressed it.
        server.handle("/ads/rtb/gzipped") { exchange ->
            val zipped = java.io.ByteArrayOutputStream()
            // The file path is relative to the test run's working directory.
            java.util.zip.GZIPOutputStream(zipped).use { it.write(java.io.File("stubs/server/data/ads/rtb/bid.json").readBytes()) }
            exchange.responseHeaders.set("Content-Encoding", "gzip")
            StandInServer.reply(exchange, 200, zipped.toByteArray())
        }

        val bid = auction("/ads/rtb/gzipped")

        assertNull(bid.error)
        assertEquals(1.25, bid.price, 0.0)
    }

    @Test
    fun errorAnswerOfTheBidServerIsClosed() {
        // Posts an empty JSON object directly to an endpoint that answers 500.
        assertTrue(answerIsReleased("/ads/rtb/error") { url -> RtbBidClient(url, RuntimeEnvironment.getApplication()).postBidRequest(JsonNodeFactory.instance.objectNode()) })
    }

    @Test
    fun errorAnswerOfTheCreativeFetchIsClosed() {
        assertTrue(answerIsReleased("/ads/rtb/creative-error") { url -> RtbBidClient.fetchBody(url) })
    }

    /** A 500 answer with a body larger than the socket buffers; its write ends only if the client reads or closes it. */
    private fun answerIsReleased(path: String, call: (String) -> Any?): Boolean {
        val written = java.util.concurrent.CountDownLatch(1)
        server.handle(path) { exchange ->
            try {
                // 64L shl 20 is 67,108,864 bytes declared. The loop below writes 1024 chunks of 64
                // shl 10, which is 65,536 bytes each, for the same total.
                exchange.sendResponseHeaders(500, 64L shl 20)
                exchange.responseBody.use { out -> repeat(1024) { out.write(ByteArray(64 shl 10)) } }
            } catch (e: java.io.IOException) {
                // the client closed the connection
            } finally {
                // Counted down in finally, so the latch opens whether the whole body was written
                // or the client closed the connection.
                written.countDown()
            }
        }
        // The call's result is ignored; only whether the handler's write ended matters.
        call("http://127.0.0.1:18080$path")
        // true means the write ended within 10 seconds, either because the client read the whole
        // body or because its close raised IOException in the handler.
        return written.await(10, java.util.concurrent.TimeUnit.SECONDS)
    }

    @Test
    fun bannerAdapterLoadsTheWonCreative() {
        val bid = auction("/ads/rtb/bid")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<String>()
        // Load outcomes are recorded as "loaded:" plus the unit id, or as "failed:" plus the error
        // code.
        val handler = AdEventHandler(services)
        handler.loadListener = object : AdLoadResultListener<AdAdapterSession> {
            override fun onAdapterReady(adapter: AdAdapterSession) {}
            override fun onAdapterEvent(adapter: AdAdapterSession, error: AdErrorCode) {}
            override fun onAdLoaded(adapter: AdAdapterSession) { events += "loaded:" + adapter.adUnitId }
            override fun onAdLoadFailed(adapter: AdAdapterSession, error: AdErrorCode) { events += "failed:$error" }
        }
        val loader = ContentLoader("banner", RtbBidClient(), services.taskExecutorService, null)
        val adapter = RtbAdapter("rtb", "unit-1", true, 10, 10, 1, payload(), emptyList(),
            services, services.taskExecutorService, handler, RtbContextFactory(), loader,
            RtbWinningContextResolver(RtbMarker(), RtbBidClient()), RequestSource.HB, 1.0)
        // listOf(bid) places the bid won above into the request context the adapter loads from.
        adapter.adSelection = AdRequestContext(-1, LoadConfig(1, 0, false, 10000, LoadCallbacks(AdUnits.DEFAULT_BANNER, System.currentTimeMillis(), null, AtomicBoolean()), "banner", null, true), 0, AdUnits.DEFAULT_BANNER, false, listOf(bid), false)

        adapter.loadAd(activity)
        // the creative's page finished loading in the renderer's web view
        (loader.renderer.inventoryAd as InvRenderer).renderState.onLoaded()
        // Idling the main looper runs the callbacks queued after onLoaded; before that, events
        // would still be empty.
        ShadowLooper.idleMainLooper()

        // Exactly one successful load for unit-1, and no failure.
        assertEquals(listOf("loaded:unit-1"), events)
    }

    @Test
    fun seatWithTwoBidsRendersTheBidThatWon() {
        // The seat at this path has two bids, and the resolver keeps creative-3.
        val bid = auction("/ads/rtb/seat")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val loader = ContentLoader("banner", RtbBidClient(), services.taskExecutorService, null)

        // The creative is loaded directly through the resolver, with no adapter involved.
        RtbWinningContextResolver(RtbMarker(), RtbBidClient()).loadCreative(loader, bid, activity, RecordingCreativeListener(mutableListOf()))

        val plugin = (loader.renderer.inventoryAd as InvRenderer).plugins.first() as MraidPlugin
        // The page the MRAID plugin's web view loaded holds the winning creative's markup.
        val page = Shadows.shadowOf(plugin.webAdView.adView as WebView).lastLoadDataWithBaseURL.data
        assertEquals("creative-3", bid.creativeId)
        assertTrue(page, "stand-in priced creative" in page)
    }

    @Test
    fun answerWithoutSeatBidsIsNoFill() {
        val bid = auction("/ads/rtb/none")

        // An answer with no seat bids yields a bid whose error code is NO_FILL, not an exception.
        assertEquals(AdErrorCode.NO_FILL, bid.error.errorCode)
    }
}
