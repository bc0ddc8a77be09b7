/*
 * Picks the timed display strategy for a banner placement from its config. The strategy reads
 * results from the banner storage controller.
 */
package ads.banner.strategy

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import ads.banner.BestRankStrategy
import ads.banner.TimedDisplayStrategy
import app.ads.display.AbstractStrategyProvider
import app.ads.display.AdDisplayStrategy

class BannerAdStrategyFactory(
    adStorageController: BannerAdStorageController
): AbstractStrategyProvider<BannerAdUnitResult, TimedDisplayStrategy<BannerAdUnitResult>>(adStorageController) {

    /**
     * Returns null if the placement name is null or maps to anything other than BEST_RANK.
     * Otherwise a BestRankStrategy is built over the store with the placement size.
     */
    override fun getAdDisplayStrategy(displayStrategyConfig: NavidAdConfig.Placement): TimedDisplayStrategy<BannerAdUnitResult>? {
        return displayStrategyConfig.name?.let { AdDisplayStrategies.fromName(it) }.takeIf {
            AdDisplayStrategies.BEST_RANK == it
        }?.let {
            BestRankStrategy(source, displayStrategyConfig.size)
        }
    }
}
