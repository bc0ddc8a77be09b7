package com.ixtenix.talkingfriends.billing;

import android.app.Activity;

import com.braletor.engine_common.event.EventBus;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;

import java.util.List;

/**
 * The in-app purchase manager of a channel. Results go out on the event bus: BILLING_BECOMES_AVAILABLE
 * (-200) once billing works, BILLING_PURCHASE_STATE_CHANGE (-202) with a PurchaseStateChangeData
 * for each purchase.
 */
public abstract class PurchaseManager {

    public static final int BILLING_BECOMES_AVAILABLE = -200;
    public static final int BILLING_PURCHASE_STATE_CHANGE = -202;

    public enum PurchaseState {
        PURCHASED, CANCELED, REFUNDED, ERROR
    }

    public abstract void init(Activity activity, EventBus eventBus, BigQueryTracker bigQueryTracker);

    public abstract boolean buy(String iapId);

    public abstract boolean buy(String iapId, String developerPayload);

    public abstract void consume(String iapId);

    public abstract boolean isBillingAvailable();

    /**
     * The price as the store shows it; null for an unknown product.
     */
    public abstract String getPrice(String iapId);

    public abstract void checkBillingSupported(List<String> productIds);

    /**
     * Leaves the game through the channel's exit screen; false when the channel has none.
     */
    public abstract boolean quitWithCustomAd();
}
