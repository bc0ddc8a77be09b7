/*
 * Checks that the provider from BaseProvider.getInstance registers its adapter factories into an
 * AdapterRegistry, which a minimal InventoryHost hands over as its ad controller. It also checks
 * that an interstitial built from one of those factories loads, reports through its callback and
 * posts an event on the EventBus when shown. The main looper is idled after load and after show,
 * so callback and event work posted there runs before the assertions.
 */
package com.ixtenix.inventory.adapters

import ads.adapter.AdAdapterCallback
import ads.adapter.InterstitialAdapter
import ads.adapter.error.AdLoadError
import ads.adapter.error.AdShowError
import ads.inventory.services.AdapterRegistry
import ads.service.AdProviderService
import android.app.Activity
import android.os.Looper
import app.inventory.InventoryHost
import app.provider.DefaultProviders
import app.ads.type.AdType
import com.braletor.engine_common.event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The channel provider registers the JK and Tencent adapter factories with the
 * inventory's ad provider registry; an interstitial made by one loads and shows.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelAdAdaptersTest {

    /**
     * A new registry for each test instance, so the counts below see only this test's
     * registrations.
     */
    private val registry = AdapterRegistry()

    /**
     * Every inventory except adsController is null, so the registry is the only live object the
     * provider gets from this host.
     */
    private val host = object : InventoryHost {
        override val availability = null
        override val banner = null
        override val nativeInventory = null
        override val rewarded = null
        override val interstitial = null
        override val isLoaded = true
        override val adsController: AdProviderService = registry
        override val adjustableBanner = null
        override fun setConsent(userConsent: Boolean) {}
    }

    @Test
    fun channelInterstitialRegistersLoadsAndShows() {
        val provider = BaseProvider.getInstance()
        assertTrue(provider is DefaultProviders)
        provider.initializeProviders(host)
        provider.initializeProviders(host) // a second start replaces, never duplicates
        // Both starts leave two entries for each of the two ad types.
        assertEquals(2, registry.getAdapters(AdType.INTERSTITIAL).size)
        assertEquals(2, registry.getAdapters(AdType.REWARDED).size)

        val events = mutableListOf<String>()
        val shownPosts = mutableListOf<Int>()
        // The listener records every event id posted on the bus; a successful show should add
        // exactly 96752.
        EventBus.getInstance().addListener(96752) { id, _ -> shownPosts += id }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // create receives the adapter config (app id and placement), an empty second map and
        // false, and the result is cast to use the interstitial calls.
        val adapter = registry.findAdapter("Tencent", AdType.INTERSTITIAL, "DEFAULT")!!
            .create(mapOf("appId" to "app", "placement" to "inter-1"), emptyMap(), false) as InterstitialAdapter
        adapter.setup(activity)
        adapter.show(activity) // nothing received yet: no show
        assertTrue(shownPosts.isEmpty())
        adapter.load(activity, object : AdAdapterCallback {
            override fun onAdLoaded() { events += "loaded" }
            override fun onAdLoadFailed(loadError: AdLoadError) { events += "failed" }
            override fun onAdShowFailed(showError: AdShowError) { events += "showFailed" }
            override fun onAdExposed() { events += "exposed" }
        })
        shadowOf(Looper.getMainLooper()).idle()
        // Only the load callback fired; a failed load would have recorded "failed" instead.
        assertEquals(listOf("loaded"), events)

        adapter.show(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(events.contains("exposed"))
        // Exactly one id was recorded, so the show before loading posted no event.
        assertEquals(listOf(96752), shownPosts)
    }
}
