/*
 * Implements InventoryHost by exposing the injected inventories and forwarding events to an
 * optional AdController. The lifecycle passed in is observed from construction, so pause and
 * resume reach the controller with the held activity. The ads section of Config is observed as
 * LiveData, and each non-null value triggers appConfigUpdated. With no controller, isLoaded is
 * false and all forwarding is skipped.
 */
package com.ixtenix.felis.inventory

import android.app.Activity
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import ads.callback.AdController
import ads.service.AdProviderService
import app.zenmevia.ReadyInventory
import app.fullscreen.FullScreenAd
import app.injection.splash.RewardedInventory
import app.inventory.InventoryHost
import app.inventory.fullscreen.InterstitialInventory
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.inventory.banner.AdjustableBanner
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.inventory.nat.NativeInventory

class InventoryImpl(
    override val banner: Banner,
    override val adjustableBanner: AdjustableBanner,
    interstitial: FullScreenAd?,
    rewarded: InterstitialInventory?,
    zenmeVia: ReadyInventory,
    splashAd: RewardedInventory,
    nativeInventory: NativeInventory,
    talkingTomAndFriendsTv: InventoryHost.InventoryHostExtension,
    private val adProvider: AdController?,
    private val adProviderService: AdProviderService,
    private val activity: Activity,
    lifecycle: Lifecycle,
    config: Config
):
    InventoryHost,
    DefaultLifecycleObserver {

    override val interstitial = interstitial
    /**
     * Fixed at construction: true only when a controller was supplied.
     */
    override val isLoaded: Boolean = adProvider !== null
    override val adsController = adProviderService
    override val rewarded = rewarded
    override val availability = zenmeVia


    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var adsConfig: Ads? = null
    private val adsLiveData = config.runAsLiveData {
        getAds()
    }

    override val nativeInventory: NativeInventory = nativeInventory

    init {
        lifecycle.addObserver(this)
        // observeForever has no owner, so updates arrive whatever the lifecycle state.
        adsLiveData.observeForever{
            updateAds(it)
        }
    }

    private fun updateAds(ads: Ads?) {
        this.adsConfig = ads
        // A null value clears adsConfig but does not notify the controller.
        if (ads != null) {
            adProvider?.appConfigUpdated()
        }
    }

    /**
     * The consent value itself is not passed on. It only makes the controller re-read the app
     * config.
     */
    override fun setConsent(consent: Boolean) {
        adProvider?.appConfigUpdated()
    }

    override fun onPause(owner: LifecycleOwner) {
        adProvider?.onPause(activity)
    }

    override fun onResume(owner: LifecycleOwner) {
        adProvider?.onResume(activity)
    }
}
