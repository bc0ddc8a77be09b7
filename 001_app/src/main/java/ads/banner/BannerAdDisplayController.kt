/*
 * Contract for showing a banner into a container holder with an event listener, then releasing it.
 */
package ads.banner

import android.app.Activity
import ads.callback.AdEventListener
import app.ads.display.ViewContainerHolder

interface BannerAdDisplayController {
    fun show(containerHolder: ViewContainerHolder, activity: Activity?, listener: AdEventListener)
    fun release()
}
