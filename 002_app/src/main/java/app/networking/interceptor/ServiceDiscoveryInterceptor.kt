/*
 * Points requests for host localhost at the scheme and host of the discovery config's current base
 * URL, keeping their path and query. Requests to other hosts pass through untouched.
 */
package app.networking.interceptor

import app.servicediscovery.DiscoveryConfig
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class ServiceDiscoveryInterceptor(private val serviceDiscovery: DiscoveryConfig) :
        Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.url.host != "localhost") {
            return chain.proceed(request)
        }

        // The base URL is read on each request, so a change takes effect on the next call.
        // toHttpUrl throws if the string is not a valid URL.
        val baseUrl = serviceDiscovery.currentBaseUrl.toHttpUrl()
        val url = request.url.newBuilder()
                .scheme(baseUrl.scheme)
                .host(baseUrl.host)
                .build()

        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
    }
}
