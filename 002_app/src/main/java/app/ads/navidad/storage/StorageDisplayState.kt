/*
 * Display state for StorageAdResult items, built on a StorageResultFactory.
 */
package app.ads.navidad.storage

import navidad.mediation.control.AdDisplayStateBase

class StorageDisplayState(adStorageController: StorageResultFactory) :
    AdDisplayStateBase<StorageAdResult>(adStorageController)
