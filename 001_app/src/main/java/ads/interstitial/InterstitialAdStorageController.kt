/*
 * Builds interstitial results from ad adapters for the shared result store.
 */
package ads.interstitial

import app.ads.adapter.AdAdapter
import app.ads.result.AdResultStore
import app.ads.result.AdUnitResult
import app.banner.adunit.BannerAdUnit

class InterstitialAdStorageController : AdResultStore<InterstitialAdResult>() {

    /**
     * An adapter that is not a BannerAdUnit still yields a result, holding a null unit.
     */
    override fun createAdUnitResult(adapter: AdAdapter): InterstitialAdResult {
        return InterstitialAdResult(adapter as? BannerAdUnit)
    }

    override fun onResultUpdated(adapter: AdAdapter, updatedAt: Long) {
    }
}
