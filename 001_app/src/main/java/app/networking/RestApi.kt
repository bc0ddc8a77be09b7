package app.networking

import okhttp3.RequestBody
import okhttp3.ResponseBody
import q.b0
import q.i0.i_2
import q.i0.m
import q.i0.q_2
import q.i0.s

/**
 * Every call fills a single "{path}" template from the caller's path, so one interface serves any
 * route.
 */
interface RestApi {

    @m("{path}")
    suspend fun postForm(
        @q_2(encoded = true, value = "path") path: String,
        @i_2 headers: Map<String, String>,
        @s queryParams: Map<String, String>
    ): b0<ResponseBody>

    @m("{path}")
    suspend fun postJson(
        @q_2(encoded = true, value = "path") path: String,
        @i_2 headers: Map<String, String>,
        @s queryParams: Map<String, String>,
        @q.i0.a body: RequestBody
    ): b0<ResponseBody>

    @q.i0.e("{path}")
    suspend fun get(
        @q_2(encoded = true, value = "path") path: String,
        @i_2 headers: Map<String, String>,
        @s queryParams: Map<String, String>
    ): b0<ResponseBody>

    /**
     * Unlike the others, this takes no headers or query params and returns the ResponseBody
     * itself.
     */
    @q.i0.e("{path}")
    suspend fun getStream(@q_2(encoded = true, value = "path") path: String): ResponseBody
}
