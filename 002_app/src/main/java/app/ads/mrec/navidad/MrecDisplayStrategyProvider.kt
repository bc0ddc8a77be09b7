/*
 * Picks the MREC display strategy from config. Only a displayStrategy that fromValue maps to
 * BEST_RANK returns an MrecAdDisplayStrategy over this provider's adStorageController. A null
 * strategyInfo, a null displayStrategy or any other value returns null, and the strategy object is
 * built on every call.
 */
package app.ads.mrec.navidad

import app.ads.sdk.inventory.mediation.display.AdDisplayStrategy
import app.ads.sdk.inventory.mediation.display.AdDisplayStrategyProvider
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

class MrecDisplayStrategyProvider(adStorageController: MrecAdUnitResultFactory) :
    AdDisplayStrategyProvider(adStorageController) {

    override fun getAdDisplayStrategy(strategyInfo: NavidAdConfig.StrategyInfo?): AdDisplayStrategy? {
        val mrecAdAdDisplayStrategy = MrecAdDisplayStrategy(this.adStorageController)
        val strategy = strategyInfo?.displayStrategy?.let { AdDisplayStrategies.fromValue(it) }
        return if (strategy == AdDisplayStrategies.BEST_RANK) {
            mrecAdAdDisplayStrategy
        } else {
            null
        }
    }
}
