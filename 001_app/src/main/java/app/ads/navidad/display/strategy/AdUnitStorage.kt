/*
 * Result sink for displayed ad results, backed by the result factory store.
 */
package app.ads.navidad.display.strategy

import app.ads.display.ResultSinkAdapter

class AdUnitStorage(adStorageController: AdUnitResultFactory) :
    ResultSinkAdapter<DisplayedAdUnitResult>(adStorageController)
