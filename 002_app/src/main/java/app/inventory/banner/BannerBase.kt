/*
 * Lets a banner be shown inside a host ViewGroup and reports where that host sits on screen. show
 * and hide both launch on the main dispatcher, and those coroutines share the container reference
 * and the resize callback. show stores the callback and, when the container has changed, moves the
 * layout listener to the new container. It then hands the container's single FrameLayout child to
 * the subclass's startBanner, with a callback that forwards only clicks. Each later layout pass
 * turns the container's screen position into a Rect for onResize. hide detaches the listener and
 * calls stopBanner.
 */
package app.inventory.banner

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.api.AdCallback
import app.ads.api.AdsFacade
import app.environment.AppInfo
import felis.logging.LoggerHolder
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Base class for banners that listen for layout changes of the
 * container and report the banner's bounds on screen.
 * Needs a scope to launch coroutine in, mainDispatcher for performing
 * UI ops on main thread, inventory to use for show/hide.
 */
abstract class BannerBase(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val inventory: AdsFacade?,
    protected val environmentInfo: AppInfo
) : Banner {

    /**
     * Held weakly, so the banner does not keep the container alive; once the container is
     * collected, getContainer returns null and every container step is skipped.
     */
    private var containerRef: WeakReference<ViewGroup>? = null
    /**
     * Starts as a no-op, so a layout pass before show has nothing to report to.
     */
    private var resizeListener: (Rect) -> Unit = NoOpResizeListener

    private fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // getLocationOnScreen fills the array with the view's screen x and y.
        val locationOnScreen = IntArray(2).also {
            view.getLocationOnScreen(it)
        }

        val x = locationOnScreen[0]
        val y = locationOnScreen[1]
        // The bounds come from the view's current position and size; the old and new bounds passed
        // in are ignored. A zero width, as before measuring, falls back to the screen width.
        // Example: view at (0, 1500), width 0, height 150, screen 1080 wide gives Rect(0, 1500,
        // 1080, 1650).
        val rect = Rect(
            x,
            y,
            x + (if (view.width == 0) environmentInfo.deviceInfo.screenSize.widthPixels else view.width),
            y + view.height
        )

        resizeListener.invoke(rect)
    }

    /**
     * Built once so the same instance can later be found and removed; a new function reference
     * would not match removeOnLayoutChangeListener.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener(::onLayoutChange)


    // Banner implementation
    override fun show(
        container: ViewGroup,
        onResize: (Rect) -> Unit,
        onClick: () -> Unit
    ) {
        scope.launch(mainDispatcher) {
            // Update resize listener
            resizeListener = onResize
            // Check if restart is needed
            val shouldRestart = (getContainer() == container).not()

            // Update weak ref
            if (shouldRestart) {
                // Detaches the listener from the previous container before the reference is
                // replaced, so the old container stops reporting.
                getContainer()?.removeOnLayoutChangeListener(layoutChangeListener)
                containerRef = WeakReference(container)
            }

            //Check container hierarchy
            val hostContainer = getContainer()?.let {
                // Exactly one child is required; a container with zero or several children yields
                // null.
                if (it.childCount == 1) {
                    it.getChildAt(0) as? FrameLayout
                }
                else {
                    null
                }
            }

            // Only a warning is logged; the listener is still attached below, so resize reports go
            // on even when no banner starts.
            if (hostContainer == null) {
                LoggerHolder.logger.warn("Banner Host Container does not have a single FrameLayout child!")
            }

            // The listener sits on the outer container, so reported bounds are the container's,
            // not those of its FrameLayout child.
            getContainer()?.addOnLayoutChangeListener(layoutChangeListener)

            //Start banner
            (hostContainer as? FrameLayout)?.let { frameLayout ->
                inventory?.let {
                    // Runs only when both a FrameLayout host and an inventory are present.
                    startBanner(
                        it,
                        frameLayout,
                        object : AdCallback {

                            override fun onAdRequested(adUnits: AdUnits, adProviderId: String) {}
                            override fun onAdLoaded(adUnits: AdUnits, adProviderId: String, isFinal: Boolean) {}

                            override fun onAdFailed(adUnits: AdUnits, adProviderId: String, error: String) {}

                            // Of all the callbacks, only clicks are passed on to the caller.
                            override fun onAdClicked(adUnits: AdUnits) {
                                onClick()
                            }

                            override fun onAdParametersReady(
                                adUnits: AdUnits,
                                adProviderId: String,
                                parameters: Map<String, String>
                            ) {}

                            override fun onAdClosed(adUnits: AdUnits, adProviderId: String) {}
                        }
                    )
                }
            }
        }
    }

    protected abstract fun startBanner(inventory: AdsFacade, container: ViewGroup, callback: AdCallback): Unit?

    protected fun getContainer(): ViewGroup? = containerRef?.get()

    protected abstract fun stopBanner(inventory: AdsFacade): Unit?

    override fun hide() {
        scope.launch(mainDispatcher) {

            // Only the listener is removed; containerRef and resizeListener stay set for a later
            // show.
            getContainer()?.removeOnLayoutChangeListener(layoutChangeListener)

            inventory?.let {
                stopBanner(inventory)
            }
        }
    }

    private object NoOpResizeListener : (Rect) -> Unit {

        override fun invoke(p1: Rect) {}

    }
}
