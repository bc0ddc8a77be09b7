package app.gamecenter

import androidx.fragment.app.FragmentActivity
import app.gamecenter.factory.GameCenterBuilder
import com.ixtenix.felis.core.util.LifecycleOwnerCache

/**
 * Retrieves the [GameCenter] for the given activity, cached per lifecycle owner.
 */
object GameCenterHolder {
    private val cache = LifecycleOwnerCache<GameCenter>()

    fun getGameCenter(activity: FragmentActivity): GameCenter {
        // The builder runs only when this lifecycle owner has no cached instance yet.
        return cache.getOrCreate(activity) {
            GameCenterBuilder(
                activity,
                activity.applicationContext
            ).build()
        }
    }
}
