/*
 * Shows and hides a banner inside a host view group and reports the banner's on-screen bounds.
 * show and hide both run on the main dispatcher in the given scope. show stores the resize
 * callback, swaps the tracked container, then starts banners in the container's lone FrameLayout
 * child. A layout listener turns each layout pass into a screen rectangle for that callback.
 * Subclasses supply how banners start and stop.
 */
package app.banner

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.callback.AdController
import ads.callback.AdEventListener
import felis.logging.LoggerHolder
import app.platform.info.AppSettings
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.inventory.api.core.AdUnits
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal abstract class BannerContainer(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val adProvider: AdController?,
    private val environmentInfo: AppSettings
) : Banner {

    /**
     * Replaced on each show. Until the first show, layout passes call this empty default.
     */
    private var onResize: (bounds: Rect) -> Unit = {}

    private fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Bounds use screen coordinates, not the parent-relative values the listener receives.
        val location = intArrayOf(0, 0)
        v.getLocationOnScreen(location)

        val left = location[0]
        val top = location[1]

        // A view without width yet falls back to the display width
        val right = left + if (v.width == 0) {
            environmentInfo.getDeviceInfo().displaySize().width
        } else {
            v.width
        }
        val bottom = top + v.height

        onResize(Rect(left, top, right, bottom))
    }

    abstract fun AdController.startBanners(container: ViewGroup, callback: AdEventListener): Unit?

    abstract fun AdController.stopBanners(): Unit?


    private val layoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom -> onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) }

    override fun hide() {
        scope.launch(context = mainDispatcher) {
            // Remove listener!
            container?.removeOnLayoutChangeListener(layoutChangeListener)

            adProvider?.stopBanners()
        }
    }

    override fun show(container: ViewGroup, onResize: (bounds: Rect) -> Unit, onClick: () -> Unit) {
        scope.launch(context = mainDispatcher) {
            this@BannerContainer.onResize = onResize

            // Only a new container gets a fresh weak reference. The old one loses the listener so
            // it stops reporting bounds.
            if (this@BannerContainer.container != container) {
                this@BannerContainer.container?.removeOnLayoutChangeListener(layoutChangeListener)
                containerRef = WeakReference(container)
            }

            // The banner view must be the container's only child and a FrameLayout. Otherwise an
            // error is logged and no banner starts, though the listener is still added.
            val view = this@BannerContainer.container?.run {
                if (childCount != 1) {
                    null
                } else {
                    getChildAt(0) as? FrameLayout
                }
            } ?: null.apply {
                LoggerHolder.logger.error("Banner Host Container does not have a single FrameLayout child!")
            }
            this@BannerContainer.container?.addOnLayoutChangeListener(layoutChangeListener)

            view?.let { view ->
                adProvider?.startBanners(
                    view,
                    object : AdEventListener {
                        override fun onAdLoaded(adUnits: AdUnits, adProviderId: String) {

                        }

                        override fun onAdReady(adUnits: AdUnits, adProviderId: String, success: Boolean) {

                        }

                        override fun onAdFailed(adUnits: AdUnits, adProviderId: String, error: String) {

                        }

                        override fun onAdClosed(adUnits: AdUnits, adProviderId: String) {

                        }

                        // Only clicks are passed on; load, ready, failure, close and reward events
                        // are dropped.
                        override fun onAdClicked(adUnits: AdUnits) {
                            onClick()
                        }

                        override fun onAdRewarded(
                            adUnits: AdUnits,
                            adProviderId: String,
                            parameters: Map<String, String>
                        ) {
                            //no-op
                        }

                    }
                )
            }
        }
    }

    protected val container: ViewGroup?
        get() = containerRef?.get()


    /**
     * Held weakly so this object does not keep the host view group alive; container reads null
     * once the group is collected.
     */
    protected var containerRef: WeakReference<ViewGroup>? = null

}
