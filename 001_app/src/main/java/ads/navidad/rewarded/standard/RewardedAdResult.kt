/*
 * Result record for rewarded adapters. The adapter is nullable because the factory passes null for
 * adapters that are not RewardedAd.
 */
package ads.navidad.rewarded.standard

import app.ads.result.SimpleAdUnitResult
import ads.navidad.rewarded.RewardedAd

class RewardedAdResult(adapter: RewardedAd?) : SimpleAdUnitResult<RewardedAd?>(adapter)
