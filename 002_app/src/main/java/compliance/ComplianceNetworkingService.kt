/*
 * Adapts the compliance library's networking interface to the app's `ExternalNetworkingService`.
 * The single method maps the HTTP method enum and passes every other argument through unchanged.
 * The external HTTP error becomes a `NetworkException` with the same status code and message.
 */
package compliance

import app.network.query.ExternalNetworkingService
import com.ixtenix.compliance.api.service.networking.NetworkingService
import lib.shared.compliance.api.net.http.HttpMethod
import f.l.a.api.net.http.NetworkException
import java.io.InputStream

internal class ComplianceNetworkingService(private val externalService: ExternalNetworkingService) : NetworkingService {

    override suspend fun fetch(
        method: HttpMethod,
        baseUrl: String,
        path: String,
        headers: Map<String, String>,
        params: Map<String, String>,
        body: String
    ): InputStream {
        return try {
            // The `when` is exhaustive over `GET` and `POST`, so adding a method value requires a
            // mapping here.
            val mappedMethod = when (method) {
                HttpMethod.GET -> ExternalNetworkingService.HttpMethod.GET
                HttpMethod.POST -> ExternalNetworkingService.HttpMethod.POST
            }
            externalService.fetch(mappedMethod, baseUrl, path, headers, params, body)

        } catch (e: ExternalNetworkingService.HttpException) {
            // A null message becomes an empty string, and other exception types propagate
            // unchanged.
            throw NetworkException(e.statusCode, e.message.orEmpty())
        }
    }

}
