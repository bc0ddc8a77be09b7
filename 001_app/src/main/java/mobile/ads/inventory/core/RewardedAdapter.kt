package mobile.ads.inventory.core

import android.app.Activity
import ads.callback.AdEventListener
import ads.callback.AdUnitListener

interface RewardedAdapter {
    suspend fun load(activity: Activity?, listener: AdUnitListener?)

    /**
     * Activity may be null here, as in load.
     */
    fun show(
        activity: Activity?,
        listener: AdEventListener
    )
}
