package app.support

import androidx.fragment.app.FragmentActivity
import app.usersupport.UserSupportComponent
import app.usersupport.dialog.UserSupportNavigator
import com.ixtenix.felis.core.util.LifecycleOwnerCache

internal object UserSupportProvider {

    private val cache = LifecycleOwnerCache<UserSupportNavigator>()

    @JvmStatic
    fun forActivity(activity: FragmentActivity): UserSupportController {
        // The same activity is passed as the cache key and as the navigator's host.
        return cache.getOrCreate(activity, RepositoryFactoryLambda(activity)).component
    }

    /**
     * The activity's user support component, from the same cached navigator (the FAQ dialog injects
     * itself from it).
     */
    val componentHolder = ComponentHolder()

    class ComponentHolder internal constructor() {
        fun get(activity: FragmentActivity, factory: () -> UserSupportNavigator): UserSupportComponent =
            cache.getOrCreate(activity, factory).component
    }
}
