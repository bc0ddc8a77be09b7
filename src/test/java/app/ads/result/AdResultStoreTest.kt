package app.ads.result

import adapter.offline.OfflineBannerAdapter
import ads.banner.strategy.BannerAdStorageController
import app.ads.events.AdEventHandler
import mobile.ads.inventory.core.testAppServices
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The banner results store as the banner rotation updates it: a refresh that finds no result to
 * show leaves the completed banner in place.
 */
@RunWith(RobolectricTestRunner::class)
class AdResultStoreTest {

    @Test
    fun refreshWithNoResultKeepsTheCompletedBanner() {
        val services = testAppServices()
        val store = BannerAdStorageController(services)
        store.addResult(OfflineBannerAdapter("offline", "unit-1", true, 10, 10, 1, emptyMap(), emptyList(),
            services, services.taskExecutorService, AdEventHandler(services), 0.0))
        val shown = store.retrieveResults(null)!!.single()
        shown.state = ResultState.COMPLETED

        store.onUpdateResult(null)

        assertEquals(ResultState.COMPLETED, shown.state)
    }
}
