/*
 * Turns app navigation requests into calls on an AndroidX NavController found in an inflated host
 * container, and passes results back between screens. setContainer must run first: it sets the
 * lateinit controller and container, registers this object for destination changes and gives the
 * controller to the result handler. Targets become deep-link URIs that are checked against the
 * graph before navigating with shared animations, and a request code can be saved on the way. On
 * each destination change, a request code in the new entry's saved state causes the pending result
 * to be stored there and sent to result listeners. Visibility listeners hear when the start
 * destination is left or reached again, and lifecycle owners remove the listeners they registered
 * when they are destroyed.
 */
package com.ixtenix.felis.navigation.impl

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavHost
import androidx.navigation.NavOptions
import felis.logging.LoggerHolder.logger
import app.navigation.BaseNavigation
import app.navigation.NavigationLog.log
import app.navigation.NavigationTarget
import app.felis.core.navigation.R
import app.navigation.host.DeepLinkResolver
import app.navigation.host.LifecycleGuardedListener
import app.navigation.host.NavigationResultHandler
import app.capture.ScreenshotHost
import app.signing.addSynchronized
import app.signing.forEachSynchronized
import app.signing.removeSynchronized
import com.ixtenix.felis.navigation.Navigation
import kotlinx.coroutines.CoroutineScope

/**
 * Key read from the new current entry's saved state in onDestinationChanged; a non-null Int there
 * triggers delivery of a result.
 */
private const val NAV_REQ_CODE: String = "Navigation.reqCode"
/**
 * Key under which the delivered NavigationResult is stored in that same saved state.
 */
private const val NAV_REQ_RESULT: String = "Navigation.result"

public class NavigationImpl(
    private val activity: FragmentActivity,
    private val deepLinkFactory: DeepLinkResolver,
    val resultHandler: NavigationResultHandler,
    hostListener: ScreenshotHost?,
    val mainImmediateScope: dagger.Lazy<CoroutineScope>,
) :
    Navigation,
    NavController.OnDestinationChangedListener {

    val hostListener = hostListener

    /**
     * Set in setContainer; every navigate method and navigateUp use it, so calling them earlier
     * throws an uninitialized-property error.
     */
    lateinit var navController: NavController
    /**
     * Also set in setContainer; onDestinationChanged switches its clickability.
     */
    private lateinit var navContainer: View
    /**
     * Consulted in order by navigateUp before the controller pops anything.
     */
    private val backStackListeners: MutableList<LifecycleGuardedListener> = arrayListOf()
    private val visibilityListeners: MutableList<Navigation.VisibilityListener> = arrayListOf()

    override fun navigate(destination: NavigationTarget, reqCode: Int?) {
        val strDeepLink = deepLinkFactory.buildUrl(destination)
        val addToBackStack =
            destination.addToBackStack


        logger().info(
            log,
            "Navigate: $strDeepLink"
        )
        // Runs before the deep-link check, so the capture host is told even when the link is then
        // rejected.
        hostListener?.onCaptureAllowed(addToBackStack)
        val deepLinkRequest = NavDeepLinkRequest.Builder
            .fromUri(Uri.parse(strDeepLink))
            .build()

        // The request code is saved only when the graph matches the link, so a rejected link
        // leaves no code behind and only logs a warning.
        if (navController.graph.hasDeepLink(deepLinkRequest)) {
            if (reqCode != null) {
                resultHandler.saveRequestCode(reqCode)
            }
            navController.navigate(deepLinkRequest, createNavOptions())
        } else {
            logger().warn(
                log,
                "Can not handle deep link: '$strDeepLink'"
            )
        }
    }

    /**
     * Navigates only when the current destination defines an action with this id; otherwise,
     * including when there is no current destination, the call is dropped without a warning.
     */
    override fun navigateDirections(directions: NavDirections, reqCode: Int?) {
        logger().info(
            log,
            "Navigate: ${directions::class.java.simpleName}"
        )
        (navController.currentDestination?.getAction(directions.actionId) != null).let { canHandle ->
            if (canHandle) {
                if (reqCode != null) {
                    resultHandler.saveRequestCode(reqCode)
                }
                navController.navigate(directions, createNavOptions())
            }
        }
    }

    /**
     * No check is done first, so an id that the graph does not know goes straight to
     * NavController.navigate.
     */
    override fun navigateToId(destinationId: Int, reqCode: Int?) {
        logger().info(
            log,
            "Navigate: $destinationId"
        )
        if (reqCode != null) {
            resultHandler.saveRequestCode(reqCode)
        }
        navController.navigate(destinationId, null, createNavOptions())
    }

    /**
     * Attaches this navigation to the navigator until the activity is destroyed.
     * A navigator that is already attached is left as it is.
     */
    override fun <TArgs> navigateWithArgs(navigator: BaseNavigation<TArgs>) {
        if (navigator.navigationImpl != null) {
            return
        }

        navigator.navigationImpl = this
        // Clearing the reference on destroy lets a later activity attach; otherwise the early
        // return above would keep refusing.
        activity.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    navigator.navigationImpl = null
                }
            }
        )
    }

    override fun addBackPressHandler(
        lifecycleOwner: LifecycleOwner,
        listener: Navigation.BackPressHandler
    ) {
        // The same wrapper instance is kept so that the destroy observer removes exactly what was
        // added.
        val guardedListener = LifecycleGuardedListener(lifecycleOwner.lifecycle, listener)
        backStackListeners.addSynchronized(guardedListener)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                backStackListeners.removeSynchronized(guardedListener)
            }
        })
    }

    override fun addResultListener(
        lifecycleOwner: LifecycleOwner,
        listener: Navigation.ActivityResultHandler
    ) {
        resultHandler.listeners.addSynchronized(listener)
        // Calls dispatchResult with only the new listener, so a listener that registers after a
        // result was stored still gets it; before setContainer, resultHandler.navController is
        // null and nothing is sent.
        resultHandler.navController?.currentBackStackEntry?.savedStateHandle?.let { handle ->
            resultHandler.dispatchResult(handle, listOf(listener))
        }
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                resultHandler.listeners.removeSynchronized(listener)
            }
        })
    }

    override fun setActivityResultHandler(listener: Navigation.ActivityResultHandler) {
        resultHandler.listeners.removeSynchronized(listener)
    }

    override fun setResult(resultCode: Int, data: Bundle?) {
        // Held until the next destination change whose entry carries a request code; a second call
        // before then replaces the first.
        resultHandler.pendingResult = NavigationResult(resultCode, data)
    }

    override fun addVisibilityListener(
        lifecycleOwner: LifecycleOwner,
        listener: Navigation.VisibilityListener
    ) {
        visibilityListeners.addSynchronized(listener)
        lifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    visibilityListeners.removeSynchronized(listener)
                }
            }
        )
    }

    override fun tryNavigate(destination: NavigationTarget):Boolean {
        val strDeepLink = deepLinkFactory.buildUrl(destination)
        val deepLinkRequest = NavDeepLinkRequest.Builder
            .fromUri(Uri.parse(strDeepLink))
            .build()

        // Only reports whether the graph matches the link: nothing is navigated, logged or
        // reported to the capture host.
        return navController.graph.hasDeepLink(deepLinkRequest)
    }

    override fun navigateAll(destinations: List<NavigationTarget>, requestCode: Int?) {
        // Only the first target gets the request code; for example, three targets with code 7 give
        // navigate(t0, 7), navigate(t1, null), navigate(t2, null), and each unsupported link is
        // skipped on its own.
        destinations.forEachIndexed { idx, deepLink ->
            navigate(deepLink, if (idx == 0) requestCode else null)
        }
    }

    override fun navigateUp(): Boolean {
        // Looping over a snapshot lets a listener's back-press handling add or remove listeners
        // without disturbing this loop.
        val backStackListeners = synchronized(this) {
            backStackListeners.toList()
        }
        backStackListeners.forEach { listener ->
            if (listener.handleBackPress()) {
                logger().info(
                    log,
                    "Pop back stack - listener"
                )
                return true
            }
        }
        // At the root entry this returns false without popping, which leaves the back press to the
        // caller.
        if (navController.previousBackStackEntry == null) {
            return false
        }
        logger().info(
            log,
            "Pop back stack"
        )
        return navController.popBackStack()
    }

    private fun createNavOptions(): NavOptions {
        // The animation plays when a screen is pushed and again when it is popped, while the
        // screen underneath stays still both ways.
        return NavOptions.Builder()
            .setEnterAnim(R.anim.felis_navigation_anim_enter)
            .setExitAnim(R.anim.felis_navigation_no_anim)
            .setPopEnterAnim(R.anim.felis_navigation_no_anim)
            .setPopExitAnim(R.anim.felis_navigation_anim_exit)
            .build()
    }

    override fun setContainer(container: ViewGroup) {
        // The view is inflated without attaching so that the capture host can attach to it before
        // it is added.
        navContainer = LayoutInflater.from(container.context).inflate(
            R.layout.felis_navigation_container,
            container,
            false
        )

        hostListener?.attach(this, activity, navContainer)
        container.addView(navContainer)

        // The cast fails if the fragment with this id is missing or is not a NavHost.
        val navHostFragment = activity.supportFragmentManager
            .findFragmentById(R.id.felis_navigation_host_fragment) as NavHost
        navController = navHostFragment.navController
        navController.addOnDestinationChangedListener(this)
        // Shared so that addResultListener can read the current entry's saved state.
        resultHandler.navController = navController
    }

    /**
     * Mirrors the last state applied; it starts false, so the first destination other than the
     * start one notifies listeners, while a first arrival at the start notifies no one.
     */
    private var clickable: Boolean = false
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // A request code in the new current entry's saved state means a screen here asked for a
        // result.
        controller.currentBackStackEntry?.savedStateHandle?.let { savedState ->
            val requestCode = savedState.get<Int>(NAV_REQ_CODE)
            if (requestCode != null) {
                // With no setResult call, listeners get resultCode Int.MIN_VALUE and null data;
                // after setResult(1, b), they get (1, b).
                val result = resultHandler.pendingResult ?: NavigationResult(
                    Int.MIN_VALUE,
                    null
                )
                logger().info(
                    log,
                    "Set result: '$result' for requestCode: '$requestCode'"
                )
                savedState.set(NAV_REQ_RESULT, result)
                // Cleared so that a later destination change does not deliver the same result
                // again.
                resultHandler.pendingResult = null
                resultHandler.dispatchResult(savedState, resultHandler.listeners)
            }
        }
        // The start destination counts as nothing shown on top, so any other destination makes the
        // container clickable.
        val topVisible = destination.id != R.id.felis_navigation_start_destination
        if (clickable != topVisible) {
            navContainer.isClickable = topVisible
            clickable = topVisible
            visibilityListeners.forEachSynchronized {
                it.onVisibilityChanged(topVisible)
            }
        }
    }

    // Drops the saved fragment state when restoring is disabled.
    override fun onSaveInstanceState(outState: Bundle) {
        if (!activity.resources.getBoolean(R.bool.felis_navigation_enable_restore)) {
            // outState is changed in place; if the registry bundle is absent, nothing is removed.
            outState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")
                ?.remove("android:support:fragments")
        }
    }

}
