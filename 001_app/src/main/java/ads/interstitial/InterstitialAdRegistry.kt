/*
 * Feeds interstitial results into the given storage controller through the shared sink adapter.
 */
package ads.interstitial

import app.ads.display.ResultSinkAdapter

class InterstitialAdRegistry(
    adStorageController: InterstitialAdStorageController
) : ResultSinkAdapter<InterstitialAdResult>(adStorageController)
