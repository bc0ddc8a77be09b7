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
}
