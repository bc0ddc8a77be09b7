/*
 * Picks the interstitial display strategy from config. Only a displayStrategy that fromValue maps
 * to BEST_RANK returns an InterstitialAdDisplayStrategy over this provider's adStorageController.
 * A null strategyInfo, a null displayStrategy or any other value returns null, although the
 * strategy object is still built on every call.
 */
package app.ads.interstitial.display

import app.ads.sdk.inventory.mediation.display.AdDisplayStrategy
import app.ads.sdk.inventory.mediation.display.AdDisplayStrategyProvider
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

class InterstitialDisplayStrategyProvider(adStorageController: InterstitialAdUnitResultFactory) :
    AdDisplayStrategyProvider(adStorageController) {

    override fun getAdDisplayStrategy(strategyInfo: NavidAdConfig.StrategyInfo?): AdDisplayStrategy? {
        val interstitialAdAdDisplayStrategy = InterstitialAdDisplayStrategy(this.adStorageController)
        val strategy = strategyInfo?.displayStrategy?.let { AdDisplayStrategies.fromValue(it) }
        return if (strategy == AdDisplayStrategies.BEST_RANK) {
            interstitialAdAdDisplayStrategy
        } else {
            null
        }
    }
}
