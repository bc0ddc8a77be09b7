/*
 * Chooses the display strategy for a placement. Only a placement whose name maps to the best-rank
 * strategy gets one, backed by a new NavidadAdStorage over the shared result store; every other
 * case gets null.
 */
package ads.navidad.legacy.standard

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import app.ads.display.AbstractStrategyProvider
import app.ads.display.AbstractDisplayStrategy

internal class BestRankDisplayPolicy(adStorageController: AdResultFactory) :
    AbstractStrategyProvider<NavidadAdResult, AbstractDisplayStrategy<NavidadAdResult>>(adStorageController) {
    override fun getAdDisplayStrategy(placement: NavidAdConfig.Placement?): AbstractDisplayStrategy<NavidadAdResult>? {
        val storage = NavidadAdStorage(adStorageController)

        // A null placement, a null name or a null result from fromName all return null early; the
        // storage built above is then dropped.
        val strategy = placement?.name?.let {
            AdDisplayStrategies.fromName(it)
        } ?: return null

        return if (strategy == AdDisplayStrategies.BEST_RANK) storage else null
    }
}
