package billing.receipt.api

import com.ixtenix.felis.billing.core.verification.VerificationResponse
import okhttp3.RequestBody
import q.i0.a
import q.i0.m
import q.i0.s

/**
 * Suspends until the response arrives. Exceptions reach the caller, which catches them in
 * ReceiptVerifier.
 */
internal interface ReceiptApi {

    @m("/rest/receipts/v2/users")
    suspend fun verifyReceipt(
        @a body: RequestBody,
        @s queryParams: Map<String, String>
    ): VerificationResponse
}
