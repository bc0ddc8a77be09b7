/*
 * Strategy that BestRankDisplayStrategy returns for BEST_RANK; it adds nothing to
 * AdStrategyHolderBase.
 */
package app.ads.navidad.storage

import navidad.mediation.control.AdStrategyHolderBase
import navidad.mediation.storage.AdStorage

class StorageStrategyHolder(adStorageController: AdStorage<StorageAdResult>) :
    AdStrategyHolderBase<StorageAdResult>(adStorageController)
