/*
 * Interstitial result wrapping an optional banner ad unit; null is accepted.
 */
package ads.interstitial

import app.banner.adunit.BannerAdUnit
import app.ads.result.SimpleAdUnitResult

class InterstitialAdResult(adUnit: BannerAdUnit?) : SimpleAdUnitResult<BannerAdUnit?>(adUnit)
