/*
 * Best-rank display strategy over the rewarded result repository. RewardedDisplayPolicy creates
 * one on each lookup, and ranking happens in the base class.
 */
package ads.navidad.rewarded.standard

import app.ads.display.BestRankDisplayStrategy
import app.ads.result.AdResultRepository

internal class RewardedAdStorage(adStorageController: AdResultRepository<RewardedAdResult>) :
    BestRankDisplayStrategy<RewardedAdResult>(adStorageController)
