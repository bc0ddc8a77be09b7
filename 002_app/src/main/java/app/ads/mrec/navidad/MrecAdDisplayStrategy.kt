/*
 * Binds AdStorageDisplayStrategy to MrecAdUnitResult with no added behavior; it is returned for
 * BEST_RANK.
 */
package app.ads.mrec.navidad

import app.ads.sdk.inventory.mediation.display.AdStorageDisplayStrategy
import app.ads.sdk.inventory.mediation.storage.AdStorage

class MrecAdDisplayStrategy(adStorageController: AdStorage<MrecAdUnitResult>) :
    AdStorageDisplayStrategy<MrecAdUnitResult>(adStorageController)
