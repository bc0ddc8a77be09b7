/*
 * Passes only ad clicks on to the caller; every other show event from the facade is accepted and
 * dropped.
 */
package ads.inventory.mrec

import app.ads.api.AdCallback
import com.ixtenix.inventory.api.core.AdUnits

/**
 * Medium Rectangle show callback implementation forwarding clicks to the given callback.
 */
internal class MediumRectangleShowCallback(
    private val onClick: () -> Unit
) : AdCallback {

    override fun onAdClicked(units: AdUnits?, adProviderId: String?) {
        // The provider id and ad units are not passed on.
        onClick()
    }

    /**
     * Shown, close and failure events end here, so the caller never learns of them.
     */
    override fun onAdShown(units: AdUnits?, adProviderId: String?) = Unit
    override fun onAdClosed(units: AdUnits?, adProviderId: String, closeFlag: Boolean) = Unit
    override fun onAdShowFailed(units: AdUnits?, adProviderId: String, error: String) = Unit
    override fun onAdFinished(units: AdUnits?) = Unit
    override fun onAdEvent(units: AdUnits?, adProviderId: String?, parameters: MutableMap<String, String>) = Unit
}
