/*
 * Registers the news interstitial with mediation as a static interstitial integration; create
 * ignores placements, payload and the test-suite flag and returns a new InterstitialAdapter
 * sharing this factory's engine binding.
 */
package interstitial.adapter

import app.platform.ads.mediation.adapter.AdapterProxyProvider
import app.platform.ads.mediation.adapter.SdkAd
import app.platform.ads.mediation.type.AdType
import com.ixtenix.engine.EngineBinding

class InterstitialAdapterFactory(private val engineBinding: EngineBinding) : AdapterProxyProvider {

    override fun create(
        placements: Map<String, List<String>>,
        payload: Map<String, String>,
        forTestSuite: Boolean,
    ): SdkAd {
        return InterstitialAdapter(engineBinding)
    }

    override val adType: AdType = AdType.INTERSTITIAL

    override val sdkId: String = "Outfit7"

    override val implementationId: String = "DEFAULT"

    override val isStaticIntegration: Boolean = true
}
