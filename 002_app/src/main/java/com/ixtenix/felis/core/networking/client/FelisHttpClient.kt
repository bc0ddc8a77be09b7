/*
 * Runs an HTTP request and maps the response to the given type, possibly as null. HttpException
 * keeps only the cause's message, not the cause.
 */
package com.ixtenix.felis.core.networking.client

import felis.networking.client.HttpRequest
import felis.networking.client.RequestConfig

interface FelisHttpClient {

    suspend fun <T : Any> execute(httpRequest: HttpRequest, responseType: Class<T>, configure: (RequestConfig.() -> Unit)? = null): T?

    class HttpException(exception: Throwable) : Exception(exception.message)
}
