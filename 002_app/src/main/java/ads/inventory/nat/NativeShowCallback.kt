/*
 * Maps facade show events to the caller's native show lambdas, each given the provider id; finish,
 * generic event and click events are ignored.
 */
package ads.inventory.nat

import app.ads.api.AdCallback
import com.ixtenix.inventory.api.core.AdUnits

/**
 * Native show callback implementation forwarding show events to the given callbacks.
 */
internal class NativeShowCallback(
    private val onClose: (String, Boolean) -> Unit,
    private val onFail: (String) -> Unit,
    private val onShowIntent: (String) -> Unit
) : AdCallback {

    override fun onAdShown(units: AdUnits?, adProviderId: String) {
        // Being shown is reported through onShowIntent with the provider id.
        onShowIntent(adProviderId)
    }

    override fun onAdClosed(units: AdUnits?, adProviderId: String, closeFlag: Boolean) {
        onClose(adProviderId, closeFlag)
    }

    override fun onAdShowFailed(units: AdUnits?, adProviderId: String, error: String?) {
        // The error text is dropped; only the provider id is reported.
        onFail(adProviderId)
    }

    override fun onAdFinished(units: AdUnits?) = Unit
    override fun onAdEvent(units: AdUnits?, adProviderId: String?, parameters: MutableMap<String, String>) = Unit
    override fun onAdClicked(units: AdUnits?, adProviderId: String?) = Unit
}
