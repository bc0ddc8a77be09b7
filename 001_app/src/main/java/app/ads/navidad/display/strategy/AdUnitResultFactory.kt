/*
 * Result store that wraps each adapter in a DisplayedAdUnitResult. The adapter must be a
 * DisplayAdapter, and expiry updates are ignored.
 */
package app.ads.navidad.display.strategy

import app.ads.adapter.AdAdapter
import app.ads.result.AdResultStore
import app.ads.result.AdUnitResult
import sdk.inventory.ads.core.formats.display.DisplayAdapter

class AdUnitResultFactory : AdResultStore<DisplayedAdUnitResult>() {
    override fun createAdUnitResult(adAdapter: AdAdapter): DisplayedAdUnitResult {
        return DisplayedAdUnitResult(adAdapter as DisplayAdapter)
    }

    override fun onResultUpdated(adAdapter: AdAdapter, expiresAt: Long) {}
}
