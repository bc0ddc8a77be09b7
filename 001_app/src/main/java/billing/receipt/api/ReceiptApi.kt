/*
 * Retrofit interface that POSTs a prepared request body and query parameters to the receipts
 * endpoint. It suspends until the decoded VerificationResponse arrives.
 */
package billing.receipt.api

import com.ixtenix.felis.billing.core.verification.VerificationResponse
import okhttp3.RequestBody
import retrofit2.http.Body as a
import retrofit2.http.POST as m
import retrofit2.http.QueryMap as s

interface ReceiptApi {

    @m("/rest/receipts/v2/users")
    suspend fun verifyReceipt(
        @a body: RequestBody,
        @s queryParams: Map<String, String>
    ): VerificationResponse
}
