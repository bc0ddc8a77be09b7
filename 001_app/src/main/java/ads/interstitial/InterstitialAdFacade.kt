/*
 * Exposes interstitial loading and showing as an AdLoader. load hands the activity and listener to
 * the selection binder, and show hands them to the presenter. isEnabled reports whether the
 * inventory config lists this selector's unit.
 */
package ads.interstitial

import ads.callback.AdEventListener
import ads.callback.AdUnitListener
import mobile.ads.inventory.core.AdLoader
import ads.selection.navidad.AbstractSelectionController
import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost
import android.app.Activity
import androidx.annotation.UiThread
import app.ads.display.Presentable
import app.ads.loading.stop.ForceStop

class InterstitialAdFacade(
    private val selectorController: ActivityBinder,
    private val displayController: Presentable,
    private val stateObserver: LifecycleHost
) : AdLoader {
    /**
     * Null when the binder is not an InterstitialAdSelector, which always makes isEnabled false.
     */
    private val interstitialSelector: InterstitialAdSelector? =
        selectorController as? InterstitialAdSelector

    @UiThread
    override suspend fun load(
        activity: Activity?,
        listener: AdUnitListener?
    ) {
        // While a force stop is set, the selector is only registered as a lifecycle observer and
        // nothing is bound. The cast requires the binder to be an AbstractSelectionController.
        if (ForceStop.forced) {
            stateObserver.addLifecycleObserver(selectorController as AbstractSelectionController<*>)
            return
        }
        selectorController.bindActivity(activity, listener)
    }

    @UiThread
    override fun show(
        activity: Activity?,
        o7AdsShowCallback: AdEventListener
    ) {
        displayController.show2(activity, o7AdsShowCallback)
    }

    override val isEnabled: Boolean
        get() {
            val inventoryConfig =
                interstitialSelector?.appServices?.inventoryConfigProvider?.getConfig()
            val adUnitConfig = interstitialSelector?.let { inventoryConfig?.findAdUnit(it.configAdUnit) }

            return adUnitConfig != null
        }
}
