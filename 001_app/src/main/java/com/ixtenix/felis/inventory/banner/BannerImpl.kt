/*
 * Drives standard banners through BannerContainer, whose start and stop hooks are overridden here
 * to call the ad controller's banner methods with the activity and container. Alignment is applied
 * by rewriting the container's ConstraintLayout constraints on the main dispatcher. As in the
 * adjustable variant, construction registers the object as a lifecycle observer. A safe-area
 * listener is attached on resume and detached on pause.
 */
package com.ixtenix.felis.inventory.banner

import android.app.Activity
import android.view.ViewGroup
import ads.callback.AdController
import ads.callback.AdEventListener
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.banner.BannerContainer
import app.layout.DisplayObstructions
import app.platform.info.AppSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BannerImpl(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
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
    DefaultLifecycleObserver {

    private val safeAreaListener: DisplayObstructions.SafeAreaListener = object : DisplayObstructions.SafeAreaListener {
        override fun onSafeAreaChanged(safeArea: DisplayObstructions.SafeArea) {
            this@BannerImpl.safeArea = safeArea
        }
    }
    private var safeArea: DisplayObstructions.SafeArea? = null

    init {
        lifecycle.addObserver(this)
    }

    override fun setAlignment(to: Banner.Placement) {
        // Layout params are changed on mainDispatcher because views must be touched on the UI
        // thread; the call returns before the change takes effect.
        scope.launch(mainDispatcher) {
            // container comes from BannerContainer; while it is null, the request is dropped, not
            // queued.
            container?.let { container ->
                when (to) {
                    Banner.Placement.ALIGN_CHILD_TOP -> {
                        // Precondition: the container's layoutParams must be
                        // ConstraintLayout.LayoutParams, otherwise the cast throws inside the
                        // coroutine. Reassigning layoutParams, rather than only mutating them,
                        // makes the view request a new layout.
                        container.layoutParams = (container.layoutParams as ConstraintLayout.LayoutParams)
                            .apply {
                                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                // Clearing the opposite constraint keeps the banner from being
                                // pinned to both edges; for example, after ALIGN_CHILD_BOTTOM and
                                // then ALIGN_CHILD_TOP, only topToTop remains set.
                                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                            }
                    }
                    Banner.Placement.ALIGN_CHILD_BOTTOM -> {
                        container.layoutParams = (container.layoutParams as ConstraintLayout.LayoutParams)
                            .apply {
                                topToTop = ConstraintLayout.LayoutParams.UNSET
                                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                            }
                    }
                }
            }
        }
    }

    /**
     * Delegates to the constructor's adManager, not the receiver; a null adManager starts nothing
     * and yields null.
     */
    override fun AdController.startBanners(container: ViewGroup, callback: AdEventListener): Unit? =
        adManager?.startBanners(activity, container, callback)

    override fun AdController.stopBanners(): Unit? =
        adManager?.stopBanners()

    override fun onPause(owner: LifecycleOwner) {
        // Detaching on pause means safe-area updates arrive only between onResume and onPause.
        displayObstructions.detachAccount(safeAreaListener)
    }

    override fun onResume(owner: LifecycleOwner) {
        displayObstructions.attachAccount(safeAreaListener)
    }
}
