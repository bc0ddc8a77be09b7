/*
 * Builds the record the shared result store keeps for each adapter, wrapping it as a
 * NavidadAdResult. Result updates trigger no extra work.
 */
package ads.navidad.legacy.standard

import app.ads.adapter.AdAdapter
import app.ads.result.AdResultStore
import app.ads.result.AdUnitResult
import ads.navidad.legacy.NavidadAdAdapter

class AdResultFactory : AdResultStore<NavidadAdResult>() {
    override fun createAdUnitResult(adAdapter: AdAdapter): NavidadAdResult {
        // The hard cast throws for any adapter that is not a NavidadAdAdapter, so only such
        // adapters can enter this store.
        return NavidadAdResult(adAdapter as NavidadAdAdapter)
    }

    override fun onResultUpdated(adAdapter: AdAdapter, nowMillis: Long) {
    }
}
