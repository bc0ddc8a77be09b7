package app.wrapper

import app.compliance.networking.HttpMethod
import app.compliance.networking.NetworkException
import app.networking.RestClient
import com.ixtenix.compliance.api.service.networking.NetworkingService
import java.io.InputStream

class ExternalNetworkingAdapter(private val externalNetworking: RestClient) : NetworkingService {
    override suspend fun request(
        method: HttpMethod,
        path: String,
        query: String,
        headers: Map<String, String>,
        parameters: Map<String, String>,
        body: String
    ): InputStream {
        try {
            return externalNetworking.requestStream(
                when (method) {
                    HttpMethod.GET -> RestClient.HttpMethod.GET
                    HttpMethod.POST -> RestClient.HttpMethod.POST
                },
                path,
                query,
                headers,
                parameters,
                body
            )
        } catch (e: RestClient.ResponseException) {
            // A null message becomes an empty string.
            throw NetworkException(e.statusCode, e.message.orEmpty())
        }
    }
}
