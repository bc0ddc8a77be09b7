/*
 * Chooses the display strategy for a rewarded placement. Only a name that maps to the best-rank
 * strategy yields one, backed by a new RewardedAdStorage over the inherited adStorageController;
 * every other case yields null.
 */
package ads.navidad.rewarded.standard

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import app.ads.display.AbstractStrategyProvider
import app.ads.display.AbstractDisplayStrategy

internal class RewardedDisplayPolicy(adSorageController: RewardedAdResultFactory) :
    AbstractStrategyProvider<RewardedAdResult, AbstractDisplayStrategy<RewardedAdResult>>(adSorageController) {

    override fun getAdDisplayStrategy(placement: NavidAdConfig.Placement?): AbstractDisplayStrategy<RewardedAdResult>? {
        val storage = RewardedAdStorage(adStorageController)

        // A null placement, a null name or a null result from fromName return null early, and the
        // storage built above is then dropped.
        val strategy = placement?.name?.let {
            AdDisplayStrategies.fromName(it)
        } ?: return null

        return if(strategy == AdDisplayStrategies.BEST_RANK) storage else null
    }
}
