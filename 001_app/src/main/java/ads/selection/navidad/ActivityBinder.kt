package ads.selection.navidad

import android.app.Activity
import ads.callback.AdUnitListener

/**
 * bindActivity is a suspend function, so callers must run it from a coroutine or another suspend
 * function.
 */
interface ActivityBinder {

    /**
     * Binds activity to the desired ad object.
     *
     * @param activity that requested ad.
     */
    suspend fun bindActivity(activity: Activity?, adUnitListener: AdUnitListener?)

    fun setActivity(activity: Activity?)
}
