/*
 * Defines one suspending HTTP call that takes a method, a URL, an optional tag, headers, params
 * and a body, and returns an InputStream.
 */
package com.ixtenix.compliance.api.service.networking

import f.l.a.api.net.http.HttpMethod
import java.io.InputStream

interface NetworkingService {
    suspend fun fetch(
        method: HttpMethod,
        url: String,
        tag: String? = null,
        headers: Map<String, String> = mapOf(),
        params: Map<String, String> = mapOf(),
        body: String? = null
    ): InputStream
}
