/*
 * Runs one HTTP call on the injected dispatcher and returns the response body as an InputStream.
 * requestStream copies the caller's query parameters, adds signature parameters from the
 * common-params provider when a custom signature is given, then chooses the GET, JSON POST or form
 * POST endpoint of RestApi. Both dependencies are dagger.Lazy, so they are obtained only when a
 * request is made.
 */
package app.networking

import app.util.toStringMap
import app.signature.SignatureType
import felis.util.EmptyInputStream
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import java.io.InputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

@androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class RestClient(
    private val restApi: dagger.Lazy<RestApi>,
    private val commonQueryParamsProvider: dagger.Lazy<CommonQueryParamsProvider>,
    private val dispatcher: CoroutineDispatcher
) {

    class ResponseException(val statusCode: Int, message: String) : Exception(message)
    enum class HttpMethod {
        GET, POST
    }

    suspend fun requestStream(
        method: HttpMethod,
        path: String,
        jsonBody: String?,
        queryParams: Map<String, String>,
        headers: Map<String, String>,
        customSignature: String?
    ): InputStream = withContext(dispatcher) {
        // A fresh map leaves the caller's map untouched; signature entries added next replace
        // caller entries with the same keys.
        val mergedQueryParams = hashMapOf<String, String>()
        mergedQueryParams.putAll(queryParams)

        customSignature?.let {
            mergedQueryParams.putAll(commonQueryParamsProvider.get().generateSignatureParams(SignatureType.CustomSignatureType(it)).toStringMap())
        }

        val response = when (method) {
            HttpMethod.GET -> {
                // GET carries no body, so a JSON body is rejected before any request is sent.
                if (jsonBody != null) throw IllegalStateException("Non-body HTTP method cannot contain jsonBody.")
                restApi.get().get(path, headers, mergedQueryParams)
            }
            HttpMethod.POST -> {
                if (jsonBody != null) {
                    restApi.get().postJson(path, headers, mergedQueryParams, jsonBody.toRequestBody("application/json".toMediaTypeOrNull()))
                } else {
                    restApi.get().postForm(path, headers, mergedQueryParams)
                }
            }
        }

        // Any non-2xx status becomes ResponseException carrying the code and status message.
        if (!response.isSuccessful) {
            throw ResponseException(response.code(), response.message())
        }

        // A missing body yields an empty stream instead of null.
        response.body()?.source()?.inputStream() ?: EmptyInputStream()
    }

}
