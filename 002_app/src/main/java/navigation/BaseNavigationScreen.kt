/*
 * Base class for a custom navigation screen. navigate switches the shared NavigationImpl to the
 * custom destination and then hands args to the subclass. onClose reports the close back through
 * NavigationImpl. Both methods do nothing while navigationImpl is null, so it must be set before
 * use.
 */
package navigation

import android.os.Bundle
import felis.logging.LoggerHolder
import com.ixtenix.felis.billing.core.BillingCore
import com.ixtenix.felis.navigation.impl.NavigationImpl
import kotlinx.coroutines.launch

abstract class BaseNavigationScreen<TArgs> {
    /**
     * Needs to be set from outside; while it is null, navigate and onClose have no effect.
     */
    var navigationImpl: NavigationImpl? = null

    /**
     * Navigates to the custom screen with optional [args] and [requestCode].
     */
    fun navigate(args: TArgs? = null, requestCode: Int? = null) {
        navigationImpl?.let { navigationImpl ->
            val navArgs = (this as BillingCore.Screen).captureEnabled
            LoggerHolder.getLogger().debug(NavigationLog.LOG, "Custom screen opened")

            // Capture is set before navigating, so the surface is already configured when the
            // custom destination shows.
            navigationImpl.navHostSurface?.enableCapture(navArgs)

            // The request code is stored only when given, so a later close can be matched to it.
            requestCode?.let {
                navigationImpl.resultStore.setRequestCode(it)
            }

            navigationImpl.navController.navigate(R.id.felis_navigation_custom_destination)
            // With a single argument this resolves to the abstract overload, letting the subclass
            // handle args after the destination is shown.
            navigate(args)
        }
    }

    /**
     * Hook that subclasses implement to handle the arguments once the custom destination is
     * current.
     */
    abstract fun navigate(args: TArgs? = null)

    /**
     * Reports that the custom screen closed, with optional [requestCode] and [result].
     */
    fun onClose(requestCode: Int? = null, result: Bundle? = null) {
        navigationImpl?.let { navigationImpl ->
            if (navigationImpl.navController.currentBackStackEntry?.destination?.id == R.id.felis_navigation_custom_destination) {
                LoggerHolder.getLogger().debug(NavigationLog.LOG, "Custom screen closed triggered...")
                // The callback is launched on the main immediate scope rather than called
                // directly.
                navigationImpl.mainImmediateScope.get().launch {
                    navigationImpl.onCustomScreenClosed(requestCode, result)
                }
            } else {
                LoggerHolder.getLogger().warn(NavigationLog.LOG, "Custom screen closed reported, but it is not opened")
            }
        }
    }
}
