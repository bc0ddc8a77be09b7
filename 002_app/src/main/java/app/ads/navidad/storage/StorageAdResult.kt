/*
 * Storage result that wraps a nullable NavidAdapter for the storage ad unit.
 */
package app.ads.navidad.storage

import app.ads.navidad.NavidAdapter
import navidad.mediation.storage.AdStorageResultBase

class StorageAdResult(adapter: NavidAdapter?) :
    AdStorageResultBase<NavidAdapter>(adapter)
