/*
 * Best-rank display strategy typed for displayed ad results, reading from the given repository.
 */
package app.ads.navidad.display.strategy

import app.ads.display.BestRankDisplayStrategy
import app.ads.result.AdResultRepository

class AdStrategyStorage(adStorageController: AdResultRepository<DisplayedAdUnitResult>) :
    BestRankDisplayStrategy<DisplayedAdUnitResult>(adStorageController)
