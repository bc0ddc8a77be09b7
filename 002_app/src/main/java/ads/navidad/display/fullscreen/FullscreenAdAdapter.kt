/*
 * Fullscreen adapter that only fixes the base adapter's result type to fullscreen results.
 */
package ads.navidad.display.fullscreen

import navidad.mediation.display.BaseAdAdapter
import navidad.mediation.storage.AdStorage

class FullscreenAdAdapter(
    adStorageController: AdStorage<FullscreenAdUnitResult>
) : BaseAdAdapter<FullscreenAdUnitResult>(adStorageController)
