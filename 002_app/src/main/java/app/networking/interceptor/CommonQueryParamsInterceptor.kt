/*
 * Adds the provider's common query parameters to requests whose host is localhost and passes
 * requests to any other host through unchanged. If the suspending provider takes longer than 20
 * seconds, a local 400 response is returned and the request is not sent.
 */
package app.networking.interceptor

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class CommonQueryParamsInterceptor(private val commonQueryParamsProvider: CommonQueryParamsProvider) :
        Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.url.host != "localhost") {
            return chain.proceed(request)
        }

        val urlBuilder = request.url.newBuilder()
        val params = try {
            // runBlocking holds the calling OkHttp thread until the provider returns or the
            // timeout cancels it.
            runBlocking {
                withTimeout(20000L) {
                    commonQueryParamsProvider.getCommonParams(null)
                }
            }
        } catch (e: TimeoutCancellationException) {
            // This response is built locally: it has an empty body and no call goes down the
            // chain.
            return Response.Builder().code(400)
                    .body("".toResponseBody(null)).protocol(Protocol.HTTP_1_1)
                    .message("Timeout while generating common query parameters.")
                    .request(chain.request()).build()
        }

        for ((key, value) in params) {
            // Each value is passed through toString, so 5 becomes "5". addQueryParameter appends,
            // so a key already in the URL ends up listed twice.
            urlBuilder.addQueryParameter(key, value.toString())
        }

        return chain.proceed(request.newBuilder().url(urlBuilder.build()).build())
    }
}
