package com.braletor.lib_billing.common;

import android.app.Activity;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.engine_common.utils.LogUtils;
import com.ixtenix.talkingtomcandyrun.TrackSdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of a channel's login and pay manager (named by lib_billing_reflex_class_name and created by
 * BillStartUp). initSdk registers it on the event bus for the game activity's lifecycle events and
 * the user-center results (1105 login, 1106 order, 1107 sign, 1108 login fail…), which the
 * subclass handles in onEvent.
 */
public abstract class CommonPurchase implements EventListener {
    /**
     * Events a channel manager listens to: activity lifecycle (-1…-13), app init (-1000), game
     * init and role info (1010…1012), user-center results (1105…1108).
     */
    private static final int[] EVENTS = {-1, -2, -3, -4, -5, -6, -9, -10, -12, -13, -1000,
            1010, 1011, 1012, 1105, 1106, 1107, 1108};

    /**
     * What a channel reports about its own account screens.
     */
    public interface PlatformListener {
        void onLoginError(String msg);

        void onLoginCancel();

        void onLogoutSuccess();

        void onLogoutError(String msg);

        void onExitGameSuccess();

        void onExitGameCanceled();
    }

    protected Activity mActivity;
    protected PlatformListener platformListener;
    protected LoginListener mLoginListener;
    protected PayListener mPayListener;
    /**
     * The user-center order id of the order being paid.
     */
    protected String mOrderId;

    public void initSdk(Activity activity) {
        mActivity = activity;
        for (int event : EVENTS) {
            EventBus.getInstance().removeListener(event, this);
            EventBus.getInstance().addListener(event, this);
        }
    }

    public void login() {
        LogUtils.d("CommonPurchase--login");
    }

    public void logout() {
        LogUtils.d("CommonPurchase--logout");
    }

    @Override
    public void onEvent(int eventType, Object data) {
        if (eventType == -6) {
            // The destroyed activity is no longer a valid host for the channel's screens.
            mActivity = null;
        } else if (eventType == -5 && data instanceof Activity) {
            mActivity = (Activity) data;
        }
    }

    /**
     * Runtime permissions the channel SDK needs before it starts.
     */
    public String[] getPermissions() {
        return new String[0];
    }

    /**
     * True when the channel config asks for the bradedex account when the channel login fails
     * (bradedex_login_on_platform_fail=1).
     */
    protected boolean shouldBradedexLoginOnPlatformFail() {
        return TrackSdkConfig.getInstance().shouldBradedexLoginOnPlatformFail();
    }

    public boolean isSupportPushVerify() {
        return false;
    }

    public boolean isSupportRealName() {
        return false;
    }

    /**
     * The channel's real-name state; a channel without one fails.
     */
    public void getVerificationInfo(VerificationInfoListener listener) {
        listener.verificationFail("not support", -1);
    }

    public void startVerifyActivity(VerificationInfoListener listener) {
        listener.verificationFail("not support", -1);
    }

    /**
     * The login result JSON that the game receives.
     */
    public String getLoginMessage(String accountName, String openId, String token, int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
            json.put("account_name", accountName);
            json.put("open_id", openId);
            json.put("access_token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The pay result JSON that the game receives.
     */
    public String getPayMessage(String iapId, String orderId, int code, String message) {
        return getPayMessage(iapId, orderId, code, message, "");
    }

    public String getPayMessage(String iapId, String orderId, int code, String message, String cpOrderId) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
            json.put("iap_id", iapId);
            json.put("order_id", orderId);
            json.put("cp_order_id", cpOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
