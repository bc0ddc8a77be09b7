package com.bradedex.mao.billing.usercenter;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.bradedex.mao.billing.util.BradedexServiceLoader;
import com.bradedex.mao.css.api.JkCustomSystem;
import com.quanorix.Initialization;
import com.quanorix.LoginListener;

/**
 * The channel account as the billing and the game screen see it: the signed-in open id (empty until
 * the channel SDK reports a login), the customer-service system, and the pay states reported to the
 * channel SDK. One per process.
 */
public class BradeDexUserCenter implements LoginListener {
    private static final String TAG = "JKMAO_BILLING_BradeDexUserCenter";

    /** The server time the game asks for (MaoActivity.getServerTime); null until one is known. */
    public static Object mServerTime;

    private static BradeDexUserCenter instance;

    private volatile String openId = "";
    private boolean listening;
    private JkCustomSystem customSystem;

    public static synchronized BradeDexUserCenter getInstance() {
        if (instance == null) {
            instance = new BradeDexUserCenter();
        }
        return instance;
    }

    /**
     * Starts following the channel account and finds the customer-service system. Later calls only
     * look the system up again; the account is followed once.
     */
    public synchronized void init(Activity activity, Lifecycle lifecycle) {
        if (!listening) {
            listening = true;
            Initialization.setLoginListener(this);
        }
        customSystem = BradedexServiceLoader.INSTANCE.loadImplementation(JkCustomSystem.class, activity);
    }

    public String getOpenId() {
        return openId;
    }

    public JkCustomSystem getBradedexCustomSystemIml() {
        return customSystem;
    }

    /**
     * Reports a pay state ("Reques", "Success", "Cancel" or "Fail") to the channel SDK.
     */
    public void PayState(String state, String productId, String amount, String orderId, String paramKey) {
        Log.d(TAG, "PayState " + state + " " + productId + " " + orderId);
        switch (state) {
            case "Reques":
                Initialization.payRequest(productId, amount, orderId, paramKey);
                break;
            case "Success":
                Initialization.paySuccess(productId, amount, orderId, paramKey);
                break;
            case "Cancel":
                Initialization.payCancel(productId, amount, orderId, paramKey);
                break;
            default:
                Initialization.payFail(productId, amount, orderId, paramKey);
                break;
        }
    }

    @Override
    public void onLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken) {
        this.openId = openId == null ? "" : openId;
    }

    @Override
    public void onLogoutSuccess() {
        openId = "";
    }

    @Override
    public void onError(int errorCode, String message) {
        Log.e(TAG, "login error " + errorCode + ": " + message);
    }
}
