package ads.inventory.nat

import app.ads.api.AdLoadCallback
import com.ixtenix.inventory.api.core.AdUnits

/**
 * Native load callback implementation forwarding load results to the given callbacks.
 */
internal class NativeLoadCallback(
    private val onLoad: () -> Unit,
    private val onFail: () -> Unit
) : AdLoadCallback {

    /**
     * The ad units are ignored, so the caller learns only whether loading failed.
     */
    override fun onAdLoadFailed(adUnits: AdUnits) {
        onFail()
    }

    override fun onAdLoaded(adUnits: AdUnits) {
        onLoad()
    }
}
