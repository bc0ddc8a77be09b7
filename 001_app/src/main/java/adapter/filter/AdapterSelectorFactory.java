/*
 * Packs twenty-two raw providers into two eleven-slot arrays that keep the constructor's order.
 * Each get resolves every provider again through RetryErrorCodes.repository, which casts each
 * value to the storage type.
 */
package adapter.filter;

import app.ads.inventory.core.engine.config.AdExecutor;
import app.rtb.interstitial.support.NotificationSender;

import static adapter.filter.RetryErrorCodes.repository;

/**
 * Builds the AdExecutor that the load sessions of every ad unit store into: first the storages
 * the ad units display from, then the header-bidding storages, each set in the order default,
 * ttftv, inline and adjustable banner, default, auto-news and ttftv interstitial, rewarded,
 * native, MREC and splash; last the bid notification sender.
 */
public final class AdapterSelectorFactory implements dagger.internal.Factory {
    /**
     * Index 0 is the default banner and index 10 is splash. The indices follow the constructor's
     * order. Get depends on these fixed positions, so adding or moving a unit shifts every
     * mapping.
     */
    public final javax.inject.Provider[] unitStorages;
    /**
     * Uses the same index order as unitStorages, so index i names the same unit in both arrays.
     */
    public final javax.inject.Provider[] bidStorages;
    public final javax.inject.Provider<NotificationSender> notificationSender;

    /**
     * Stores the providers without resolving any of them. Nothing is fetched until get runs.
     */
    public AdapterSelectorFactory(javax.inject.Provider defaultBanner, javax.inject.Provider ttftvBanner,
                                  javax.inject.Provider inlineBanner, javax.inject.Provider adjustableBanner,
                                  javax.inject.Provider defaultInterstitial, javax.inject.Provider autoNews,
                                  javax.inject.Provider ttftvInterstitial, javax.inject.Provider rewarded,
                                  javax.inject.Provider nativeAd, javax.inject.Provider mrec,
                                  javax.inject.Provider splash,
                                  javax.inject.Provider defaultBannerBids, javax.inject.Provider ttftvBannerBids,
                                  javax.inject.Provider inlineBannerBids, javax.inject.Provider adjustableBannerBids,
                                  javax.inject.Provider defaultInterstitialBids, javax.inject.Provider autoNewsBids,
                                  javax.inject.Provider ttftvInterstitialBids, javax.inject.Provider rewardedBids,
                                  javax.inject.Provider nativeBids, javax.inject.Provider mrecBids,
                                  javax.inject.Provider splashBids,
                                  javax.inject.Provider<NotificationSender> notificationSender) {
        this.unitStorages = new javax.inject.Provider[]{defaultBanner, ttftvBanner, inlineBanner, adjustableBanner,
                defaultInterstitial, autoNews, ttftvInterstitial, rewarded, nativeAd, mrec, splash};
        this.bidStorages = new javax.inject.Provider[]{defaultBannerBids, ttftvBannerBids, inlineBannerBids,
                adjustableBannerBids, defaultInterstitialBids, autoNewsBids, ttftvInterstitialBids, rewardedBids,
                nativeBids, mrecBids, splashBids};
        this.notificationSender = notificationSender;
    }

    /**
     * Reorders both sets into AdSelectorManager's ad unit order.
     */
    @Override
    public Object get() {
        // Both halves use the index sequence 0, 4, 7, 8, 10, 5, 1, 2, 3, 6, 9. That gives default
        // banner, default interstitial, rewarded, native, splash, auto-news, ttftv banner, inline,
        // adjustable, ttftv interstitial and then MREC. This is the same slot order that
        // RetryErrorCodes gives AdConfigSource. For example, MREC sits at index 9 and fills the
        // eleventh slot of each half.
        javax.inject.Provider[] u = unitStorages;
        javax.inject.Provider[] b = bidStorages;
        return new AdExecutor(
                repository(u[0]), repository(u[4]), repository(u[7]), repository(u[8]), repository(u[10]),
                repository(u[5]), repository(u[1]), repository(u[2]), repository(u[3]), repository(u[6]),
                repository(u[9]),
                repository(b[0]), repository(b[4]), repository(b[7]), repository(b[8]), repository(b[10]),
                repository(b[5]), repository(b[1]), repository(b[2]), repository(b[3]), repository(b[6]),
                repository(b[9]),
                notificationSender.get());
    }
}
