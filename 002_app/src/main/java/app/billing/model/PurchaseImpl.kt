/*
 * Immutable value implementation of Purchase; as a data class, two instances are equal when all
 * five fields match.
 */
package app.billing.model

import com.ixtenix.felis.billing.api.Purchase

internal data class PurchaseImpl(
    override val state: Purchase.PurchaseState,
    override val verificationData: Purchase.PurchaseVerificationData?,
    override val isConfirmed: Boolean,
    override val isPromotional: Boolean,
    override val transactionId: String
) : Purchase
