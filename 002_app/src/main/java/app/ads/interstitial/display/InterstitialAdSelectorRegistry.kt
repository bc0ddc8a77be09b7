/*
 * Binds BaseAdSelectorRegistry to InterstitialAdUnitResult and passes the interstitial result
 * factory to the base.
 */
package app.ads.interstitial.display

import app.ads.sdk.inventory.mediation.display.BaseAdSelectorRegistry

class InterstitialAdSelectorRegistry(adStorageController: InterstitialAdUnitResultFactory) :
    BaseAdSelectorRegistry<InterstitialAdUnitResult>(adStorageController)
