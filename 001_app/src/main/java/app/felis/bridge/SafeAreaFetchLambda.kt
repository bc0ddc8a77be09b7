/*
 * Callable wrapper that suspends on Config.getDeviceInfo and returns its result.
 */
package app.felis.bridge

import com.ixtenix.felis.core.config.Config

class SafeAreaFetchLambda {
    suspend operator fun invoke(config: Config) = config.getDeviceInfo()
}
