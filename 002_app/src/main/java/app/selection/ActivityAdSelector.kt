/*
 * Lets callers set an activity and start a suspendable ad selection that reports to a load
 * callback.
 */
package app.selection

import android.app.Activity
import app.ads.api.AdLoadCallback

interface ActivityAdSelector {

    fun setActivity(activity: Activity?)
    suspend fun startSelection(activity: Activity?, adsCallback: AdLoadCallback?)
}
