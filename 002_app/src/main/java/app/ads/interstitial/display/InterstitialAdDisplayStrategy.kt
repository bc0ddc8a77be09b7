/*
 * Binds AdStorageDisplayStrategy to InterstitialAdUnitResult with no added behavior; it is
 * returned for BEST_RANK.
 */
package app.ads.interstitial.display

import app.ads.sdk.inventory.mediation.display.AdStorageDisplayStrategy
import app.ads.sdk.inventory.mediation.storage.AdStorage

class InterstitialAdDisplayStrategy(adStorageController: AdStorage<InterstitialAdUnitResult>) :
    AdStorageDisplayStrategy<InterstitialAdUnitResult>(adStorageController)
