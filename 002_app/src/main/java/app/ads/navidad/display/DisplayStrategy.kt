/*
 * Maps a configured strategy id to a display strategy that works over DisplayAdResult storage.
 */
package app.ads.navidad.display

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import navidad.mediation.control.AdDisplayStrategy
import navidad.mediation.control.AdDisplayStrategyProvider
import navidad.mediation.storage.AdStorage

class DisplayStrategy(adStorageController: AdStorage<DisplayAdResult>) :
    AdDisplayStrategyProvider(adStorageController) {

    /**
     * Only an id that parses to BEST_RANK yields a DisplayStrategyHolder, and each call builds a
     * new one; any other parsed value gives null.
     */
    override fun getAdDisplayStrategy(displayStrategyConfig: NavidAdConfig.StrategyInfo): AdDisplayStrategy? =
        when (AdDisplayStrategies.Companion.fromString(displayStrategyConfig.id)) {
            AdDisplayStrategies.BEST_RANK -> DisplayStrategyHolder(adStorageController)
            else -> null
        }
}
