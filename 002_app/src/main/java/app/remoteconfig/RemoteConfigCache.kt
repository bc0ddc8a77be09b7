/*
 * Reads the cached remote config string from StorageCache. Before reading, it wipes the cache
 * entry, the metadata and the service discovery state if the AppInfo start timestamp differs from
 * the stored version code. A null result means there was an upgrade, no entry or a failure.
 */
package app.remoteconfig

import app.environment.AppInfo
import felis.logging.LoggerHolder
import app.servicediscovery.ServiceDiscovery
import com.ixtenix.felis.core.networking.cache.StorageCache
import org.slf4j.MarkerFactory

class RemoteConfigCache(
    private val cache: StorageCache,
    private val metadata: RemoteConfigMetaData,
    private val environmentInfo: dagger.Lazy<AppInfo>,
    private val serviceDiscovery: dagger.Lazy<ServiceDiscovery>
) {

    private val logger = LoggerHolder.logger

    suspend fun handleUpgrade(): Boolean {
        // Clear cache in case of update and don't get data from cache
        if (environmentInfo.get().getStartTimestamp() != metadata.getVersionCode()) {
            logger.debug(MarkerFactory.getMarker("RemoteConfig"), "App upgrade detected, remove config cache")
            // Returning true makes load() skip reading the entry it has just deleted.
            cache.delete(REMOTE_CONFIG_CACHE_ID)
            metadata.clear()
            serviceDiscovery.get().clear()
            return true
        }
        return false
    }

    suspend fun load(): String? {
        logger.debug(MarkerFactory.getMarker("RemoteConfig"), "Start loading cache...")
        // handleUpgrade runs inside the try, so its failures are also logged and turned into null.
        return try {
            if (handleUpgrade()) {
                return null
            }
            // A missing entry yields null without an exception.
            cache.getEntry(REMOTE_CONFIG_CACHE_ID)?.readData().also {
                if (it != null) logger.debug(MarkerFactory.getMarker("RemoteConfig"), "Cache loaded") else logger.debug(
                    MarkerFactory.getMarker("RemoteConfig"),
                    "Cache is empty"
                )
            }
        } catch (error: Throwable) {
            logger.error(MarkerFactory.getMarker("RemoteConfig"), "Loading cache failed", error)
            null
        }
    }

    companion object {
        private const val REMOTE_CONFIG_CACHE_ID = "remoteConfig"
    }

}
