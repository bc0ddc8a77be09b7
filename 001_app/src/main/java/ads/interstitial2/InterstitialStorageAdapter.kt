/*
 * Applies the best-rank display strategy, unchanged, over the interstitial result repository.
 */
package ads.interstitial2

import app.ads.display.BestRankDisplayStrategy
import app.ads.result.AdResultRepository

class InterstitialStorageAdapter(adStorageController: AdResultRepository<InterstitialAdUnitResult>) :
    BestRankDisplayStrategy<InterstitialAdUnitResult>(adStorageController){
}
