package app.network.query

import androidx.annotation.RestrictTo
import app.signature.SignatureType
import app.signing.EmptyInputStream
import app.utils.toStringValues
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import dagger.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.InputStream

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class ExternalNetworkingService(
    private val restApi: Lazy<RestApi>,
    private val commonQueryParamsProvider: Lazy<CommonQueryParamsProvider>,
    private val dispatcher: CoroutineDispatcher
) {
    enum class HttpMethod {
        GET,
        POST,
    }

    class HttpException(val statusCode: Int, message: String) : java.lang.Exception(message)

    /**
     * Executes HTTP request defined by the [method] to the API [path].
     *
     * @param method HTTP method
     * @param path API path
     * @param jsonBody Optional JSON body or null if no body is provided
     * @param headers Map of headers
     * @param queries Map of query parameters
     * @param signatureMagic Optional magic keyword  used to generate request signature
     */
    suspend fun fetch(
        method: HttpMethod,
        path: String,
        jsonBody: String?,
        headers: Map<String, String>,
        queries: Map<String, String>,
        signatureMagic: String?
    ): InputStream = withContext(dispatcher) {
        /**
         * Caller headers go in first, so on a key clash the signature entries overwrite them.
         */
        val actualHeaders = HashMap<String, String>().apply {
            putAll(headers)
            if (signatureMagic != null) {
                val signature = commonQueryParamsProvider.get().generateSignatureParams(
                    SignatureType.CustomSignatureType(signatureMagic)
                )
                putAll(signature.toStringValues())
            }
        }
        val response = when (method) {
            HttpMethod.GET -> {
                // A GET with a body fails with IllegalStateException before any request is sent.
                check(jsonBody == null) { "Non-body HTTP method cannot contain jsonBody." }
                restApi.get().get(path, queries, actualHeaders)
            }
            HttpMethod.POST -> {
                // A POST with a null body goes through the body-less endpoint rather than sending
                // an empty JSON body.
                if (jsonBody != null) {
                    val requestBody = jsonBody.toRequestBody("application/json".toMediaTypeOrNull())
                    restApi.get().postJson(path, queries, actualHeaders, requestBody)
                } else {
                    restApi.get().post(path, queries, actualHeaders)
                }
            }
        }
        /**
         * Any non-2xx response is thrown with its status code and message, and the body is not
         * read.
         */
        if (!response.isSuccessful) {
            throw HttpException(response.code(), response.message())
        } else {
            // A missing body becomes an empty stream, so callers always get a stream. Closing it
            // is their job.
            response.body()?.source()?.inputStream() ?: EmptyInputStream()
        }
    }
}
