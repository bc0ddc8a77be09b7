package app.capture

import analytics.tracker.sender.ManifestProviders
import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.bradedex.mao.application.R
import com.ixtenix.sabretooth.MainActivity
import com.ixtenix.starliteengine.StarliteEngineInterface
import com.ixtenix.talkingfriends.bradedex.LimitUtils
import com.quanorix.Initialization
import j.j.c.e.b.di.BillingComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Screen capture: while the purchase screen that the engine opens stands over the game,
 * the engine activity's navigation shows a picture of the game surface behind it, and drops it
 * once the screen has closed (the stand-in store answers unpaid).
 */
@RunWith(RobolectricTestRunner::class)
class ScreenCaptureTest {

    private fun waitFor(condition: () -> Boolean) {
        repeat(200) { if (!condition()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }
    }

    @Test
    fun thePurchaseScreenShowsAPictureOfTheGameUntilItCloses() {
        val app: Application = ApplicationProvider.getApplicationContext()
        BillingComponent::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ManifestProviders.start("coreinitprovider", "androidx-startup", "felisbillinginitprovider")
        Initialization.init(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // a signed-in player under no spending limit, so the purchase reaches the channel's pay
        LimitUtils::class.java.getDeclaredField("dialog").apply { isAccessible = true }.set(LimitUtils.getInstance(), null)
        LimitUtils.getInstance().init(activity, "bradedex")
        LimitUtils.getInstance().setIsVerificationOpen(false, false)
        shadowOf(Looper.getMainLooper()).idle()
        activity.readyToReceiveMessages()
        StarliteEngineInterface.clearReceivedMessages()
        val billing = activity.getPurchaseManagerWrapper()
        billing.loadProducts("""[{"id":"gems_60","t":0}]""")
        waitFor { StarliteEngineInterface.receivedMessages().any { it.methodName == "_OnProductsLoaded" } }
        Initialization.showLogin(activity)
        val container = activity.findViewById<View>(R.id.felis_navigation_host_fragment)!!.parent as View

        billing.purchase("""{"id":"gems_60","t":0}""")
        // step the main looper one task at a time to see the picture while the screen is up
        var picture: BitmapDrawable? = null
        repeat(500) {
            if (StarliteEngineInterface.receivedMessages().none { it.methodName == "_OnPurchaseFailed" }) {
                picture = picture ?: container.background as? BitmapDrawable
                Thread.sleep(10)
                if (!shadowOf(Looper.getMainLooper()).isIdle) shadowOf(Looper.getMainLooper()).runOneTask()
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // the game surface fills the window
        assertEquals(activity.window.decorView.width to activity.window.decorView.height, picture!!.bitmap.width to picture!!.bitmap.height)
        assertNull(container.background)
    }
}
