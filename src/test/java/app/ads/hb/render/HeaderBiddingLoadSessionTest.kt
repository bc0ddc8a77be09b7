package app.ads.hb.render

import ad.request.RequestSource
import adapter.rtb.RtbAdapter
import adapter.rtb.RtbWinningContextResolver
import ads.adapter.error.AdErrorCode
import ads.banner.strategy.BannerAdStorageController
import android.app.Activity
import android.net.ConnectivityManager
import app.ads.events.AdEventHandler
import app.ads.loading.config.LoadCallbacks
import app.ads.loading.config.LoadConfig
import app.ads.rtb.core.ContentLoader
import app.ads.rtb.core.RtbContextFactory
import app.rtb.interstitial.support.RtbBidClient
import app.rtb.interstitial.support.RtbMarker
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import app.ads.type.AdEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import standin.server.StandInServer
import java.util.concurrent.atomic.AtomicBoolean
import mobile.ads.inventory.core.testAppServices

/**
 * J-1A-24, an HB load session as HybridAdSelector runs it: the RTB adapter bids against the
 * stand-in server, and a bid answer without seat bids fails the session with no fill.
 */
@RunWith(RobolectricTestRunner::class)
class HeaderBiddingLoadSessionTest {

    private val server = StandInServer.start()
    private val events = mutableListOf<AdEvent>()

    private val services = testAppServices(analytics = { events += it })

    @Test
    fun bidAnswerWithoutSeatBidsFailsTheSessionWithNoFill() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val payload = RtbAdapterPayload(false, "http://127.0.0.1:18080/ads/rtb/none", 30, 10,
            mapOf("standin" to RtbBidderPayload("standin", listOf("unit-1"), emptyMap())), 0.0,
            JsonNodeFactory.instance.objectNode(), false, null, false, null)
        val adapter = RtbAdapter("rtb", "unit-1", true, 10, 10, 1, payload, emptyList(),
            services, services.taskExecutorService, AdEventHandler(services), RtbContextFactory(),
            ContentLoader("banner", RtbBidClient(), services.taskExecutorService, null),
            RtbWinningContextResolver(RtbMarker(), RtbBidClient()), RequestSource.HB, 1.0)
        val bids = BannerAdStorageController(services)
        val session = HeaderBiddingLoadSession(adapter, AdUnits.DEFAULT_BANNER, BannerAdStorageController(services), bids, services.taskExecutorService)
        val config = LoadConfig(1, 0, false, 10000, LoadCallbacks(AdUnits.DEFAULT_BANNER, System.currentTimeMillis(), null, AtomicBoolean()), "banner", null, true)

        val state = session.execute(config, config.stopCondition, activity, 0, emptyMap())

        assertEquals(LoadSession.LoadState.failed, state)
        assertEquals(AdErrorCode.NO_FILL, session.error.errorCode)
        assertTrue(server.received("/ads/rtb/none").isNotEmpty())
        assertEquals(null, bids.retrieveResults(null))
        assertEquals(listOf("HbLoaderRequestedEvent", "HbLoaderLoadFailedEvent"),
            events.map { it.javaClass.simpleName }.filter { it.startsWith("HbLoader") })
    }
}
