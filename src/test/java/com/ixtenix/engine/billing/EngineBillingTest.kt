package com.ixtenix.engine.billing

import analytics.tracker.sender.ManifestProviders
import android.os.Looper
import com.ixtenix.sabretooth.MainActivity
import com.ixtenix.starliteengine.StarliteEngineInterface
import j.j.c.e.b.di.BillingComponent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The engine's billing commands as the engine reaches them: the engine activity's
 * getPurchaseManagerWrapper hands out the billing binding over the billing that the process start
 * loads; the engine's product list is loaded and comes back as "_OnProductsLoaded".
 */
@RunWith(RobolectricTestRunner::class)
class EngineBillingTest {

    @Test
    fun theEngineLoadsProductsThroughItsBillingBinding() {
        // The billing graph is made once per process; drop one that another test of this JVM made.
        BillingComponent::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ManifestProviders.start("coreinitprovider", "androidx-startup", "felisbillinginitprovider")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.readyToReceiveMessages() // as the engine calls it once it has loaded
        StarliteEngineInterface.clearReceivedMessages()

        val billing = activity.getPurchaseManagerWrapper()
        billing.loadProducts("""[{"id":"gems_60","t":0}]""")

        repeat(200) {
            if (StarliteEngineInterface.receivedMessages().none { it.methodName == "_OnProductsLoaded" }) {
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25)
            }
        }
        val loaded = StarliteEngineInterface.receivedMessages().firstOrNull { it.methodName == "_OnProductsLoaded" }
        assertTrue(StarliteEngineInterface.receivedMessages().toString(), loaded?.data?.contains("gems_60") == true)
        assertFalse(billing.isPaidUser())
    }
}
