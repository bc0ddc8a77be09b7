package ads.navidad.rewarded.standard

import ads.sdk.navidad.core.base.adapter.AdAdapter
import app.ads.result.AdResultStore
import app.ads.result.AdUnitResult
import ads.navidad.rewarded.RewardedAd

internal class RewardedAdResultFactory : AdResultStore() {
    /**
     * The as? cast yields a result holding null for a null adapter or any non-RewardedAd adapter,
     * instead of throwing.
     */
    override fun createAdUnitResult(adAdapter: AdAdapter?): AdUnitResult<*> {
        return RewardedAdResult(adAdapter as? RewardedAd)
    }

    /**
     * Result updates trigger no action here.
     */
    override fun onResultUpdated(adAdapter: AdAdapter?, nowMillis: Long) {
    }
}
