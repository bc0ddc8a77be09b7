package com.ixtenix.felis.inventory.nat

import android.view.View

/**Loads custom native ad. */
interface NativeInventory {

    /**
     * Loads native ad.
     * @param onReceivedAd will be called once ad has finished loading and is ready to be shown.
     * @param onFailedAd will be called if fetching ad has failed.
     */
    fun load(onReceivedAd: () -> Unit = {}, onFailedAd: () -> Unit = {})

    /**
     * Displays native ad. */
    fun show(
        onNativeAdStatus: (String, Boolean) -> Unit,
        onAdLoadFailed: (String) -> Unit,
        onPlacementsAvailable: (String) -> Unit,
        adSizeBackgroundViews: Map<String, View>
    )

    /** Removes visible ad from container. */
    fun close()
}
