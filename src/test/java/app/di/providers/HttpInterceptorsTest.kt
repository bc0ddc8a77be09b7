/*
 * Builds the OkHttp client through OkHttpClientProvider and sends it two requests. A final fake
 * ContextInterceptor records each request and answers 200 with "{}", so no network is used.
 * Service discovery takes its base URL from the "FelisCore" preferences. The localhost request is
 * therefore sent to that host and port, with the common params and the user agent added. The
 * request to another host keeps its URL.
 */
package app.di.providers

import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.platform.info.AppSettings
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import j.j.c.f.q.interceptor.ContextInterceptor
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servicediscovery.PrefsStoreFactory
import servicediscovery.ServiceDiscovery

/**
 * The program's HTTP client sends a placeholder-host request to the discovered base host and port, with the
 * common query params and the user agent; a request to a real host keeps its URL.
 */
@RunWith(RobolectricTestRunner::class)
class HttpInterceptorsTest {

    @Test
    fun placeholderHostIsRewrittenAndGetsCommonParamsAndUserAgent() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val prefs = app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)
        // Committed before the discovery store is built so the store reads this base URL.
        prefs.edit().putString("ServiceDiscovery.appBaseUrl", "http://127.0.0.1:18080/config").commit()
        val discovery = PrefsStoreFactory { prefs }.get() as ServiceDiscovery
        val seen = mutableListOf<Request>()
        // Last in the chain: it records the request as earlier interceptors left it and returns a
        // response built in place.
        val last: ContextInterceptor = fake("intercept" to { args ->
            val chain = args[0] as Interceptor.Chain
            seen += chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{}".toResponseBody(null)).build()
        })
        val client = OkHttpClientProvider({ Executors.newFixedThreadPool(2).asCoroutineDispatcher() },
            { fake<AppSettings>("getUserAgentName" to value("mao/1.0 (app; android; 1) (gzip)")) },
            { discovery },
            { fake<CommonQueryParamsProvider>("getCommonParams" to value(mapOf("u" to "uid-1"))) },
            { listOf(last) }).get()

        // Each response is closed so the client releases the call.
        client.newCall(Request.Builder().url("http://localhost/rest/talkingFriends/v5?x=1").build()).execute().close()
        client.newCall(Request.Builder().url("https://other.example/a").build()).execute().close()

        // Only the scheme, host and port come from the base URL, and its "/config" path is not
        // used. The original path and query are kept, with u=uid-1 added after x=1.
        assertEquals("http://127.0.0.1:18080/rest/talkingFriends/v5?x=1&u=uid-1", seen[0].url.toString())
        assertEquals("mao/1.0 (app; android; 1) (gzip)", seen[0].header("User-Agent"))
        // A URL on a real host is left unchanged.
        assertEquals("https://other.example/a", seen[1].url.toString())
    }
}
