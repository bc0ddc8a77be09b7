/*
 * Declares asynchronous verification, where a request goes in and the verification data comes back
 * through a callback rather than a return value.
 */
package app.billing.store

import app.billing.queue.PurchaseCallback
import billing.receipt.api.VerificationRequest
import com.ixtenix.felis.billing.api.Purchase

interface PurchaseVerifier {
    fun verify(request: VerificationRequest, callback: PurchaseCallback<Purchase.PurchaseVerificationData>)
}
