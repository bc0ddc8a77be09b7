package app.platform.legacy.grid

import app.analytics.factory.ServiceLocator
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The grid data the engine loads: the remote config's raw response, as last parsed. Blocks the
 * calling thread for at most 2 seconds while the config finishes loading; empty when there is
 * none yet.
 */
fun getRawData(): String =
    runBlocking { withTimeoutOrNull(2000L) { ServiceLocator.config.getRawConfig() } } ?: ""
