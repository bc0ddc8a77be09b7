/*
 * Storage item for one interstitial adapter, which may be null; its state and adapter come from
 * AdStorageItem.
 */
package app.ads.interstitial.display

import app.ads.sdk.inventory.formats.interstitial.InterstitialAdapter
import app.ads.sdk.inventory.mediation.storage.AdStorageItem

class InterstitialAdUnitResult(adapter: InterstitialAdapter?) : AdStorageItem<InterstitialAdapter>(adapter)
