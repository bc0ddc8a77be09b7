/*
 * Result sink for rewarded results; all of its behavior comes from ResultSinkAdapter over the
 * RewardedAdResultFactory store.
 */
package ads.navidad.rewarded.standard

import app.ads.display.ResultSinkAdapter

class RewardedAdQueue(adStorageController: RewardedAdResultFactory) :
    ResultSinkAdapter<RewardedAdResult>(adStorageController)
