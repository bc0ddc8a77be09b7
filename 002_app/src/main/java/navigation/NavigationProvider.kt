/*
 * Gives one Navigation per FragmentActivity, built on first request and then reused from a
 * lifecycle-keyed cache. On a cache miss, a NavigationFactory built from FelisComponent and the
 * activity supplies the activity, context, surface and scope. These are assembled into a
 * NavigationImpl along with a new resolver and result store.
 */
package navigation

import androidx.fragment.app.FragmentActivity
import app.core.navigation.factory.NavigationFactory
import app.navigation.impl.DeepLinkResolver
import app.navigation.impl.NavigationResultStore
import f.l.c.f.core.FelisComponent
import com.ixtenix.felis.core.util.LifecycleOwnerCache
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.impl.NavigationImpl

/**
 * Shared at file level, so every call to getNavigation for the same activity gets the same
 * instance.
 */
private val navigationCache = LifecycleOwnerCache<Navigation>()

fun getNavigation(activity: FragmentActivity): Navigation {
    return navigationCache.getOrCreate(activity) {
        val factory = NavigationFactory(FelisComponent.getInstance(), activity, null)
        val navigationActivity = factory.activity
        // Throws a NullPointerException if the factory's view has no context.
        val context = factory.view.context!!
        val deepLinkResolver = DeepLinkResolver(context)
        val navigationResultStore = NavigationResultStore()
        val navHostSurface = factory.backgroundSurface()
        // Lazy wrapper around the main immediate scope provider
        val navigationScope: dagger.Lazy<kotlinx.coroutines.CoroutineScope> = dagger.internal.DoubleCheck.lazy(factory.scope)
        NavigationImpl(navigationActivity, deepLinkResolver, navigationResultStore, navHostSurface, navigationScope)
    }
}
