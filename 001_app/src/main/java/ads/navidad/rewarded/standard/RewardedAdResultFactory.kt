/*
 * Builds the record the rewarded result store keeps for each adapter. Result updates trigger no
 * extra work.
 */
package ads.navidad.rewarded.standard

import app.ads.adapter.AdAdapter
import app.ads.result.AdResultStore
import app.ads.result.AdUnitResult
import ads.navidad.rewarded.RewardedAd

class RewardedAdResultFactory : AdResultStore<RewardedAdResult>() {
    override fun createAdUnitResult(adAdapter: AdAdapter?): RewardedAdResult {
        // The safe cast turns a non-RewardedAd adapter, or a null one, into a result holding null
        // instead of throwing, unlike the banner factory's hard cast.
        return RewardedAdResult(adAdapter as? RewardedAd)
    }

    override fun onResultUpdated(adAdapter: AdAdapter?, nowMillis: Long) {
    }
}
