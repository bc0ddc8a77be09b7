/*
 * Adapts the compliance networking interface to RestClient by mapping the HTTP method and turning
 * RestClient response errors into NetworkException.
 */
package app.wrapper

import f.l.a.api.net.http.HttpMethod
import f.l.a.api.net.http.NetworkException
import app.networking.RestClient
import com.ixtenix.compliance.api.service.networking.NetworkingService
import java.io.InputStream

class ExternalNetworkingAdapter(private val externalNetworking: RestClient) : NetworkingService {
    override suspend fun fetch(
        method: HttpMethod,
        url: String,
        tag: String?,
        headers: Map<String, String>,
        params: Map<String, String>,
        body: String?
    ): InputStream {
        try {
            // RestClient takes body, params and headers in that order, unlike the order of fetch's
            // parameters.
            return externalNetworking.requestStream(
                when (method) {
                    HttpMethod.GET -> RestClient.HttpMethod.GET
                    HttpMethod.POST -> RestClient.HttpMethod.POST
                },
                url,
                body,
                params,
                headers,
                null
            )
        } catch (e: RestClient.ResponseException) {
            // A null message becomes empty; other exceptions pass through unchanged.
            throw NetworkException(e.statusCode, e.message.orEmpty())
        }
    }
}
