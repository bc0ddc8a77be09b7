package app.ads.inventory.core.engine.config

import app.ads.adapter.AdAdapter
import app.ads.result.AdResultRepository
import app.ads.result.AdUnitResult
import app.rtb.interstitial.support.NotificationSender

/**
 * The repositories the load sessions of each ad unit store into: the unit's own storage, which
 * its display reads, and the storage of header-bidding bids. Slots follow the ad unit order of
 * [AdConfigSource].
 */
class AdExecutor(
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
    val bannerHbProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val interstitialHbProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val adNetworkHbProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val intervalHbProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val backfillAdsenseHbProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val rewardedVideoHbProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val headerBiddingHbProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val onAppOpenHbProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val nextMediationHbProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val nativeHbProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val splashHbProvider: AdResultRepository<AdUnitResult<AdAdapter>>,
    val sharedProvider: NotificationSender,
)
