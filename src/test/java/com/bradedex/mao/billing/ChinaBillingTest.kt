package com.bradedex.mao.billing

import analytics.tracker.sender.ManifestProviders
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.bradedex.mao.billing.usercenter.BradeDexUserCenter
import com.ixtenix.talkingfriends.bradedex.LimitUtils
import com.ixtenix.talkingfriends.bradedex.NewDialogUI
import com.quanorix.Initialization
import com.quanorix.SdkLoader
import felis.billing.impl.BillingFacade
import felis.billing.impl.InAppProductImpl
import felis.billing.impl.PurchaseResult
import felis.billing.impl.ProductDetails
import j.j.c.e.b.database.ProcessorState
import j.j.c.e.b.di.BillingComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import app.di.providers.AnalyticsEventsDaoProvider
import app.model.NetworkComponent
import com.ixtenix.felis.core.database.FelisDatabase
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The China channel billing as the process start loads
 * it (FelisBillingInitProvider → BillingFacade → JkMaoBilling) over the channel SDK's stand-in
 * plug-in, which signs in a guest and answers every payment unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class ChinaBillingTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val events = CopyOnWriteArrayList<String>()
    private val gems = InAppProductImpl("gems_60", InAppProduct.InAppProductType.Consumable)

    private fun start(): FragmentActivity {
        BillingComponent::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ManifestProviders.start("coreinitprovider", "androidx-startup", "felisbillinginitprovider")
        Initialization.init(app)
        // the engine activity, whose navigation the billing opens its screen on
        val activity: FragmentActivity = Robolectric.buildActivity(com.ixtenix.sabretooth.MainActivity::class.java).setup().get()
        // the game screen's start, as MaoActivity does it (a limit dialog of an earlier screen is gone with it)
        LimitUtils::class.java.getDeclaredField("dialog").apply { isAccessible = true }.set(LimitUtils.getInstance(), null)
        LimitUtils.getInstance().init(activity, "bradedex")
        BillingFacade.onActivityResume(activity, activity.lifecycle)
        BillingFacade.addOnProductsLoadedListener(object : Billing.ProductsLoadedListener {
            override fun onProductsLoaded(products: List<ProductDetails>) {
                products.forEach { events += "loaded ${it.id} ${it.priceAmount} ${it.priceCurrency}" }
            }
        })
        BillingFacade.addOnPurchaseUpdatedListener(object : Billing.PurchaseUpdatedListener {
            override fun onPurchaseUpdated(event: PurchaseResult) {
                val reason = (event as? PurchaseResult.PurchaseFailed)?.reason?.javaClass?.simpleName
                events += listOfNotNull(event.javaClass.simpleName, event.product.id, reason).joinToString(" ")
            }
        })
        return activity
    }

    /** The stand-in channel SDK keeps its guest on the device; the next test's device is a new one. */
    @After
    fun forgetTheGuest() {
        // the plug-in runs on the context the SDK loader was first made with
        val device = SdkLoader::class.java.getDeclaredField("context").apply { isAccessible = true }.get(SdkLoader.getInstance(app)) as Context
        device.getSharedPreferences("evlato_standin", 0).edit().clear().commit()
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun productsLoadAndAGuestsPurchaseStaysUnpaid() {
        val activity = start()
        LimitUtils.getInstance().setIsVerificationOpen(false, false)
        BillingFacade.loadProducts(listOf(gems))
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("loaded gems_60 6.0 CNY"), events)

        Initialization.logout()
        shadowOf(Looper.getMainLooper()).idle()
        // signed out: the channel's login comes up (the stand-in signs in a guest) and the purchase is dropped
        BillingFacade.purchase(activity, gems, null)
        waitFor { events.size > 1 }
        assertEquals("PurchaseFailed gems_60 IdleFailure", events[1])
        assertTrue(BradeDexUserCenter.getInstance().openId.startsWith("guest-"))

        // signed in: the order goes to the channel's pay, which answers unpaid
        BillingFacade.purchase(activity, gems, null)
        waitFor { events.size > 2 }
        assertEquals("PurchaseFailed gems_60 ErrorFailure", events[2])
        assertFalse(BillingFacade.isPaidUser)
    }

    /** The gates before the channel's pay: the spending limit refuses an unverified player, and a failed login asks to log in again or quit. */
    @Test
    fun spendingLimitRefusesAnUnverifiedPlayerAndAFailedLoginAsksToLogInOrQuit() {
        val activity = start()
        LimitUtils.getInstance().setIsVerificationOpen(true, true)
        BillingFacade.loadProducts(listOf(gems))
        waitFor { events.isNotEmpty() }

        BillingFacade.purchase(activity, gems, null)
        waitFor { events.size > 1 }
        assertEquals("PurchaseFailed gems_60 IdleFailure", events[1])
        assertTrue(ShadowDialog.getLatestDialog() is NewDialogUI)

        Initialization.loginListenerList.forEach { it.onError(-1, "login failed") }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("重新登录", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals("退出游戏", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
    }

    /**
     * An order the channel's pay reports paid (this test plays the pay SDK) is stored and handed
     * on to the game as recorded, and its buy event is tracked.
     */
    @Test
    fun aPaidOrderIsStoredAndHandedOn() {
        val activity = start()
        LimitUtils.getInstance().setIsVerificationOpen(false, false)
        BillingFacade.loadProducts(listOf(gems))
        waitFor { events.isNotEmpty() }
        Initialization.showLogin(activity)
        BillingFacade.purchase(activity, gems, null)
        waitFor { events.size > 1 }

        Initialization.sPayListener.onSuccess(0, "paid")
        waitFor { "PurchaseUpdated gems_60" in events }
        assertTrue(events.toString(), "PurchaseUpdated gems_60" in events)
        val stored = runBlocking { BillingComponent.instance.purchaseRepository.findPurchase("gems_60") }!!
        assertEquals(ProcessorState.BuyCompleted, stored.state)
        // Its buy event is queued in the program's analytics database.
        val graph = NetworkComponent.instance
        val database = (graph.javaClass.getDeclaredField("databaseProvider").apply { isAccessible = true }
            .get(graph) as javax.inject.Provider<*>).get() as FelisDatabase
        val dao = AnalyticsEventsDaoProvider { database }.get()
        repeat(200) { if (runBlocking { dao.getEventsBatch(500) }.none { it.eid == "on-buy-successful" }) Thread.sleep(25) }
        assertTrue(runBlocking { dao.getEventsBatch(500) }.any { it.eid == "on-buy-successful" && it.p2 == "gems_60" })
    }
}
