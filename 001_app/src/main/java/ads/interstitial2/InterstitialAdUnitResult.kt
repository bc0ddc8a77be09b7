package ads.interstitial2

import app.ads.result.SimpleAdUnitResult
import app.banner.adunit.BannerAdUnit

/**
 * Leaf type for ad unit result
 */
class InterstitialAdUnitResult(adUnit: BannerAdUnit?) : SimpleAdUnitResult<BannerAdUnit>(adUnit) {

}
