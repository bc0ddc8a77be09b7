/*
 * Adapts a RestClient to the NetworkingService contract: fetch maps the HTTP method onto the
 * client's own enum, forwards the request as a stream call and rethrows the client's response
 * errors as RequestException.
 */
package app.injection.loader

import app.ads.api.network.HttpMethod
import app.net.error.RequestException
import app.networking.RestClient
import com.ixtenix.inventory.api.o7.NetworkingService
import java.io.InputStream

class ExternalNetworkingAdapter(
    private val externalService: RestClient
) : NetworkingService {

    override suspend fun fetch(
        method: HttpMethod,
        url: String,
        name: String?,
        headers: Map<String, String>,
        params: Map<String, String>,
        body: String?
    ): InputStream {
        // The when is used as a value, so it must cover every HttpMethod; adding a method there
        // will not compile until it is mapped here.
        val restClientMethod = when (method) {
            HttpMethod.GET -> RestClient.HttpMethod.GET
            HttpMethod.POST -> RestClient.HttpMethod.POST
        }

        try {
            return externalService.requestStream(
                method = restClientMethod,
                path = url,
                jsonBody = name,
                headers = headers,
                queryParams = params,
                customSignature = body
            )
        } catch (e: RestClient.ResponseException) {
            // The status code is kept, and a null message becomes an empty string.
            throw RequestException(e.statusCode, e.message ?: "")
        }
    }

}
