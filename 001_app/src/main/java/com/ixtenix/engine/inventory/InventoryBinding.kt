package com.ixtenix.engine.inventory

/**
 * The ads side of the engine bridge: the engine loads and shows ads through it, and the program
 * reports each result back to the engine with messages.
 */
interface InventoryBinding {

    val promoNewsBinding: PromoNewsBinding

    fun isAdsEnabled(): Boolean

    fun isBannerAdVisible(): Boolean

    fun loadRewardedAd()

    fun loadInterstitialAd()

    fun showRewardedAd()

    fun showInterstitialAd()

    fun setBannerAdVisible(visible: Boolean)

    fun setBannerAdPosition(placement: Int)

    fun startFetchingNativeAd(placementId: String, extras: String)

    fun onNativeAdLoadFail(placementId: String, extras: String, error: String)

    fun onNativeAdShow(placementId: String, extras: String)

    fun onNativeAdClick(placementId: String, extras: String)

    fun onNativeAdHide(placementId: String, extras: String, reason: String)

    /**
     * The promo news side of the bridge.
     */
    interface PromoNewsBinding {
        fun initNews()

        fun openZenmeVia()

        fun openManualNews()

        fun openManualNewsOnPlacement(placement: String)

        fun onBackPressed()

        fun refreshNews()

        /**
         * The engine reports that its first room scene has loaded; a binding that does not wait
         * for it leaves this as it is.
         */
        fun onFirstSceneLoaded() {
        }
    }
}
