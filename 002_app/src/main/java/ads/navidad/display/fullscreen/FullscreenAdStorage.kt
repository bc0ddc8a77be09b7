/*
 * Fullscreen result storage backed by the fullscreen storage controller, with all behavior in the
 * base class.
 */
package ads.navidad.display.fullscreen

import navidad.mediation.display.BaseAdStorage

class FullscreenAdStorage(
    adStorageController: FullscreenAdStorageController
) : BaseAdStorage<FullscreenAdUnitResult>(adStorageController)
