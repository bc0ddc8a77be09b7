package mobile.ads.inventory.core

import android.app.Activity
import ads.callback.AdEventListener
import ads.callback.AdUnitListener

/**
 *
 *
 * The interface Ad unit.
 */
interface AdShower {

    /**
     * Load.
     *
     * @param activity the activity
     * @param listener the ad unit listener
     */
    suspend fun load(activity: Activity?, listener: AdUnitListener?)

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
