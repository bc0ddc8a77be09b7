package com.ixtenix.felis.inventory

import analytics.tracker.sender.ManifestProviders
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import ads.inventory.services.InventoryComponent
import app.sdk.core.platform.di.CoreComponent
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.Interstitial
import com.ixtenix.felis.core.config.domain.Rewarded
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The full-screen inventories' timing: the TTFTV interstitial of the activity's inventory
 * graph refuses a show while the config's show delay since the session start has not run out
 * (FullScreenInventoryBase.clampRemaining), and shows once it has.
 */
@RunWith(RobolectricTestRunner::class)
class FullScreenTimingTest {

    private fun delays(sessionStartShowDelay: Long) =
        Ads(null, Interstitial(0, 0, 0, 0, sessionStartShowDelay, 0, 0, emptyList()), Rewarded(0))

    @Test
    fun theTtfTvInterstitialWaitsForTheShowDelaySinceTheSessionStart() {
        ManifestProviders.start("coreinitprovider")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val core = CoreComponent.current()
        core.session.start()

        val component = InventoryComponent(core, activity, activity.lifecycle, null)
        val ttfTv = component.fullScreenInventorySetProvider.get()
            .first { it.javaClass.simpleName == "TtfTvInterstitial" } as FullScreenInventoryBase
        ttfTv.onEvent(component)
        shadowOf(Looper.getMainLooper()).idle()

        // the session started just now: a minute's delay is still running
        ttfTv.adsConfig = delays(60_000)
        assertFalse(ttfTv.show())
        // no delay: the show goes ahead
        ttfTv.adsConfig = delays(0)
        assertTrue(ttfTv.show())
    }
}
