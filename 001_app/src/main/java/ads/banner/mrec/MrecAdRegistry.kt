/*
 * Binds ResultSinkAdapter to the MREC result storage and adds no behavior.
 */
package ads.banner.mrec

import app.ads.display.ResultSinkAdapter

class MrecAdRegistry(adStorageController: MrecAdUnitResultFactory) : ResultSinkAdapter<MrecAdUnitResult>(adStorageController) {
}
