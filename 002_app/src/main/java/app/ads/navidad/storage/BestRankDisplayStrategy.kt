/*
 * Chooses a display strategy for storage results from the configured strategy id.
 */
package app.ads.navidad.storage

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import navidad.mediation.control.AdDisplayStrategy
import navidad.mediation.control.AdDisplayStrategyProvider

class BestRankDisplayStrategy(adSorageController: StorageResultFactory) :
    AdDisplayStrategyProvider(adSorageController) {

    /**
     * A null config or a null id gives null. Only an id that parses to BEST_RANK returns the
     * StorageStrategyHolder, which is built on every call even when it is not returned.
     */
    override fun getAdDisplayStrategy(displayStrategyConfig: NavidAdConfig.StrategyInfo?): AdDisplayStrategy? {
        val strategyHolder = StorageStrategyHolder(adStorageController)
        val strategy = displayStrategyConfig?.id?.let { AdDisplayStrategies.Companion.fromString(it) };
        if(AdDisplayStrategies.BEST_RANK  == strategy){

            return strategyHolder
        }
        return null;
    }

}
