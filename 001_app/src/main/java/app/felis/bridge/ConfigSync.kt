/*
 * Exposes blocking getters that Java can call, each reading one value from ServiceLocator.config
 * inside runBlocking with a 2000 ms timeout wrapper. The wrapper returns Any?, so each result is
 * cast to its expected nullable type, and a value of another type throws ClassCastException.
 */
package app.felis.bridge

import app.analytics.factory.ServiceLocator
import app.remote.config.model.ConfigBaseUrls
import app.remote.config.model.ConfigCountryInfo
import app.remote.config.model.DeviceInfo
import kotlinx.coroutines.runBlocking

object ConfigSync {

    @JvmStatic
    fun loadDeviceInfo(): DeviceInfo? {
        // runBlocking holds the calling thread until the wrapped read returns.
        return runBlocking {
            BlockingTimeoutLambda { ServiceLocator.config.getDeviceInfo() }.invoke()
        } as DeviceInfo?
    }

    @JvmStatic
    fun loadCountryInfo(): ConfigCountryInfo? {
        return runBlocking {
            BlockingTimeoutLambda { ServiceLocator.config.getCountryInfo() }.invoke()
        } as ConfigCountryInfo?
    }

    @JvmStatic
    fun loadRawConfig(): String? {
        return runBlocking {
            BlockingTimeoutLambda { ServiceLocator.config.getRawConfig() }.invoke()
        } as String?
    }

    @JvmStatic
    fun loadBaseUrls(): ConfigBaseUrls? {
        return runBlocking {
            BlockingTimeoutLambda { ServiceLocator.config.getBaseUrls() }.invoke()
        } as ConfigBaseUrls?
    }

    @JvmStatic
    fun loadTimestamp(): Long? {
        return runBlocking {
            BlockingTimeoutLambda { ServiceLocator.config.getTimestamp() }.invoke()
        } as Long?
    }
}
