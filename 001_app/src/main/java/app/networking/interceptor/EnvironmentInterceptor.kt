package app.networking.interceptor

import app.platform.info.AppSettings
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the app's user agent name (application id, version, platform, library version) with every request.
 */
class EnvironmentInterceptor(private val environmentInfo: AppSettings) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", environmentInfo.getUserAgentName()).build())
}
