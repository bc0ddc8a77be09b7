package app.billing.queue

import com.ixtenix.felis.billing.api.Purchase

/**
 * A stored purchase as billing listeners see it. [id] is the transaction id, or product id and
 * token when the store gave none; a purchase stays refundable until its content was confirmed.
 */
data class BillingPurchaseImpl(
    val status: Purchase.PurchaseState,
    override val verificationData: Purchase.PurchaseVerificationData?,
    val isPendingAcknowledgement: Boolean,
    override val isAcknowledged: Boolean,
    val id: String
) : Purchase {
    override val transactionId: String
        get() = id
    override val state: Purchase.PurchaseState
        get() = status
    override val isRefundable: Boolean
        get() = !isPendingAcknowledgement
}
