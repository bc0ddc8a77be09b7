/*
 * Chooses a banner display strategy from configuration. Only the best-rank name yields a strategy,
 * built over the storage controller with the configured parameters.
 */
package ads.navidad.display.banner

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import ads.navidad.display.BestRankDisplayStrategy
import navidad.mediation.display.AdDisplayStrategy
import navidad.mediation.display.BaseAdDisplayController

internal class BannerDisplayStrategyFactory(
    adStorageController: BannerAdStorageController
) : BaseAdDisplayController(adStorageController) {

    override fun getAdDisplayStrategy(displayStrategyConfig: NavidAdConfig.StrategyInfo): AdDisplayStrategy? {
        val adDisplayStrategyName = displayStrategyConfig.name
        // A null name skips the lookup and leads to null, as does any name other than best rank.
        val displayStrategy = adDisplayStrategyName?.let {
            AdDisplayStrategies.fromName(adDisplayStrategyName)
        }
        if (displayStrategy == AdDisplayStrategies.BEST_RANK) {
            return BestRankDisplayStrategy(adStorageController, displayStrategyConfig.parameters)
        }
        return null
    }
}
