/*
 * Binds ResultSinkAdapter to the interstitial storage and adds no behavior.
 */
package ads.interstitial2

import app.ads.display.ResultSinkAdapter

class InterstitialAdRegistry(adStorageController: InterstitialAdStorage) : ResultSinkAdapter<InterstitialAdUnitResult>(adStorageController) {
}
