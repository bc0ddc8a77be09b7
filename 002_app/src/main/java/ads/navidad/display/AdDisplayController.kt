/*
 * Contract for showing an ad into a display context with a callback, and for hiding it.
 */
package ads.navidad.display

import android.app.Activity
import app.ads.api.AdCallback
import navidad.mediation.display.DisplayContext

interface AdDisplayController {
    fun showAd(displayContext: DisplayContext, activity: Activity?, showCallback: AdCallback)
    fun hide()
}
