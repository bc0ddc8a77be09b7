package ads.banner.mrec

import ads.banner2.BannerAd
import app.ads.result.AdUnitResult

/**
 * Leaf type for ad unit result
 */
class MrecAdUnitResult(adapter: BannerAd?) : AdUnitResult<BannerAd>(adapter) {}
