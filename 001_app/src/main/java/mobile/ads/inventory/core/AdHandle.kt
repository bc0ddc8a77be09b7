package mobile.ads.inventory.core

import android.app.Activity
import ads.callback.AdEventListener
import ads.callback.AdUnitListener
import app.ads.display.ViewContainerHolder

/**
 *
 *
 * The interface Ad select.
 */
interface AdHandle {

    /**
     * Show void.
     *
     * @param adHolder the ad holder
     * @param activity the activity
     * @param listener the listener
     */
    fun show(
        adHolder: ViewContainerHolder,
        activity: Activity?,
        listener: AdEventListener
    )

    /**
     * Load void.
     *
     * @param activity the activity
     * @param listener the listener
     */
    suspend fun load(activity: Activity?, listener: AdUnitListener?)


    /**
     * Close.
     */
    fun close()
}
