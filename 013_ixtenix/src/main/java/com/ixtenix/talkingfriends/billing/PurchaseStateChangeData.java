/*
 * An immutable payload for BILLING_PURCHASE_STATE_CHANGE. All three fields are fixed in the
 * constructor.
 */
package com.ixtenix.talkingfriends.billing;

/**
 * One change of a purchase: the product and its new state.
 */
public class PurchaseStateChangeData {

    private final PurchaseManager.PurchaseState purchaseState;
    private final String productId;
    /**
     * ChinaPurchaseManager fills this with System.currentTimeMillis() when it reports the change,
     * so it holds epoch milliseconds of the report.
     */
    private final long purchaseTime;

    public PurchaseStateChangeData(PurchaseManager.PurchaseState purchaseState, String productId, long purchaseTime) {
        this.purchaseState = purchaseState;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
    }

    public PurchaseManager.PurchaseState getPurchaseState() {
        return purchaseState;
    }

    public String getProductId() {
        return productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
