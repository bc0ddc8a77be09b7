/*
 * Best-rank display strategy fixed to interstitial results, reading from the given repository.
 */
package ads.interstitial

import app.ads.result.AdResultRepository

class InterstitialBestRankDisplayStrategy(
    adStorageController: AdResultRepository<InterstitialAdResult>
) : app.ads.display.BestRankDisplayStrategy<InterstitialAdResult>(adStorageController)
