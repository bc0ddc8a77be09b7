package app.navigation

import android.os.Bundle
import app.navigation.host.CustomScreenCloser
import com.ixtenix.felis.billing.core.BillingCore
import com.ixtenix.felis.navigation.impl.NavigationImpl
import felis.logging.LoggerHolder
import kotlinx.coroutines.launch

/**
 * @param TArgs arguments passed to the custom screen.
 */
abstract class BaseNavigation<TArgs> {
    /**
     * navigate and onClose do nothing while this is null.
     */
    var navigationImpl: NavigationImpl? = null

    /**
     * Opens the custom screen.
     *
     * @param data to pass to the custom screen opened.
     * @param requestCode delivered to the caller upon closing.
     */
    fun navigate(data: TArgs? = null, requestCode: Int? = null) {
        navigationImpl?.let {
            // the billing custom screen is the only implementation
            val isBillingAvailable = (this as BillingCore.CustomScreenNavigation).isNavigable
            LoggerHolder.logger().debug(NavigationLog.log, "Custom screen opened")
            // Capture permission is reported before the destination opens.
            it.hostListener?.onCaptureAllowed(isBillingAvailable)

            // The request code is saved before navigating, so the result handler has it when the
            // screen closes.
            if (requestCode != null) {
                it.resultHandler.saveRequestCode(requestCode)
            }

            it.navController.navigate(DestinationIds.felis_navigation_custom_destination)
            // This calls the abstract one-argument overload, not this method, so there is no
            // recursion.
            navigate(data)

        }
    }

    /**
     * Closes the custom screen if it is currently shown.
     *
     * @param requestCode used at the call side to identify which screen was closed.
     * @param result data dispatched to the caller.
     */
    fun onClose(requestCode: Int? = null, result: Bundle? = null) {
        navigationImpl?.let {

            val currentDestination =
                it.navController.currentBackStackEntry?.destination
            // Only the top back stack entry counts. A custom screen lower in the stack is treated
            // as not open.
            val isBillingVisible =
                currentDestination?.id == DestinationIds.felis_navigation_custom_destination

            if (!isBillingVisible) {
                LoggerHolder.logger().warn(
                    NavigationLog.log,
                    "Custom screen closed reported, but it is not opened"
                )
                // let is inline, so this returns from onClose itself.
                return
            }

            LoggerHolder.logger().debug(NavigationLog.log, "Custom screen closed triggered...")
            // Closing runs as a coroutine in the main immediate scope, so it may not have finished
            // when onClose returns.
            it.mainImmediateScope.get().launch(
                block = CustomScreenCloser(
                    it, requestCode, result
                )
            )

        }
    }

    abstract fun navigate(data: TArgs? = null)
}
