/*
 * MREC display contract: show with a nullable activity, a DisplayContext and a callback, and
 * close.
 */
package app.ads.mrec

import android.app.Activity
import app.ads.api.AdCallback
import app.ads.sdk.inventory.mediation.display.DisplayContext

interface MrecDisplayController {

    fun show(activity: Activity?, displayContext: DisplayContext, o7AdsShowCallback: AdCallback)

    fun close()
}
