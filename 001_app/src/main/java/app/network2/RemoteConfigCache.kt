package app.network2

import felis.logging.LoggerHolder
import app.platform.info.AppSettings
import servicediscovery.DiscoveryStore
import com.ixtenix.felis.core.networking.cache.StorageCache
import dagger.Lazy
import org.slf4j.MarkerFactory

/**
 * Manages cached remote configuration data with automatic invalidation on app upgrade.
 *
 * Loads the cached config string when the app version has not changed,
 * otherwise clears cache, metadata, and service discovery data.
 *
 * @param cache storage cache for persisted config data
 * @param metadata update metadata tracking versions and timestamps
 * @param environmentInfo provider for current application environment info
 * @param serviceDiscovery provider for service discovery data store
 */
internal class RemoteConfigCache(
    val storageCache: StorageCache,
    val metadata: RemoteConfigMetadata,
    private val environmentInfo: Lazy<AppSettings>,
    private val serviceDiscovery: Lazy<DiscoveryStore>
) {
    private val logger = LoggerHolder.logger()

    /**
     * Any mismatch between sessionTime and the stored versionCode wipes the config entry, metadata
     * and discovery data, then returns true. The stored value is not written here, so this repeats
     * until versionCode is set to match.
     */
    suspend fun invalidateIfUpgraded(): Boolean {
        val currentVersion = environmentInfo.get().getSessionTime()
        val cachedVersion = metadata.versionCode
        if (currentVersion == cachedVersion) {
            return false
        }

        logger.debug(MarkerFactory.getMarker("RemoteConfig"), "App upgrade detected, remove config cache")
        storageCache.delete("remoteConfig")
        metadata.clear()
        serviceDiscovery.get().clear()
        return true
    }
    
    /**
     * Returns null after invalidation, when nothing is cached, or when any step throws; failures
     * are logged, not rethrown.
     */
    suspend fun loadCache(): String? {
        logger.debug(MarkerFactory.getMarker("RemoteConfig"), "Start loading cache...")
        try {
            val cacheInvalidated = invalidateIfUpgraded()
            // The entry was just removed, so the read is skipped.
            if (cacheInvalidated)
                return null

            val cacheEntry = storageCache.getEntry("remoteConfig")
            val configData =  cacheEntry?.readData()
            if (configData != null)
                logger.debug(MarkerFactory.getMarker("RemoteConfig"), "Cache loaded")
            else
                logger.debug(MarkerFactory.getMarker("RemoteConfig"), "Cache is empty")
            return configData
        } catch (throwable: Throwable) {
            logger.error(MarkerFactory.getMarker("RemoteConfig"), "Loading cache failed", throwable)
        }
        return null
    }
}
