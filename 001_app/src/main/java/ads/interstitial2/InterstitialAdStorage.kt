/*
 * Creates interstitial results from adapters and ignores result updates.
 */
package ads.interstitial2

import app.ads.adapter.AdAdapter
import app.ads.result.AdResultStore
import app.banner.adunit.BannerAdUnit

class InterstitialAdStorage : AdResultStore<InterstitialAdUnitResult>(){
    override fun createAdUnitResult(adapter: AdAdapter?): InterstitialAdUnitResult {
        // An adapter that is not a BannerAdUnit yields a result that wraps null.
        return InterstitialAdUnitResult(adapter as? BannerAdUnit)
    }

    override fun onResultUpdated(adapter: AdAdapter?, lastUpdate: Long) {
        //No op
    }
}
