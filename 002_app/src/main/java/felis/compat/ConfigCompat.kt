/*
 * Exposes remote config values as plain synchronous top-level properties by wrapping each
 * suspending ConfigProvider call in a timed runBlocking. Nothing is cached, so every read fetches
 * again and blocks the reading thread until the call returns.
 */
package felis.compat

import app.sdk.core.config.ConfigProvider
import app.remoteconfig.model.DeviceInfo2
import app.sdk.core.config.remote.model.GeneralConfig
import app.sdk.core.config.remote.model.ServiceUrls
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

// Blocks the calling thread for at most 2 seconds while the suspending config call runs
private fun <T> runBlockingWithTimeout(block: suspend CoroutineScope.() -> T): T =
    runBlocking { withTimeout(2000L, block) }

/**
 * If a fetch outlasts the timeout, withTimeout throws TimeoutCancellationException out of the
 * getter instead of returning null.
 */
val deviceInfo: DeviceInfo2?
    get() = runBlockingWithTimeout { ConfigProvider.getConfig().getValues() }

val general: GeneralConfig
    get() = runBlockingWithTimeout { ConfigProvider.getConfig().getDefaults() }

val rawData: String?
    get() = runBlockingWithTimeout { ConfigProvider.getConfig().getString() }

val serviceUrls: ServiceUrls
    get() = runBlockingWithTimeout { ConfigProvider.getConfig().getFeatures() }

val timeStamp: Long?
    get() = runBlockingWithTimeout { ConfigProvider.getConfig().getLong() }
