package com.ixtenix.felis.inventory

import analytics.tracker.sender.ManifestProviders
import analytics.tracker.sender.fake
import ads.callback.AdController
import ads.callback.AdUnitListener
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import ads.inventory.services.InventoryComponent
import app.sdk.core.platform.di.CoreComponent
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.Interstitial
import com.ixtenix.felis.core.config.domain.Rewarded
import com.ixtenix.felis.core.session.Session
import com.ixtenix.inventory.api.core.AdUnits
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The full-screen inventories' timing: the TTFTV interstitial of the activity's inventory
 * graph refuses a show while the config's show delay since the session start has not run out
 * (FullScreenInventoryBase.clampRemaining), and shows once it has; an ad that answers its load
 * at once leaves the inventory free to load again when the activity resumes; a finished
 * activity's inventory is let go by the application-wide config and session.
 */
@RunWith(RobolectricTestRunner::class)
class FullScreenTimingTest {

    private fun delays(sessionStartShowDelay: Long) =
        Ads(null, Interstitial(0, 0, 0, 0, sessionStartShowDelay, 0, 0, emptyList()), Rewarded(0))

    /** The TTFTV interstitial of the activity's inventory graph, after a session start. */
    private fun ttfTvInterstitial(activity: FragmentActivity): FullScreenInventoryBase {
        val core = CoreComponent.current()
        core.session.start()

        val component = InventoryComponent(core, activity, activity.lifecycle, null)
        val ttfTv = component.fullScreenInventorySetProvider.get()
            .first { it.javaClass.simpleName == "TtfTvInterstitial" } as FullScreenInventoryBase
        ttfTv.onEvent(component)
        shadowOf(Looper.getMainLooper()).idle()
        return ttfTv
    }

    @Test
    fun theTtfTvInterstitialWaitsForTheShowDelaySinceTheSessionStart() {
        ManifestProviders.start("coreinitprovider")
        val ttfTv = ttfTvInterstitial(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())

        // the session started just now: a minute's delay is still running
        ttfTv.adsConfig = delays(60_000)
        assertFalse(ttfTv.show())
        // no delay: the show goes ahead
        ttfTv.adsConfig = delays(0)
        assertTrue(ttfTv.show())
    }

    @Test
    fun anAdThatLoadsAtOnceIsLoadedAgainWhenTheActivityResumes() {
        ManifestProviders.start("coreinitprovider")
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val ttfTv = ttfTvInterstitial(activity)
        // the ad controller answers the load before loadAd returns
        ttfTv.adInventory = fake<AdController>("loadTtftvInterstitial" to { args ->
            (args[1] as AdUnitListener).onAdUnitHidden(AdUnits.TTFTV_INTERSTITIAL)
        })
        ttfTv.adsConfig = delays(0)
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        var loaded = 0
        fun awaitLoads(count: Int) {
            for (i in 0 until 200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (loaded >= count) return
                Thread.sleep(10)
            }
        }

        ttfTv.load({ loaded++ }, {})
        awaitLoads(1)
        assertEquals(1, loaded)
        controller.pause().resume() // the activity comes back: the interstitial loads again
        awaitLoads(2)
        assertEquals(2, loaded)
    }

    @Test
    fun aFinishedActivitysInterstitialIsLetGoByTheConfigAndTheSession() {
        ManifestProviders.start("coreinitprovider")
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val ttfTv = ttfTvInterstitial(controller.get())
        val sessionListeners = mutableSetOf<Any?>()
        ttfTv.session = fake<Session>("addListener" to { args -> sessionListeners += args[0] },
            "removeListener" to { args -> sessionListeners -= args[0] })
        val adsConfigData = FullScreenInventoryBase::class.java.getDeclaredField("adsConfigLiveData")
            .apply { isAccessible = true }.get(ttfTv) as LiveData<*>
        assertTrue(adsConfigData.hasObservers())

        controller.pause().stop().destroy()
        assertTrue(sessionListeners.isEmpty())
        assertFalse(adsConfigData.hasObservers())
    }
}
