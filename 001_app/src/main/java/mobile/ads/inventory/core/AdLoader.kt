package mobile.ads.inventory.core

import android.app.Activity
import ads.callback.AdEventListener
import ads.callback.AdUnitListener

/**
 *
 *
 * The type Ad unit.
 */
interface AdLoader {
    /**
     * Is enabled boolean.
     *
     * @return the boolean
     */
    val isEnabled: Boolean

    /**
     * Load.
     *
     * @param activity         the activity
     * @param requestListener the ad unit listener
     */
    suspend fun load(activity: Activity?, requestListener: AdUnitListener?)


    /**
     * Show void.
     *
     * @param activity         the activity
     * @param adUnitListener the ad unit listener
     */
    fun show(
        activity: Activity?,
        adUnitListener: AdEventListener
    )
}
