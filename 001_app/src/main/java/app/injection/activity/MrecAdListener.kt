/*
 * Adapts the controller's ad event callbacks to the single lambda passed to MrecAdInventory.show.
 */
package app.injection.activity

import ads.callback.AdEventListener
import com.ixtenix.inventory.api.core.AdUnits

class MrecAdListener(
    private val onClick: () -> Unit
) : AdEventListener {
    override fun onAdLoaded(units: AdUnits, adProviderId: String?) = Unit
    override fun onAdReady(units: AdUnits, adProviderId: String, result: Boolean) = Unit
    override fun onAdFailed(units: AdUnits, adProviderId: String, error: String) = Unit
    /**
     * The caller's lambda runs from onAdClosed; the other five callbacks just return Unit.
     */
    override fun onAdClosed(units: AdUnits, adProviderId: String?) = onClick()
    override fun onAdClicked(units: AdUnits) = Unit
    override fun onAdRewarded(units: AdUnits, adProviderId: String?, parameters: MutableMap<String, String>) = Unit
}
