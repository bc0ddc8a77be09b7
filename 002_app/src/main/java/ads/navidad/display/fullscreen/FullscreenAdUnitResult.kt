/*
 * Fullscreen storage result holding a nullable fullscreen adapter, with all behavior inherited.
 */
package ads.navidad.display.fullscreen

import navidad.mediation.storage.AdUnitResultBase

class FullscreenAdUnitResult(
    adapter: FullscreenAdapter?
) : AdUnitResultBase<FullscreenAdapter?>(adapter)
