/*
 * Picks the fullscreen display strategy from configuration, returning a fullscreen adapter over
 * the storage controller only for the best-rank strategy.
 */
package ads.navidad.display.fullscreen

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import navidad.mediation.display.AdDisplayStrategy
import navidad.mediation.display.BaseAdDisplayController

class FullscreenDisplayStrategyFactory(
        adStorageController: FullscreenAdStorageController
) : BaseAdDisplayController(adStorageController) {

    public override fun getAdDisplayStrategy(displayStrategyConfig: NavidAdConfig.StrategyInfo?): AdDisplayStrategy? {
        // The adapter is built before the check and dropped when the config or name is null,
        // unknown or not best rank.
        return FullscreenAdAdapter(adStorageController).takeIf {
            displayStrategyConfig?.name?.let { AdDisplayStrategies.fromName(it) } == AdDisplayStrategies.BEST_RANK
        }
    }
}
