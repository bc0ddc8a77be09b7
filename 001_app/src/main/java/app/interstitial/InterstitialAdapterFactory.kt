/*
 * Registers the interstitial adapter as a static DEFAULT implementation for interstitial ads, and
 * creates each adapter with the shared engine binding.
 */
package app.interstitial

import ads.adapter.AdAdapter
import ads.adapter.AdAdapterFactory
import app.ads.type.AdType
import com.ixtenix.engine.EngineBinding

class InterstitialAdapterFactory(
    private val engineBinding: EngineBinding,
) : AdAdapterFactory {

    override fun getAdType(): AdType = AdType.INTERSTITIAL

    override fun isStaticIntegration(): Boolean = true

    override fun getImplementationId(): String = "DEFAULT"

    override fun getSdkId(): String = "Outfit7"

    /**
     * Placements, payload and the test-mode flag are not used; each call returns a new adapter.
     */
    override fun create(
        placements: Map<String, String>,
        payload: Map<String, Any>,
        testModeEnabled: Boolean,
    ): AdAdapter = InterstitialAdapter(engineBinding = engineBinding)
}
