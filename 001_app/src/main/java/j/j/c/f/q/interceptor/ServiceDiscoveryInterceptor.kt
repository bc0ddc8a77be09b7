package j.j.c.f.q.interceptor

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import servicediscovery.ServiceDiscovery

class ServiceDiscoveryInterceptor(private val serviceDiscovery: ServiceDiscovery) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        // Only localhost placeholder URLs are rewritten; requests to real hosts are sent as they
        // are.
        if (request.url.host != "localhost") {
            return chain.proceed(request)
        }

        val discoveredUrl = serviceDiscovery.getBaseUrl().toHttpUrl()

        // The scheme, host and port are replaced; the path and query of the original URL are kept.
        val httpUrlBuilder = request.url.newBuilder()
            .scheme(discoveredUrl.scheme)
            .host(discoveredUrl.host)
            .port(discoveredUrl.port)

        return chain.proceed(request.newBuilder().url(httpUrlBuilder.build()).build())
    }

    companion object {
    }
}
