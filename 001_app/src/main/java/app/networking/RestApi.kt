/*
 * Retrofit endpoints for the REST layer; each takes the route as an encoded path, so the caller's
 * string is inserted without further escaping. The three methods returning Response let the caller
 * inspect status codes, while getStream returns the raw body and sends no headers or query
 * parameters.
 */
package app.networking

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface RestApi {

    @POST("{path}")
    suspend fun postForm(
        @Path(encoded = true, value = "path") path: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryParams: Map<String, String>
    ): Response<ResponseBody>

    @POST("{path}")
    suspend fun postJson(
        @Path(encoded = true, value = "path") path: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryParams: Map<String, String>,
        @retrofit2.http.Body body: RequestBody
    ): Response<ResponseBody>

    @retrofit2.http.GET("{path}")
    suspend fun get(
        @Path(encoded = true, value = "path") path: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryParams: Map<String, String>
    ): Response<ResponseBody>

    @retrofit2.http.GET("{path}")
    suspend fun getStream(@Path(encoded = true, value = "path") path: String): ResponseBody
}
