/*
 * Adds provider-supplied query parameters only to requests whose host is localhost and passes
 * every other request on unchanged. The provider is queried inside runBlocking under withTimeout,
 * so the OkHttp calling thread waits for it; on timeout the chain is not proceeded.
 */
package j.j.c.f.q.interceptor

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import java.net.HttpURLConnection
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

internal class CommonQueryParamsInterceptor(private val queryParamsProvider: CommonQueryParamsProvider) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        if (request.url.host != "localhost") {
            return chain.proceed(request)
        }

        val httpUrlBuilder = request.url.newBuilder()

        val queryParams = try {
            runBlocking {
                withTimeout(TOKEN_REQUEST_TIMEOUT) {
                    queryParamsProvider.getCommonParams(null)
                }
            }

        } catch (e: TimeoutCancellationException) {
            // A local 400 response with an empty body and the original request is returned instead
            // of an exception; other exceptions from the provider are not caught.
            return Response.Builder()
                .code(HttpURLConnection.HTTP_BAD_REQUEST)
                .body("".toResponseBody(null))
                .protocol(Protocol.HTTP_1_1)
                .message("Timeout while generating common query parameters.")
                .request(chain.request())
                .build()
        }

        // addQueryParameter appends, so an existing parameter with the same name stays alongside
        // the added one.
        queryParams.forEach { (key, value) ->
            httpUrlBuilder.addQueryParameter(key, value.toString())
        }

        return chain.proceed(
            request.newBuilder()
                .url(httpUrlBuilder.build())
                .build()
        )
    }

    companion object {

        /**
         * Milliseconds for withTimeout, so 20_000L gives the provider 20 seconds.
         */
        private const val TOKEN_REQUEST_TIMEOUT = 20_000L
    }
}
