/*
 * Wraps adapters into StorageAdResult items and ignores dismissal.
 */
package app.ads.navidad.storage

import app.ads.navidad.NavidAdapter
import navidad.mediation.adapter.AdAdapter
import navidad.mediation.storage.AdResultFactory
import navidad.mediation.storage.AdStorageItem

class StorageResultFactory : AdResultFactory() {
    /**
     * Safe cast: a null adapter, or one that is not a NavidAdapter, yields a result holding null
     * instead of throwing.
     */
    override fun createAdUnitResult(adAdapter: AdAdapter?): AdStorageItem<*> {
        return StorageAdResult(adAdapter as? NavidAdapter)
    }

    override fun onAdDismissed(adAdapter: AdAdapter?, time: Long) {
     //  NO OP
    }
}
