package mobile.ads.inventory.core

import android.app.Activity
import ads.callback.AdEventListener
import ads.callback.AdUnitListener
import app.ads.display.ViewContainerHolder

/**
 *
 *
 * The interface Ad controller.
 */
interface AdController {
    /**
     * Release void.
     */
    fun release()

    /**
     * Init void.
     *
     * @param holder      the holder
     * @param activity    the activity
     * @param listener    the listener
     */
    fun init(holder: ViewContainerHolder, activity: Activity?, listener: AdEventListener)

    /**
     * Load ad void.
     *
     * @param activity       the activity
     * @param listener       the listener
     */
    suspend fun loadAd(activity: Activity?, listener: AdUnitListener?)
}
