/*
 * Factory that wraps each adapter in a DisplayAdResult and does nothing on dismissal.
 */
package app.ads.navidad.display

import app.ads.navidad.banner.NavidDisplayAdapter
import navidad.mediation.adapter.AdAdapter
import navidad.mediation.storage.AdResultFactory
import navidad.mediation.storage.AdStorageItem

/**
 * [AdStorageItem] [AdResultFactory] implementation.
 */
class DisplayResultFactory : AdResultFactory() {
    /**
     * This is a hard cast, so an adapter that is not a NavidDisplayAdapter throws
     * ClassCastException; StorageResultFactory uses a safe cast instead.
     */
    override fun createAdUnitResult(adAdapter: AdAdapter): AdStorageItem<*> = DisplayAdResult(adAdapter as NavidDisplayAdapter)

    override fun onAdDismissed(adAdapter: AdAdapter, time: Long) {

    }

}
