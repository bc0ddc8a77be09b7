/*
 * Result sink for banner results; all of its behavior comes from ResultSinkAdapter over the
 * AdResultFactory store.
 */
package ads.navidad.legacy.standard

import app.ads.display.ResultSinkAdapter

class NavidadAdQueue(adStorageController: AdResultFactory) :
    ResultSinkAdapter<NavidadAdResult>(adStorageController)
