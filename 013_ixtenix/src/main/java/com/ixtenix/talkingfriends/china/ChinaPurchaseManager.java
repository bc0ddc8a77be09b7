package com.ixtenix.talkingfriends.china;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.bradedex.mao.billing.util.IAPSample;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryEvent;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;
import com.ixtenix.talkingfriends.billing.PurchaseManager;
import com.ixtenix.talkingfriends.billing.PurchaseStateChangeData;
import com.ixtenix.talkingfriends.billing.impl.BillingPreferences;
import com.quanorix.Initialization;
import com.quanorix.LoginListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The purchase manager of the China channel builds. It keeps the activity, the event bus, the
 * channel's billing settings and the price list (assets/iap_price_list.json), creates the order on
 * the user center for a signed-in account, and reports each purchase change on the bus
 * (BILLING_PURCHASE_STATE_CHANGE) and to BigQuery. The channel's subclass signs in, pays and exits
 * through its SDK.
 */
public abstract class ChinaPurchaseManager extends PurchaseManager implements EventListener {

    private static final String TAG = "ChinaPurchaseManager";

    protected Activity activity;
    protected EventBus eventBus;
    protected BigQueryTracker bigQueryTracker;
    protected BillingPreferences preferences;
    protected Map<String, Map<String, String>> priceList = Collections.emptyMap();
    /** The channel's name in the billing analytics events. */
    protected String ANALYTICS_BILLING_PARAM_KEY;
    protected boolean isBillingInitialized;
    protected String lastTransaction_iapId;
    private volatile String openId = "";

    @Override
    public void init(Activity activity, EventBus eventBus, BigQueryTracker bigQueryTracker) {
        this.activity = activity;
        this.eventBus = eventBus;
        this.bigQueryTracker = bigQueryTracker;
        preferences = new BillingPreferences();
        preferences.load(activity);
        try {
            priceList = IAPSample.getPriceList(activity);
        } catch (Exception e) {
            Log.w(TAG, "No price list", e);
        }
        Initialization.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String mode, String accountName, int accountType, String id, String accessToken) {
                openId = id == null ? "" : id;
            }

            @Override
            public void onLogoutSuccess() {
                openId = "";
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }

    @Override
    public boolean buy(String iapId) {
        return buy(iapId, null);
    }

    @Override
    public boolean buy(String iapId, String developerPayload) {
        lastTransaction_iapId = iapId;
        return true;
    }

    /**
     * Asks the user center for an order of the product; its id comes to the listener set with
     * Initialization.setCreateOrderListener. Without a signed-in account the login opens instead
     * and false is returned, as for a product that is not in the price list.
     */
    protected boolean goToLaunchPurchase(String iapId) {
        Map<String, String> product = priceList.get(iapId);
        if (product == null) {
            Log.w(TAG, "Unknown product " + iapId);
            return false;
        }
        if (TextUtils.isEmpty(openId)) {
            Initialization.showLogin(activity);
            return false;
        }
        String orderId = new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date())
                + activity.getSharedPreferences("prefs", 0).getString("uH", null);
        int amount = Integer.parseInt(product.get("price")) * 100;
        Initialization.launchPurchase(iapId, orderId, "", amount, "CNY", 1, "1", openId, "Tom",
                (int) System.currentTimeMillis(), 1, 0, product.get("name"));
        return true;
    }

    /** The order id ("order_id") of the user center's order answer. */
    protected String getOrderId(String result) {
        try {
            return new JSONObject(result).getString("order_id");
        } catch (JSONException e) {
            Log.w(TAG, "No order id in " + result, e);
            return null;
        }
    }

    protected void purchaseStateChange(PurchaseState state, String iapId) {
        if (bigQueryTracker != null) {
            bigQueryTracker.addEvent(BigQueryEvent.Builder.createBuilder("billing", "purchase-state")
                    .setP1(ANALYTICS_BILLING_PARAM_KEY).setP2(iapId).setP5(state.name()).build(activity));
        }
        eventBus.fireEvent(BILLING_PURCHASE_STATE_CHANGE,
                new PurchaseStateChangeData(state, iapId, System.currentTimeMillis()));
    }

    @Override
    public void onEvent(int eventId, Object eventData) {
        Log.d(TAG, "event " + eventId);
    }

    /** Channel products are delivered when paid; the store keeps nothing to consume. */
    @Override
    public void consume(String iapId) {
        Log.d(TAG, "consume " + iapId);
    }

    @Override
    public boolean isBillingAvailable() {
        return isBillingInitialized;
    }

    /** The price of the price list in yuan; null for an unknown product. */
    @Override
    public String getPrice(String iapId) {
        Map<String, String> product = priceList.get(iapId);
        return product == null ? null : "¥" + product.get("price");
    }

    @Override
    public void checkBillingSupported(List<String> productIds) {
        if (isBillingInitialized) {
            eventBus.fireEvent(BILLING_BECOMES_AVAILABLE);
        }
    }
}
