/*
 * Hands out a UserSupport for an activity by asking a shared cache for that activity's binder and
 * then creating a binding from it.
 */
package app.usersupport

import androidx.fragment.app.FragmentActivity
import app.usersupport2.UserSupportDialogBinder
import com.ixtenix.felis.core.util.LifecycleOwnerCache

object SupportCenterProvider {
    private val centerCache = LifecycleOwnerCache<UserSupportDialogBinder>()

    @JvmStatic
    fun get(activity: FragmentActivity): UserSupport {
        // The activity is the cache key, and CenterFactory is passed so the cache can build a
        // binder for it.
        val dialog = centerCache.getOrCreate(activity, CenterFactory(activity))
        return dialog.createBinding()
    }
}
