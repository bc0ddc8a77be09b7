/*
 * Maps a placement's configured strategy name to a display strategy that works over the shared ad
 * result repository.
 */
package app.ads.navidad.display.strategy

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import app.ads.display.AbstractStrategyProvider
import app.ads.display.AbstractDisplayStrategy
import app.ads.result.AdResultRepository

class AdDisplayStrategyProvider(adStorageController: AdResultRepository<DisplayedAdUnitResult>) :
    AbstractStrategyProvider<DisplayedAdUnitResult, AbstractDisplayStrategy<DisplayedAdUnitResult>>(adStorageController) {
    override fun getAdDisplayStrategy(displayStrategyConfig: NavidAdConfig.Placement): AbstractDisplayStrategy<DisplayedAdUnitResult>? {
        var adDisplayStrategy: AbstractDisplayStrategy<DisplayedAdUnitResult>? = null
        val displayStrategyName = displayStrategyConfig.name
        // Only a name that resolves to BEST_RANK yields a strategy, and each call builds a new
        // best-rank store over the repository. Any other name returns null. Identity comparison
        // works because enum constants are singletons.
        if (AdDisplayStrategies.fromId(
                displayStrategyName
            ) === AdDisplayStrategies.BEST_RANK
        ) {
            adDisplayStrategy = AdStrategyStorage(adStorageController)
        }
        return adDisplayStrategy
    }
}
