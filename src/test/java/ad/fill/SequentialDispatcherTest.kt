/*
 * Checks that work handed to a SequentialDispatcher keeps going after earlier work fails, first on
 * a bare dispatcher and then through the loader and rewarded presenter that the factories build.
 * The first test queues a throwing step and then a latch step, and waits for the latch. The second
 * test shows a rewarded ad twice on a Robolectric activity. It pumps the main looper between polls
 * and expects each show to report AD_NOT_READY through its own listener.
 */
package ad.fill

import ad.di.factory.AdapterProvider
import ad.di.factory.ContextProvider
import ad.di.factory.CoroutineDispatchers
import ad.di.factory.DispatcherProvider
import ad.di.factory.EventCenterProvider
import ad.di.factory.FeatureHubProvider
import ad.di.factory.RewardedAdFactory
import ad.di.factory.RewardedStorageBridgeFactory
import ads.callback.AdEventListener
import ads.navidad.rewarded.standard.RewardedAdQueue
import ads.navidad.rewarded.standard.RewardedAdResultFactory
import android.app.Activity
import android.os.Looper
import com.ixtenix.inventory.api.core.AdUnits
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import mobile.ads.inventory.core.testAppServices
import navidad.event.EventJsonBuilder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.inventory.ads.core.formats.rewarded.standard.RewardedAdResultFactoryProvider

/**
 * The ads component's loader runs the display steps handed to execute one after another; a step
 * that fails does not stop the steps after it, nor does an ad callback stop later shows.
 */
@RunWith(RobolectricTestRunner::class)
class SequentialDispatcherTest {

    @Test
    fun stepAfterAFailedStepStillRuns() {
        // The test waits on a latch instead of asserting right away, because execute is not
        // assumed to have run the step by the time it returns.
        val dispatcher = SequentialDispatcher(CoroutineDispatchers.createScope(CoroutineDispatchers.createDefaultDispatcher()),
            CoroutineDispatchers.createDefaultDispatcher())
        val ran = CountDownLatch(1)

        // If this exception ended the dispatcher's work, the second step would never count down
        // the latch, and await would return false after five seconds.
        dispatcher.execute { throw IllegalStateException("step failed") }
        dispatcher.execute { ran.countDown() }

        // await returns true only if the second step ran within five seconds.
        assertTrue(ran.await(5, TimeUnit.SECONDS))
    }

    /**
     * The holder instances are cast to generic Provider types whose type arguments are not checked
     * at run time, so a mismatch would only show up later as a ClassCastException when a provided
     * value is used.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun secondRewardedShowIsAnsweredAfterTheFirstOneFailed() {
        // the loader and the rewarded presenter as the ads component builds them, with no ad config
        val loader = LoaderProvider({ ContextProvider.provide(AdapterProvider.provide()) }, { DispatcherProvider.provide() }).get() as Loader
        // The same results provider is passed to both the storage bridge and FeatureHubProvider,
        // so both build from one provider object.
        val results = RewardedAdResultFactoryProvider.Holder.instance as Provider<RewardedAdResultFactory>
        // The loader built above goes in twice, directly and inside testAppServices, so the
        // presenter and its app services share that single loader instance.
        val rewarded = RewardedAdFactory(RewardedStorageBridgeFactory(results), FeatureHubProvider(results) as Provider<RewardedAdQueue>,
            { loader }, { testAppServices(loader = loader) }, EventCenterProvider.EventCenterHolder.INSTANCE as Provider<EventJsonBuilder>).get()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Adds from onAdFailed and the polling loop's contains checks both go through the list's
        // lock, even if they happen on different threads.
        val failed = Collections.synchronizedList(mutableListOf<String>())
        // show returns only after its own failure arrives or the wait runs out, so "second" is
        // shown after "first" has been answered.
        fun show(name: String) {
            rewarded.show(activity, object : AdEventListener {
                override fun onAdLoaded(adUnit: AdUnits, remoteSource: String?) {}
                override fun onAdReady(adUnit: AdUnits, remoteSource: String?, ready: Boolean) {}
                // Each entry is the show's name and the error, for example "first:AD_NOT_READY",
                // so the two shows' failures can be told apart.
                override fun onAdFailed(adUnit: AdUnits, remoteSource: String?, errorMsg: String?) { failed += "$name:$errorMsg" }
                override fun onAdClicked(adUnit: AdUnits) {}
                override fun onAdRewarded(adUnit: AdUnits, errorMsg: String?, params: Map<String, String>?) {}
                override fun onAdClosed(aceAdId: AdUnits, adUnitId: String?) {}
            })
            // At most 100 rounds with 20 ms sleeps, roughly two seconds per show. If no failure
            // arrives, show still returns, and the final assert reports what the list holds.
            for (i in 0 until 100) {
                // idle runs the tasks queued on the main looper so far, which is how callbacks
                // posted to the main thread reach the listener in this test.
                shadowOf(Looper.getMainLooper()).idle()
                if ("$name:AD_NOT_READY" in failed) break
                Thread.sleep(20)
            }
        }

        show("first")
        show("second")

        // The list is the failure message, so a failing run shows, for example,
        // [first:AD_NOT_READY] when the second show got no answer.
        assertTrue(failed.toString(), "first:AD_NOT_READY" in failed && "second:AD_NOT_READY" in failed)
    }
}
