package ads.navidad.legacy.standard

import ads.sdk.navidad.core.base.adapter.AdAdapter
import app.ads.result.AdResultStore
import app.ads.result.AdUnitResult
import ads.navidad.legacy.NavidadAdAdapter

internal class AdResultFactory : AdResultStore() {
    /**
     * Throws ClassCastException for any adapter that is not a NavidadAdAdapter.
     */
    override fun createAdUnitResult(adAdapter: AdAdapter): AdUnitResult<*> {
        return NavidadAdResult(adAdapter as NavidadAdAdapter)
    }

    /**
     * Result updates trigger no action here.
     */
    override fun onResultUpdated(adAdapter: AdAdapter, nowMillis: Long) {
    }
}
