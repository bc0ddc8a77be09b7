/*
 * Applies the best-rank display strategy, unchanged, over the MREC result repository.
 */
package ads.banner.mrec

import app.ads.display.BestRankDisplayStrategy
import app.ads.result.AdResultRepository

class MrecStorageAdapter(adStorageController: AdResultRepository<MrecAdUnitResult>) :
    BestRankDisplayStrategy<MrecAdUnitResult>(adStorageController){

}
