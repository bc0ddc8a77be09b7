/*
 * Creates fullscreen storage items and reports no ad events.
 */
package ads.navidad.display.fullscreen

import navidad.mediation.adapter.AdAdapter
import navidad.mediation.storage.BaseAdStorageController

class FullscreenAdStorageController : BaseAdStorageController() {
    /**
     * An adapter of another type becomes null, giving an item with no adapter.
     */
    override fun createAdUnitResult(adapter: AdAdapter?) = FullscreenAdUnitResult(adapter as? FullscreenAdapter)
    override fun reportAdEvent(adapter: AdAdapter?, requestTimestamp: Long): Unit = Unit
}
