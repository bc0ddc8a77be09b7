package app.networking

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response as b0
import retrofit2.http.HeaderMap as i_2
import retrofit2.http.POST as m
import retrofit2.http.Path as q_2
import retrofit2.http.QueryMap as s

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
        @retrofit2.http.Body body: RequestBody
    ): b0<ResponseBody>

    @retrofit2.http.GET("{path}")
    suspend fun get(
        @q_2(encoded = true, value = "path") path: String,
        @i_2 headers: Map<String, String>,
        @s queryParams: Map<String, String>
    ): b0<ResponseBody>

    /**
     * Unlike the others, this takes no headers or query params and returns the ResponseBody
     * itself.
     */
    @retrofit2.http.GET("{path}")
    suspend fun getStream(@q_2(encoded = true, value = "path") path: String): ResponseBody
}
