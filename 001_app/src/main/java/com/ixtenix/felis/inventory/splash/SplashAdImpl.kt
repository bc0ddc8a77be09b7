package com.ixtenix.felis.inventory.splash

import android.app.Activity
import app.injection.splash.RewardedInventory
import ads.callback.AdController
import ads.callback.AdEventListener
import ads.callback.AdUnitListener
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase

/**
 * Splash ad inventory exposed through the rewarded contract; show time, session readiness and load
 * delay are fixed values.
 */
internal class SplashAdImpl: FullScreenInventoryBase(), RewardedInventory {
    override val timeSinceShow: Long get() = 0
    override val isSessionReady: Boolean get() = false
    override suspend fun getLoadDelay() = 0L
    override fun Session.reportSession() {
        // Sets the scene on this inventory's own session rather than on the receiver, whichever
        // Session the call is made on.
        this@SplashAdImpl.session.setScene(Session.Scene.SplashAd)
    }

    // Returns null when there is no activity or no ad inventory to load from
    override fun AdController.loadAd(activity: Activity?, callback: AdUnitListener): Unit? =
        activity?.let { adInventory?.loadSplash(it, callback) }

    // Returns null when there is no activity or no ad inventory to show from
    override fun AdController.showAd(activity: Activity?, callback: AdEventListener): Unit? =
        activity?.let { adInventory?.showSplash(it, callback) }
}
