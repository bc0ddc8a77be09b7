/*
 * Maps a placement's display-strategy name to a strategy over interstitial results.
 */
package ads.interstitial

import app.ads.display.AbstractStrategyProvider
import app.ads.display.AbstractDisplayStrategy
import ad.format.NavidadLogger
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

class InterstitialDisplayStrategySelector(
    adStorageController: InterstitialAdStorageController
) : AbstractStrategyProvider<InterstitialAdResult, AbstractDisplayStrategy<InterstitialAdResult>>(adStorageController) {

    /**
     * Only BEST_RANK yields a strategy, a new instance on each call built over the storage
     * controller given to the base class. A null placement or name skips the lookup, so, like any
     * other value, it logs a warning and returns null.
     */
    override fun getAdDisplayStrategy(placement: NavidAdConfig.Placement?): AbstractDisplayStrategy<InterstitialAdResult>? {
        val displayStrategy: AdDisplayStrategies? =
            placement?.name?.let { AdDisplayStrategies.fromName(it) }
        return if (displayStrategy == AdDisplayStrategies.BEST_RANK) {
            InterstitialBestRankDisplayStrategy(adStorageController)
        } else {
            NavidadLogger.getLogger()
                .warn("No display strategy received for interstitial ad type.")
            null
        }
    }
}
