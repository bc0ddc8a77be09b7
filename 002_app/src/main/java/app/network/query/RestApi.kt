/*
 * Retrofit interface that sends a request to any relative path with per-call query and header
 * maps. encoded = true inserts the path as given, so its slashes and escapes are not encoded
 * again.
 */
package app.network.query

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.HeaderMap

interface RestApi {
    @GET("{path}")
    suspend fun get(
        @Path("path", encoded = true) path: String,
        @QueryMap queries: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    @POST("{path}")
    suspend fun post(
        @Path("path", encoded = true) path: String,
        @QueryMap queries: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    @POST("{path}")
    suspend fun postJson(
        @Path("path", encoded = true) path: String,
        @QueryMap queries: Map<String, String>,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Response<ResponseBody>

    /**
     * This method returns the body without a Response wrapper, so Retrofit throws its
     * HttpException on a non-2xx status instead of returning it.
     */
    @GET("{path}")
    suspend fun download(@Path("path", encoded = true) path: String): ResponseBody
}
