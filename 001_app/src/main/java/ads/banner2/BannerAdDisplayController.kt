/*
 * Display contract for banners: show takes an activity, a view container holder and an event
 * listener, and close takes nothing.
 */
package ads.banner2

import android.app.Activity
import ads.callback.AdEventListener
import app.ads.display.ViewContainerHolder

interface BannerAdDisplayController  {

    fun show(activity: Activity?, iViewContainerHolder: ViewContainerHolder, o7AdsShowCallback: AdEventListener)
    fun close()
}
