/*
 * Strategy that DisplayStrategy returns for BEST_RANK; it adds nothing to AdStrategyHolderBase.
 */
package app.ads.navidad.display

import navidad.mediation.control.AdStrategyHolderBase
import navidad.mediation.storage.AdStorage

class DisplayStrategyHolder(adStorageController: AdStorage<DisplayAdResult>) :
    AdStrategyHolderBase<DisplayAdResult>(adStorageController)
