/*
 * Drives adjustable banners through the shared BannerContainer, which calls the startBanners and
 * stopBanners overrides that pass the activity and container to the ad controller's
 * adjustable-banner methods. At construction the object registers itself with the given lifecycle.
 * While resumed, it keeps a safe-area listener attached to DisplayObstructions and detaches it on
 * pause. load runs the preload in the coroutine scope and routes the controller's callbacks to the
 * caller's lambdas.
 */
package com.ixtenix.felis.inventory.banner

import android.app.Activity
import android.view.ViewGroup
import ads.callback.AdController
import ads.callback.AdEventListener
import ads.callback.AdUnitListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.banner.BannerContainer
import app.layout.DisplayObstructions
import app.platform.info.AppSettings
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AdjustableBannerImpl(
    private val scope: CoroutineScope,
    mainDispatcher: CoroutineDispatcher,
    private val adManager: AdController?,
    private val activity: Activity,
    private val displayObstructions: DisplayObstructions,
    environmentInfo: AppSettings,
    lifecycle: Lifecycle,
) : BannerContainer(
    scope,
    mainDispatcher,
    adManager,
    environmentInfo
),
    DefaultLifecycleObserver,
    AdjustableBanner {

    /**
     * Held as one fixed instance so that onPause detaches the same listener that onResume
     * attached.
     */
    private val safeAreaListener: DisplayObstructions.SafeAreaListener = object : DisplayObstructions.SafeAreaListener {
        override fun onSafeAreaChanged(safeArea: DisplayObstructions.SafeArea) {
            this@AdjustableBannerImpl.safeArea = safeArea
        }
    }
    private var safeArea: DisplayObstructions.SafeArea? = null

    init {
        // Registering in init ties listener attachment to the lifecycle from construction on; if
        // the lifecycle is already resumed, the observer receives onResume at once.
        lifecycle.addObserver(this)
    }

    override fun setAlignment(to: Banner.Placement) {
        // Alignment is not applied to adjustable banners
    }

    /**
     * Uses the constructor's adManager rather than the receiver; when adManager is null, nothing
     * starts and null is returned.
     */
    override fun AdController.startBanners(container: ViewGroup, callback: AdEventListener): Unit? =
        adManager?.startAdjustableBanners(activity, container, callback)

    override fun AdController.stopBanners(): Unit? =
        adManager?.stopAdjustableBanners()

    override fun onPause(owner: LifecycleOwner) {
        displayObstructions.detachAccount(safeAreaListener)
    }

    override fun onResume(owner: LifecycleOwner) {
        displayObstructions.attachAccount(safeAreaListener)
    }

    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        // Runs in the scope's own context, not mainDispatcher; with a null adManager, neither
        // callback is ever invoked.
        scope.launch { adManager?.preloadAdjustableBanners(activity, PreloadCallback(onLoad, onFail)) }
    }

    /**
     * Adapts the controller's ad-unit events to the two lambdas passed to load.
     */
    private class PreloadCallback(private val onLoad: () -> Unit, private val onFail: () -> Unit) :
        AdUnitListener {

        override fun onAdUnitShown(which: AdUnits) {
            onFail()
        }

        override fun onAdUnitHidden(which: AdUnits) {
            onLoad()
        }
    }
}
