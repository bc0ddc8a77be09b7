/*
 * Drives a CountryCodeTracker through a run of fetch states and network changes, using a
 * ComplianceImpl that records each call and fakes for Config and ConnectivityObserver. The stored
 * ccUserOverride "CN" gives CountryManagerImpl its country. The recorded list shows that
 * compliance heard only four calls, in order: the registration, one SubjectContext for CN,
 * tracking off on network loss, and tracking on when the network returns.
 */
package app.wrapper

import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.felis.bridge.CountryManagerImpl
import app.remote.config.model.FetchState
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import f.l.a.api.ComplianceListener
import f.l.a.api.model.SubjectContext
import f.l.a.impl.ComplianceImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The compliance updater the process start joins to the config's fetch state: a settled fetch
 * gives compliance the user's country, a failed one before any config leaves it, and tracking
 * follows connectivity.
 */
@RunWith(RobolectricTestRunner::class)
class CountryCodeTrackerTest {

    @Test
    fun complianceHearsTheUsersCountryOnASettledFetchAndTrackingFollowsConnectivity() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // commit() writes synchronously, so the override is stored before the tracker is built.
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("ccUserOverride", "CN").commit()
        val heard = mutableListOf<Any?>()
        // Each override appends to heard, so the final assertion checks both which calls arrived
        // and their order.
        val compliance = object : ComplianceImpl() {
            override fun registerCallback(callback: ComplianceListener) { heard.add("registered") }
            override fun setCollectionListener(subjectContext: SubjectContext?) { heard.add(subjectContext) }
            override fun setTrackingEnabled(enabled: Boolean) { heard.add(enabled) }
        }
        val listeners = mutableListOf<Any?>()
        val config: Config = fake("getRawConfig" to value(null), "getUserInfo" to value(null))
        // The fake's addListener keeps its first argument, so the test can check that the tracker
        // registered itself and nothing else.
        val connectivity: ConnectivityObserver = fake("addListener" to { args -> listeners.add(args[0]) })

        // Dispatchers.Unconfined starts launched coroutines on the calling thread, so work begun
        // by onChanged can run before the assertions without any waiting.
        val tracker = CountryCodeTracker(CountryManagerImpl(app), config, compliance, CoroutineScope(Dispatchers.Unconfined), connectivity)
        tracker.onChanged(FetchState.Failed(Exception("offline")))
        tracker.onChanged(FetchState.Fetching)
        tracker.onChanged(FetchState.Idle)
        tracker.onNetworkLost()
        tracker.onNetworkAvailable()

        assertEquals(listOf<Any?>(tracker), listeners)
        assertEquals(listOf("registered", SubjectContext("CN"), false, true), heard)
    }
}
