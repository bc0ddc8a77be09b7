/*
 * Returns an InterstitialStorageAdapter only when the placement name resolves to BEST_RANK, and
 * null for every other placement.
 */
package ads.interstitial2

import app.ads.display.AbstractStrategyProvider
import app.ads.display.AbstractDisplayStrategy
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.Placement

class InterstitialStrategyProvider(adStorageController: InterstitialAdStorage)  : AbstractStrategyProvider<InterstitialAdUnitResult, AbstractDisplayStrategy<InterstitialAdUnitResult>>(adStorageController) {
    override fun getAdDisplayStrategy(placement: Placement?): AbstractDisplayStrategy<InterstitialAdUnitResult>? {

        // A fresh adapter is built on each call, before the check. For example, a null placement
        // makes the inner let yield null, which fails the comparison, so null is returned.
        return InterstitialStorageAdapter(adStorageController).let { strategy ->
            placement?.name?.let { AdDisplayStrategies.fromValue(it) }.let {
                if (it == AdDisplayStrategies.BEST_RANK) {
                    strategy
                } else {
                    null
                }
            }
        }
    }
}
