package app.ads.inventory.core.engine.config

import app.ads.adapter.AdAdapter
import app.ads.result.AdResultRepository
import app.ads.result.AdUnitResult
import app.rtb.interstitial.support.NotificationSender

/**
 * What the ad selectors of each ad unit share: the result repository a selector reports its
 * results to, per ad unit, and the sender of bid notifications. AdSelectorManager picks the slot by
 * the ordinal of the ad unit, in this order (DEFAULT_BANNER, DEFAULT_INTERSTITIAL,
 * DEFAULT_REWARDED, DEFAULT_NATIVE, DEFAULT_SPLASH, DEFAULT_AUTO_NEWS, TTFTV_BANNER,
 * TTFTV_INLINE_BANNER, ADJUSTABLE_BANNER, TTFTV_INTERSTITIAL, TTFTV_MREC).
 */
class AdConfigSource(
    val bannerProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val interstitialProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val adNetworkProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val intervalProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val backfillAdsenseProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val rewardedVideoProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val headerBiddingProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val onAppOpenProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val nextMediationProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val nativeProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val splashProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val sharedProvider: NotificationSender,
)
