package com.ixtenix.inventory.api.o7

import app.ads.api.network.HttpMethod
import java.io.InputStream

/**
 * Suspending, so it must be called from a coroutine; only method and url are required.
 */
interface NetworkingService {
    /**
     * Makes HTTP request to given [url] using [method].
     */
    suspend fun fetch(
        method: HttpMethod,
        url: String,
        contentType: String? = null,
        headers: Map<String, String> = mapOf(),
        query: Map<String, String> = mapOf(),
        body: String? = null
    ): InputStream

    /**
     * The form the ads SDK calls: query parameters and headers by name, and the id of the request
     * for the service to sign it with, which goes where the other form takes the body.
     */
    suspend fun fetch(
        method: HttpMethod,
        url: String,
        queryParams: Map<String, String> = mapOf(),
        headers: Map<String, String> = mapOf(),
        encoderId: String? = null
    ): InputStream = fetch(method, url, null, headers, queryParams, encoderId)
}
