/*
 * Adapts ExternalNetworkingService to the NetworkingService contract. fetch converts the HTTP
 * method enum and passes every other argument through unchanged. It returns the response stream
 * and turns HTTP failures into AdsNetworkException.
 */
package inventory.networking

import app.ads.api.network.AdsNetworkException
import app.ads.api.network.HttpMethod
import app.network.query.ExternalNetworkingService
import com.ixtenix.inventory.api.o7.NetworkingService
import java.io.InputStream

class InventoryNetworkingService(
    private val externalNetworkingService: ExternalNetworkingService
) : NetworkingService {
    override suspend fun fetch(
        method: HttpMethod,
        route: String,
        version: String,
        headers: Map<String, String>,
        queryParams: Map<String, String>,
        body: String?
    ): InputStream {
        return try {
            // The when is exhaustive over GET and POST, so adding a method means adding a branch
            // here.
            val httpMethod = when (method) {
                HttpMethod.GET -> ExternalNetworkingService.HttpMethod.GET
                HttpMethod.POST -> ExternalNetworkingService.HttpMethod.POST
            }
            externalNetworkingService.fetch(httpMethod, route, version, headers, queryParams, body)
        } catch (e: ExternalNetworkingService.HttpException) {
            // Keeps the status code, and a null message becomes an empty string; other exception
            // types propagate as they are.
            throw AdsNetworkException(statusCode = e.statusCode, message = e.message.orEmpty())
        }
    }
}
