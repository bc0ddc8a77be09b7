/*
 * Builds one Navigation per activity and caches it by lifecycle owner, so repeated calls for the
 * same activity reuse that instance. The factory block runs only on a cache miss.
 */
package app.navigation

import androidx.fragment.app.FragmentActivity
import app.model.ApplicationSettings
import app.model.NetworkComponent
import app.navigation.capture.DaggerNavigationComponent
import app.navigation.host.DeepLinkResolver
import app.navigation.host.NavigationResultHandler
import app.util2.DelayUtil
import com.ixtenix.felis.core.util.LifecycleOwnerCache
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.impl.NavigationImpl
import dagger.internal.DoubleCheck

object NavigationProvider {
    @JvmField
    val navigationCache: LifecycleOwnerCache<Navigation> = LifecycleOwnerCache<Navigation>()

    @JvmStatic
    fun createNavigation(activity: FragmentActivity): Navigation {
        return this.navigationCache.getOrCreate(activity) {
            val networkComponent = NetworkComponent.instance
            val component = DaggerNavigationComponent(networkComponent, activity)
            // The context comes from the network component cast to ApplicationSettings; the cast
            // throws if that component does not implement it.
            val context = (component.networkComponent as ApplicationSettings).context
            DelayUtil.checkNotNull(context)
            // DoubleCheck.lazy wraps the scope provider, so the main scope is created on first use
            // and then reused.
            NavigationImpl(
                component.activity,
                DeepLinkResolver(context),
                NavigationResultHandler(),
                component.screenshotHost(),
                DoubleCheck.lazy(component.mainScopeProvider)
            )
        }
    }
}
