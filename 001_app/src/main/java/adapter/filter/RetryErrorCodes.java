/*
 * Keeps eleven storage providers and a notification sender unresolved. Each get resolves all of
 * them into a new AdConfigSource. Its static repository helper is also imported by
 * AdapterSelectorFactory, so both builders turn raw providers into storages the same way.
 */
package adapter.filter;

import app.ads.adapter.AdAdapter;
import app.ads.inventory.core.engine.config.AdConfigSource;
import app.ads.result.AdResultRepository;
import app.ads.result.AdUnitResult;
import app.rtb.interstitial.support.NotificationSender;

/**
 * Builds the AdConfigSource that the ad selectors of every ad unit share, from the selector
 * storages of the four banner units, the two interstitial units, the rewarded, MREC, native,
 * splash and auto-news units, and the bid notification sender.
 */
public final class RetryErrorCodes implements dagger.internal.Factory {
    public final javax.inject.Provider defaultBanner;
    public final javax.inject.Provider ttftvBanner;
    public final javax.inject.Provider inlineBanner;
    public final javax.inject.Provider adjustableBanner;
    public final javax.inject.Provider defaultInterstitial;
    public final javax.inject.Provider ttftvInterstitial;
    public final javax.inject.Provider rewarded;
    public final javax.inject.Provider mrec;
    public final javax.inject.Provider nativeAd;
    public final javax.inject.Provider splash;
    public final javax.inject.Provider autoNews;
    public final javax.inject.Provider<NotificationSender> notificationSender;

    /**
     * The parameter order here is not AdapterSelectorFactory's. Here MREC comes before native and
     * auto-news comes last, so callers must match each factory's own order.
     */
    public RetryErrorCodes(javax.inject.Provider defaultBanner, javax.inject.Provider ttftvBanner,
                           javax.inject.Provider inlineBanner, javax.inject.Provider adjustableBanner,
                           javax.inject.Provider defaultInterstitial, javax.inject.Provider ttftvInterstitial,
                           javax.inject.Provider rewarded, javax.inject.Provider mrec,
                           javax.inject.Provider nativeAd, javax.inject.Provider splash,
                           javax.inject.Provider autoNews, javax.inject.Provider<NotificationSender> notificationSender) {
        this.defaultBanner = defaultBanner;
        this.ttftvBanner = ttftvBanner;
        this.inlineBanner = inlineBanner;
        this.adjustableBanner = adjustableBanner;
        this.defaultInterstitial = defaultInterstitial;
        this.ttftvInterstitial = ttftvInterstitial;
        this.rewarded = rewarded;
        this.mrec = mrec;
        this.nativeAd = nativeAd;
        this.splash = splash;
        this.autoNews = autoNews;
        this.notificationSender = notificationSender;
    }

    /**
     * Because of type erasure, the cast only checks that the value is an AdResultRepository. The
     * element type is not verified here. A value that is not a repository at all fails with
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    static AdResultRepository<AdUnitResult<AdAdapter>> repository(javax.inject.Provider provider) {
        return (AdResultRepository<AdUnitResult<AdAdapter>>) provider.get();
    }

    /**
     * The slots follow AdSelectorManager's ad unit order.
     */
    @Override
    public Object get() {
        // Every call resolves each provider again. Whether callers share storages therefore
        // depends on how those providers are scoped. The slots run: default banner, default
        // interstitial, rewarded, native, splash, auto-news, ttftv banner, inline, adjustable,
        // ttftv interstitial, MREC. This matches the order that AdapterSelectorFactory produces.
        return new AdConfigSource(repository(defaultBanner), repository(defaultInterstitial), repository(rewarded),
                repository(nativeAd), repository(splash), repository(autoNews), repository(ttftvBanner),
                repository(inlineBanner), repository(adjustableBanner), repository(ttftvInterstitial),
                repository(mrec), notificationSender.get());
    }
}
