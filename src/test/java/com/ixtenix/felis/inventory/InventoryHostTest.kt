package com.ixtenix.felis.inventory

import analytics.tracker.sender.ManifestProviders
import android.os.Looper
import app.ads.type.AdType
import app.bridge.inventory.FelisInventory
import app.interstitial.InterstitialAdapterFactory
import com.ixtenix.inventory.adapters.banner.TencentBannerFactory
import com.bradedex.NativeJava
import com.ixtenix.starliteengine.StarliteEngineInterface
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The engine activity (NativeJava, a MaoActivity) as the program starts
 * it gets its inventory host from its component; the ad providers it registers after 500 ms land
 * in the host's registry, and the engine's inventory commands go through FelisInventory to it.
 * The ads-config loaders can't be created in this build, so the host runs with no ad controller.
 */
@RunWith(RobolectricTestRunner::class)
class InventoryHostTest {

    private fun engineMessages(method: String) =
        StarliteEngineInterface.receivedMessages().filter { it.methodName == method }

    /** The messenger hands messages to the engine on its own worker. */
    private fun awaitEngine(method: String): String {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            engineMessages(method).lastOrNull()?.let { return it.data }
            Thread.sleep(25)
        }
        throw AssertionError("the engine never got $method (got ${StarliteEngineInterface.receivedMessages()})")
    }

    @Test
    fun theEngineActivityGetsTheHostAndItsInventoryCommandsReachIt() {
        standin.server.StandInServer.start()
        ManifestProviders.start("coreinitprovider")

        val engine = Robolectric.buildActivity(NativeJava::class.java).setup()
        val activity = engine.get()
        // the engine, once loaded, asks for its messages
        activity.readyToReceiveMessages()
        // MaoActivity.initProviders runs 500 ms after onCreate, over the host
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val host = activity.inventory
        assertTrue(host is InventoryImpl)
        val binding = activity.getAdManager()
        assertTrue(binding is FelisInventory)
        // the engine binding's house interstitial and the channel's providers are in the host's registry
        assertTrue(host.adsController.getAdapters(AdType.INTERSTITIAL).any { it is InterstitialAdapterFactory })
        assertTrue(host.adsController.getAdapters(AdType.BANNER).any { it is TencentBannerFactory })

        // no ad controller: ads are off for the engine, and a load gets no fill
        assertFalse(host.isLoaded)
        assertFalse(binding.isAdsEnabled())
        StarliteEngineInterface.clearReceivedMessages()
        binding.loadInterstitialAd()

        // the banner is shown in the activity's banner host; its size goes to the engine
        binding.setBannerAdVisible(true)
        shadowOf(Looper.getMainLooper()).idle()
        activity.bannerHostContainer.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.isBannerAdVisible())
        assertEquals(activity.bannerHostContainer.height.toString(), awaitEngine("_SetBannerAdHeight"))
        awaitEngine("_SetBannerAdWidth")
        assertTrue(engineMessages("_OnInterstitialAdLoaded").isEmpty())

        binding.setBannerAdVisible(false)
        assertFalse(binding.isBannerAdVisible())
        engine.pause().stop().destroy()
    }
}
