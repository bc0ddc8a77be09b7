/*
 * Checks the billing dependency graph built over a hand-made CoreComponent, with each test taking
 * one piece from the shared `component` field: the purchase verifier, the purchase repository, the
 * paid-user holder or the purchase notifier. `verify` turns the verifier's callback into a
 * blocking future, so receipt checks read like plain calls. Purchases are inserted through the
 * repository inside runBlocking. They are then passed to `notifyRecorded` together with a priced
 * Purchase from `pricedAt`. The `fake` helper backs each interface the graph reads with a dynamic
 * proxy that answers by method name.
 */
package app.billing

import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.billing.model.InAppPurchase
import app.billing.queue.PurchaseCallback
import app.di.BillingBindingFactory
import app.di.providers.MoshiProvider
import app.json.MoshiJsonSerializer
import app.sdk.modules.common.di.CoreComponent
import billing.receipt.api.VerificationRequest
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import j.j.c.e.b.di.BillingComponent
import j.j.c.e.b.di.DaggerBillingComponent
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.ReceiptServer
import standin.server.StandInServer

/**
 * Receipt verification, purchase persistence, the paid user
 * and the engine's billing binding through the billing graph
 * (DaggerBillingComponent) as BillingCore builds it on the application's CoreComponent.
 */
@RunWith(RobolectricTestRunner::class)
class BillingGraphTest {

    /**
     * Robolectric's application context; it is also handed to TestCore and used to read the
     * billing shared preferences in the paid-user test.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    // As BillingCore.load does: the graph is created once on CoreComponent and kept in BillingComponent.instance.
    private val component = DaggerBillingComponent.factory().create(TestCore(context)).also { BillingComponent.instance = it }
    /**
     * Product shared by every test. Its id "gems_60" has to match the id in each InAppPurchase and
     * in the ReceiptServer registration, or lookups and verification would be for a different
     * product.
     */
    private val gems = InAppProductDetails("gems_60", InAppProduct.InAppProductType.Consumable, "6元", 6_000_000, null, null, "CNY")

    /**
     * Sends one verification request for "gems_60" with the given token and waits up to 20
     * seconds. An `onError` reaches the caller as an ExecutionException from `get`, and no answer
     * ends in a TimeoutException, so either outcome fails the test.
     */
    private fun verify(token: String): Purchase.PurchaseVerificationData {
        StandInServer.start()
        val result = CompletableFuture<Purchase.PurchaseVerificationData>()
        val purchase = InAppPurchase("gems_60", "order-1", token, Purchase.PurchaseState.Purchased)
        component.purchaseVerifierProvider.get().verify(
            VerificationRequest(gems, purchase, null, "VALID", "order-1"),
            object : PurchaseCallback<Purchase.PurchaseVerificationData> {
                override fun onPurchase(value: Purchase.PurchaseVerificationData) { result.complete(value) }
                override fun onError(error: Throwable) { result.completeExceptionally(error) }
            })
        return result.get(20, TimeUnit.SECONDS)
    }

    @Test
    fun receiptOnRecordIsVerified_unknownReceiptIsNot() {
        // Empties the receipt records so that only the token registered next is on record,
        // whatever earlier tests in this JVM registered.
        ReceiptServer.clearPurchases()
        ReceiptServer.registerPurchase("gems_60", "token-paid", 6.0, "CNY")
        val accepted = verify("token-paid")
        assertTrue(accepted.isValid)
        // The price comes back from the registration: 6.0 registered, 6.0 reported.
        assertEquals(6.0, accepted.purchasePrice!!.amount, 0.0)
        // An unknown token must come back as an invalid result rather than as an error, since an
        // error would make `verify` throw.
        assertFalse(verify("token-never-paid").isValid)
    }

    @Test
    fun purchaseIsStoredAndFoundByProduct() = runBlocking {
        val repository = component.purchaseRepository
        repository.insertPurchase(
            InAppPurchase("gems_60", "order-2", "token-2", Purchase.PurchaseState.Purchased),
            InAppProduct.InAppProductType.Consumable, null
        )
        // The lookup is by product id; `!!` fails the test if the inserted purchase was not found.
        val stored = repository.findPurchase("gems_60")!!
        assertEquals("token-2", stored.token)
        assertTrue(repository.hasPurchases())
    }

    /** A recorded purchase that cost money makes the user paid (stored, listeners told); a free one does not. */
    @Test
    fun paidPurchaseMakesUserPaid_freePurchaseDoesNot() {
        val paidUser = component.paidUser
        // Collects every value the listener receives, so the final check can show that no `false`
        // was ever sent.
        val told = mutableListOf<Boolean>()
        paidUser.addListener(object : Billing.PaidUserChangedListener {
            override fun onPaidUserChanged(isPaidUser: Boolean) { told += isPaidUser }
        })
        val record = runBlocking {
            component.purchaseRepository.insertPurchase(
                InAppPurchase("gems_60", "order-3", "token-3", Purchase.PurchaseState.Purchased),
                InAppProduct.InAppProductType.Consumable, null
            )
            component.purchaseRepository.findPurchase("gems_60")!!
        }
        // A recorded purchase priced at 0.0 must leave the user unpaid. Idling the main looper
        // runs any work the notifier posted before the state is read.
        component.purchaseNotifier.notifyRecorded(gems, record, pricedAt(0.0))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(paidUser.isPaid())
        component.purchaseNotifier.notifyRecorded(gems, record, pricedAt(6.0))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(paidUser.isPaid())
        // The paid flag is persisted under "PaidUser.isPaidUser" in the "FelisBillingCore"
        // preferences (mode 0 is MODE_PRIVATE).
        assertTrue(context.getSharedPreferences("FelisBillingCore", 0).getBoolean("PaidUser.isPaidUser", false))
        // Exactly one notification, `true`, arrives: the free purchase raised none and the paid
        // one raised a single change.
        assertEquals(listOf(true), told)
    }

    /** The engine's billing binding, made by BillingBindingFactory, tells the engine of a recorded purchase. */
    @Test
    fun engineBindingTellsEngineOfRecordedPurchase() {
        // Activity supplied to the factory's activity provider.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sent = mutableListOf<String>()
        // Records each engine message as "method data" for the final comparison.
        val messenger = object : EngineMessenger {
            override fun sendMessage(objectName: String, methodName: String, data: String) { sent += "$methodName $data" }
        }
        // Listeners join the billing graph's queue, as BillingCore.addOnPurchaseUpdatedListener does.
        val billing = Proxy.newProxyInstance(Billing::class.java.classLoader, arrayOf(Billing::class.java)) { _, method, args ->
            if (method.name == "addOnPurchaseUpdatedListener")
                // Routes the binding's listener registration into the notifier's own listener
                // list. Every other Billing call on this proxy returns null.
                component.purchaseNotifier.purchaseListeners.add(args[0] as Billing.PurchaseUpdatedListener)
            null
        } as Billing
        // Calling `get()` builds the binding, which registers its purchase listener through the
        // proxy above.
        BillingBindingFactory({ activity }, { billing }, { messenger }, { fake<app.analytics.dispatch.EventSink>() }).get()
        val record = runBlocking {
            component.purchaseRepository.insertPurchase(
                InAppPurchase("gems_60", "order-4", "token-4", Purchase.PurchaseState.Purchased),
                InAppProduct.InAppProductType.Consumable, null
            )
            component.purchaseRepository.findPurchase("gems_60")!!
        }
        component.purchaseNotifier.notifyRecorded(gems, record, pricedAt(6.0))
        // Checked without idling the main looper: the engine gets "_OnPurchaseSucceeded" with a
        // JSON body that carries only the product id.
        assertEquals(listOf("_OnPurchaseSucceeded {\"id\":\"gems_60\"}"), sent)
    }

    /**
     * Purchase whose verification data is valid and priced at `amount` CNY. The transaction id is
     * fixed at "order-3" whatever record it goes with.
     */
    private fun pricedAt(amount: Double) = object : Purchase {
        override val transactionId: String? = "order-3"
        override val state = Purchase.PurchaseState.Purchased
        override val isAcknowledged = false
        override val isRefundable = false
        override val verificationData = PurchaseVerificationDataImpl(true, PurchasePriceImpl(amount, "CNY"))
    }

    /** The application's CoreComponent as far as the billing graph reads it. */
    private class TestCore(private val context: Context) : CoreComponent {
        override fun context() = context
        /**
         * A `fake` with no answers returns null from every method.
         */
        override fun applicationState() = fake<app.context.ForegroundGate>()
        /**
         * Only `observeState` answers, each time with a new MutableLiveData; every other config
         * method returns null.
         */
        override fun config() = fake<com.ixtenix.felis.core.config.Config>("observeState" to MutableLiveData<Any>())
        override fun analytics() = fake<app.analytics.dispatch.EventSink>()
        override fun jsonParser() = MoshiJsonSerializer(MoshiProvider.get())
        /**
         * Graph coroutines run on the IO pool, off the test thread.
         */
        override fun dispatcher() = Dispatchers.IO
        override fun connectivityObserver() = fake<com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver>()
        override fun commonQueryParamsProvider() = analytics.tracker.sender.programQueryParams(context)
        /**
         * Answers the app id and the real package name; any other settings method returns null.
         */
        override fun appSettings() =
            fake<app.platform.info.AppSettings>("getAppId" to "app-id", "getPackageName" to context.packageName)
    }
}

/**
 * Builds a dynamic proxy for interface T whose methods return the answer paired with their name,
 * or null for names not listed. A method that returns a primitive needs an answer, because the
 * proxy cannot return null for it.
 */
private inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        answers.toMap()[method.name]
    } as T
