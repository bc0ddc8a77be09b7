/*
 * client() wires a real Retrofit and OkHttp stack through ServiceDiscoveryApiProvider into
 * RestClientFactory, with a fake CommonQueryParamsProvider and the IO dispatcher. Each test sends
 * requests to StandInServer on its fixed port and inspects what the server logged or what was
 * thrown.
 */
package app.networking

import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import app.di.providers.MoshiProvider
import app.di.providers.RetrofitProvider
import app.di.providers.ServiceDiscoveryApiProvider
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer

/**
 * The REST client as RestClientFactory builds it: requests reach the (stand-in) backend with the
 * caller's query params, JSON goes out as a POST body, and a failed response becomes a
 * ResponseException with its status code.
 */
@RunWith(RobolectricTestRunner::class)
class RestClientTest {
    private val server = StandInServer.start()
    private val base = "http://127.0.0.1:${StandInServer.PORT}"

    private fun client(): RestClient {
        val restApi = ServiceDiscoveryApiProvider(RetrofitProvider({ OkHttpClient() }, { MoshiProvider.get() }))
        val params: CommonQueryParamsProvider = fake()
        // The factory takes its dependencies as lambdas, and these tests build a fresh client for
        // every request.
        return RestClientFactory(restApi, { params }, { Dispatchers.IO }).get() as RestClient
    }

    @Test
    fun aJsonPostReachesTheBackendWithItsQueryParams() {
        server.clear()
        runBlocking {
            // The returned stream is closed at once, because only the request side is checked.
            client().requestStream(RestClient.HttpMethod.POST, "$base/restclient/post", "{\"a\":1}", mapOf("q" to "1"), emptyMap(), null).close()
        }

        // received matches the /restclient/ prefix here, and single() fails if the POST was logged
        // more or fewer than once.
        val request = server.received("/restclient/").single()
        assertEquals("POST", request.method)
        // The query holds exactly the caller's q=1.
        assertEquals("q=1", request.query)
        assertEquals("{\"a\":1}", request.body)
    }

    @Test
    fun aFailedResponseAndABodyOnGetAreRefused() {
        val failure = runCatching {
            runBlocking { client().requestStream(RestClient.HttpMethod.GET, "$base/restclient/missing", null, emptyMap(), emptyMap(), null) }
        }.exceptionOrNull()
        // A 404 from the server surfaces as a ResponseException carrying 404 instead of a returned
        // stream.
        assertEquals(404, (failure as RestClient.ResponseException).statusCode)

        val misuse = runCatching {
            runBlocking { client().requestStream(RestClient.HttpMethod.GET, "$base/restclient/x", "{}", emptyMap(), emptyMap(), null) }
        }.exceptionOrNull()
        // runCatching turns both failures into values; a body passed with GET fails with
        // IllegalStateException.
        assertTrue(misuse is IllegalStateException)
    }
}
