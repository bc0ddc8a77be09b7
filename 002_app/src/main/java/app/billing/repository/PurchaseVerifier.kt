/*
 * Single-method functional interface that checks a verification request and delivers verification
 * data asynchronously through a callback.
 */
package app.billing.repository

import app.billing.purchase.ResultCallback
import app.billing.verification.PurchaseVerificationRequest
import com.ixtenix.felis.billing.api.Purchase

fun interface PurchaseVerifier {

    fun verify(
        request: PurchaseVerificationRequest,
        callback: ResultCallback<Purchase.PurchaseVerificationData>
    )
}
