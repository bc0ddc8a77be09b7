/*
 * Creates InterstitialAdUnitResult items and reports no events. createAdUnitResult casts with as,
 * so an adapter that is not an InterstitialAdapter throws ClassCastException, and reportAdEvent
 * does nothing.
 */
package app.ads.interstitial.display

import app.ads.sdk.inventory.formats.interstitial.InterstitialAdapter
import app.ads.sdk.inventory.mediation.adapter.AdAdapter
import app.ads.sdk.inventory.mediation.storage.AdStorageItem
import app.ads.sdk.inventory.mediation.storage.AdUnitResultFactory

class InterstitialAdUnitResultFactory : AdUnitResultFactory() {

    override fun createAdUnitResult(adAdapter: AdAdapter): AdStorageItem<InterstitialAdapter> {
        return InterstitialAdUnitResult(adAdapter as InterstitialAdapter)
    }

    override fun reportAdEvent(adAdapter: AdAdapter, time: Long) {}
}
