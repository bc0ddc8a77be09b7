/*
 * Builds query parameters shared by requests. generateSignatureParams defaults its timestamp to
 * the current time in milliseconds.
 */
package com.ixtenix.felis.core.networking

import app.signature.SignatureType

interface CommonQueryParamsProvider {

    suspend fun getCommonParams(signatureType: SignatureType?): Map<String, Any>

    suspend fun generateSignatureParams(signatureType: SignatureType, timestamp: Long = System.currentTimeMillis()): Map<String, Any>

    fun getRequestParams(signatureType: SignatureType?, url: String): Map<String, Any>
}
