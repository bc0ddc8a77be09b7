package ad.network.adapter

// The proxy adapters AdAdapterFactory builds, under the names it builds them by.

/** MREC adapter over a view-producing network proxy. */
typealias MrecProxyAdapter = InterstitialAdapter

/** Splash (app-open) adapter over a network proxy. */
typealias SplashProxyAdapter = BannerAdapter

/** Rewarded video adapter over a full-screen network proxy. */
typealias RewardedProxyAdapter = VideoAdapter

/** Native (ixbenia) adapter over a native network proxy. */
typealias IxbeniaProxyAdapter = RewardedAdapter
