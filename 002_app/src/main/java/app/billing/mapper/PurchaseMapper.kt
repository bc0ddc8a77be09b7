/*
 * Converts a store-side in-app purchase into a database Purchase record, merging in whatever an
 * already stored record for the same purchase holds.
 */
package app.billing.mapper

import j.j.c.e.b.database.ProcessorState
import j.j.c.e.b.database.VerificationState
import app.billing.model.InAppPurchase
import com.ixtenix.felis.billing.api.Purchase.PurchaseState
import com.ixtenix.felis.billing.core.database.Purchase

/**
 * If the stored state is BuyCompleted, the result stays BuyCompleted even when the store reports
 * Pending. With no stored record, or a stored BuyPending, a Pending store state gives BuyPending
 * and any other state gives BuyCompleted.
 */
internal fun InAppPurchase.mapToPurchase(
    payload: String?,
    existingPurchase: Purchase? = null
): Purchase {
    // A stored state is kept unless it is still pending
    val processorState = existingPurchase
        ?.processorState
        .takeUnless { it == null || it == ProcessorState.BuyPending }
        ?: if (state == PurchaseState.Pending) ProcessorState.BuyPending else ProcessorState.BuyCompleted
    // Id 0 marks a record not yet stored. The stored payload, verification state and verification
    // data take precedence, so mapping a known purchase again does not reset its verification.
    return Purchase(
        id = existingPurchase?.id ?: 0L,
        productId = productId,
        transactionId = orderId,
        token = purchaseToken,
        payload = existingPurchase?.payload ?: payload,
        processorState = processorState,
        verificationState = existingPurchase?.verificationState ?: VerificationState.Unverified,
        verificationData = existingPurchase?.verificationData,
        isPromotional = isPromotional,
        custom = customPurchaseJson
    )
}
