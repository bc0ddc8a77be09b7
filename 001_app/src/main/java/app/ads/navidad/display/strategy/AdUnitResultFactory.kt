package app.ads.navidad.display.strategy

import app.ads.inventory.navidad.core.adapter.AdAdapter
import app.ads.result.AdResultStore
import app.ads.result.AdUnitResult
import app.ads.inventory.navidad.units.display.DisplayAdapter

class AdUnitResultFactory : AdResultStore() {
    /**
     * Every adapter passed here must be a DisplayAdapter; anything else throws ClassCastException.
     */
    override fun createAdUnitResult(adAdapter: AdAdapter): AdUnitResult<DisplayAdapter> {
        return DisplayedAdUnitResult(adAdapter as DisplayAdapter)
    }

    /**
     * Expiry updates are ignored.
     */
    override fun onResultUpdated(adAdapter: AdAdapter, expiresAt: Long) {}
}
