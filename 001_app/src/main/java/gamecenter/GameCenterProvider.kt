/*
 * Supplies a GameCenter for a FragmentActivity through a LifecycleOwnerCache keyed on that
 * activity; the factory lambda builds an ActivityAuthModule from the activity and its application
 * context and returns its session handler.
 */
package gamecenter

import androidx.fragment.app.FragmentActivity
import app.auth.module.ActivityAuthModule
import com.ixtenix.felis.core.util.LifecycleOwnerCache

object GameCenterProvider {
    private val gameCenterCache = LifecycleOwnerCache<GameCenter>()

    @JvmStatic
    fun getGameCenter(
        activity: FragmentActivity
    ): GameCenter {
        return gameCenterCache.getOrCreate(activity) {
            val applicationContext = activity.applicationContext
            val module = ActivityAuthModule(
                activity,
                applicationContext,
            )
            module.getSessionHandler()
        }
    }
}
