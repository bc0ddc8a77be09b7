package com.ixtenix.felis.billing.api

interface Purchase {
    val transactionId: String?

    val state: PurchaseState
    val isAcknowledged: Boolean
    val isRefundable: Boolean

    val verificationData: PurchaseVerificationData?

    /**
     * A purchase is free when its verification found that nothing was paid for it. A purchase not
     * verified yet, or with no price reported, counts as paid.
     */
    fun isFree(): Boolean = verificationData?.purchasePrice?.amount == 0.0

    enum class PurchaseState {
        Pending,
        Purchased
    }

    interface PurchaseVerificationData {
        val purchasePrice: PurchasePrice?
        val isValid: Boolean

        interface PurchasePrice {
            /**
             * amount is a bare Double; currencyCode may be null, leaving the currency unknown.
             */
            val amount: Double
            val currencyCode: String?
        }
    }
}
