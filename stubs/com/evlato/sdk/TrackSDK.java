// Stand-in for the channel SDK plugin's entry class (outside code that LoadClass reaches by reflection): sign-in answers as a guest, an order is made for the signed-in account, pay answers unpaid, real-name verification refuses, an order's pay parameters are signed with an MD5 hex of their text (the channel's server and its secret can't be had here), replies go to the host's handler.
package com.evlato.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class TrackSDK {
    private static final String TAG = "TrackSDK";
    /** Codes of the stand-in's refusals. */
    public static final int UNPAID = 1001;
    public static final int VERIFICATION_UNAVAILABLE = 1002;
    public static final int SIGN_TYPE_UNSUPPORTED = 1003;

    public static TrackSDK sInstance;

    private final Context context;
    private final Handler handler;
    private final SharedPreferences prefs;
    private final List<LinkedList<?>> events = new ArrayList<>();
    private Activity activity;
    private String openId;
    private boolean singleGame;
    private String oaid;
    private String o7Uid;

    private TrackSDK(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.prefs = this.context.getSharedPreferences("evlato_standin", Context.MODE_PRIVATE);
    }

    public static void init(Context context, Handler handler) {
        sInstance = new TrackSDK(context, handler);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FIRST_RUN", !sInstance.prefs.getBoolean("ran", false));
        sInstance.prefs.edit().putBoolean("ran", true).apply();
        sInstance.send(309, bundle);
    }

    /** The top cutout of the current activity's window, as the SDK reports it. */
    public static String getPhoneNotchInfo() {
        int height = 0;
        Activity activity = sInstance != null ? sInstance.activity : null;
        if (activity != null && Build.VERSION.SDK_INT >= 28) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
            if (cutout != null) {
                height = cutout.getSafeInsetTop();
            }
        }
        try {
            return new JSONObject().put("has_notch", height > 0).put("notch_height", height).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public void onActivityCreate(Activity activity) {
        this.activity = activity;
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
        activity = null;
    }

    public void isSingleGame(boolean single) {
        singleGame = single;
    }

    public void setOAID(String oaid) {
        this.oaid = oaid;
    }

    public void setO7Uid(String uid) {
        o7Uid = uid;
    }

    /** Binds the O7 uid to the signed-in account, kept on this device under the account's open id. */
    public void bindO7UID(String uid) {
        prefs.edit().putString("o7_uid_" + openId, uid).apply();
    }

    /** A guest account kept on this device: the same open id on each login. */
    public static void showLogin(Activity activity) {
        if (sInstance != null) {
            sInstance.login(activity);
        }
    }

    private void login(Activity activity) {
        this.activity = activity;
        String guestId = prefs.getString("guest_open_id", null);
        boolean first = guestId == null;
        if (first) {
            guestId = "guest-" + UUID.randomUUID();
            prefs.edit().putString("guest_open_id", guestId).apply();
        }
        openId = guestId;
        Bundle bundle = new Bundle();
        bundle.putString("mode", "guest");
        bundle.putString("account_name", "Guest");
        bundle.putInt("account_type", 1);
        bundle.putString("open_id", guestId);
        bundle.putString("access_token", UUID.randomUUID().toString());
        bundle.putBoolean("isFirstLogin", first);
        send(200, bundle);
    }

    public void startUserCenter() {
        if (openId == null && activity != null) {
            login(activity);
        }
    }

    public void logout() {
        openId = null;
        send(400, new Bundle());
    }

    /**
     * The China billings' order form (iap id, cp order id, cp info, amount, currency, count, unit, open id, vip
     * level, submit time, server time, 0, goods name). For the signed-in account it names, the user center makes
     * an order (message 306) that a channel build pays through its channel; the plug-in's own pay answers unpaid
     * (304). Each build hears the answer it listens for (Initialization.setCreateOrderListener or setPayListener).
     */
    public void launchPurchase(String iapId, String cpOrderId, String cpInfo, int amount, String currency,
                               int count, String unit, String accountId, String vipLevel, int submitTime,
                               int serverTime, int mount, String goodsName) {
        if (openId != null && openId.equals(accountId)) {
            order(iapId, cpOrderId, cpInfo, amount, currency, goodsName);
        }
        unpaid();
    }

    public void launchPurchase(String roleId, String roleName, String serverId, int amount, String productName,
                               int count, String productsSetId, String priceName, String extraInfo, int isUnionCard,
                               int isPay, int mount, String custData, String extra) {
        unpaid();
    }

    /**
     * The wrapper's order form (iap id, cp order id, extra, amount, currency, server, role id and
     * name, role create time, role level, vip level, goods name). A channel account signed in
     * through loginThirdAccount gets an order (message 306) that its channel then pays; a guest's
     * purchase answers unpaid.
     */
    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
                               String realCurrencyType, int serverId, String roleId, String roleName,
                               int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        if (openId == null || !openId.startsWith("third-")) {
            unpaid();
            return;
        }
        order(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, goodsName);
    }

    private void order(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
                       String realCurrencyType, String goodsName) {
        Bundle bundle = new Bundle();
        try {
            bundle.putString("third_pay_message", new JSONObject().put("order_id", "JK" + System.currentTimeMillis())
                    .put("iap_id", iapId).put("cp_order_id", cpOrderId).put("extra_params", extraParams)
                    .put("real_currency_amount", realCurrencyAmount).put("real_currency_type", realCurrencyType)
                    .put("goods_name", goodsName).put("open_id", openId).toString());
            bundle.putInt("third_pay_code", 0);
        } catch (JSONException e) {
            bundle.putInt("third_pay_code", UNPAID);
            bundle.putString("third_pay_message", "order not created");
        }
        send(306, bundle);
    }

    public void toPay(String roleId, String roleName, String serverId, int currency, String subject, int count,
                      String productId, String priceName, String extraInfo, int isUnionCard, int isPay, int mount,
                      String custData) {
        unpaid();
    }

    /**
     * A channel account signs in to the user center as a third-party login: each channel account
     * (account_type and the uid in extra_str) keeps one user-center open id on this device.
     */
    public void loginThirdAccount(String info) {
        Bundle bundle = new Bundle();
        try {
            JSONObject login = new JSONObject(info);
            String uid = new JSONObject(login.getString("extra_str")).getString("uid");
            String key = "third_" + login.getInt("account_type") + "_" + uid;
            String thirdOpenId = prefs.getString(key, null);
            boolean first = thirdOpenId == null;
            if (first) {
                thirdOpenId = "third-" + UUID.randomUUID();
                prefs.edit().putString(key, thirdOpenId).apply();
            }
            openId = thirdOpenId;
            bundle.putInt("third_login_code", 0);
            bundle.putString("third_login_message", new JSONObject().put("open_id", thirdOpenId)
                    .put("access_token", UUID.randomUUID().toString()).put("is_first_login", first).toString());
        } catch (JSONException | NullPointerException e) {
            bundle.putInt("third_login_code", VERIFICATION_UNAVAILABLE);
            bundle.putString("third_login_message", "no channel account in the login: " + info);
        }
        send(305, bundle);
    }

    /** The guest account lives on this device only: cancelling it forgets the guest id and logs out. */
    public void cancelAccountData() {
        prefs.edit().remove("guest_open_id").apply();
        openId = null;
        sendResult(317, "cancel_account_data_code", "cancel_account_data_result", 0, "{\"code\":0,\"message\":\"account data cancelled\"}");
    }

    /** The guest's real-name state: not verified, with verification and limits on. */
    public void isRealNameVerification() {
        sendResult(314, "is_verification_code", "is_verification_result", 0, verificationState());
    }

    public void getVerificationInfo() {
        sendResult(313, "verification_info_code", "verification_info_result", 0, verificationState());
    }

    public void IdCardVerification(String name, String idCard) {
        refuseIdCard();
    }

    public void IdCardVerification(String name, String idCard, int type) {
        refuseIdCard();
    }

    public void startVerifyActivity() {
        sendResult(312, "verification_code", "verification_result", VERIFICATION_UNAVAILABLE,
                "real-name verification is not available");
    }

    public void thirdVerificationInfo(int carrierCode) {
        refuseThird();
    }

    public void thirdVerificationPi(String pi) {
        refuseThird();
    }

    /** The pay parameters (signStr) signed as the channel orders ask: md5 only, answered as {"code":0,"sign":hex}. */
    public void obtainSign(String signStr, String signType) {
        if (!"md5".equalsIgnoreCase(signType)) {
            sendResult(307, "third_sign_code", "third_sign_message", SIGN_TYPE_UNSUPPORTED, "unsupported sign type: " + signType);
            return;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(signStr.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            sendResult(307, "third_sign_code", "third_sign_message", 0,
                    new JSONObject().put("code", 0).put("sign", hex.toString()).toString());
        } catch (NoSuchAlgorithmException | JSONException e) {
            sendResult(307, "third_sign_code", "third_sign_message", SIGN_TYPE_UNSUPPORTED, "not signed: " + e);
        }
    }

    /** No payment ever succeeds here, so the record list is empty. */
    public void getPayRecord() {
        Bundle bundle = new Bundle();
        try {
            bundle.putString("GET_PAY_RECORD", new JSONObject().put("data", new JSONArray()).toString());
        } catch (JSONException e) {
            Log.e(TAG, "pay record", e);
        }
        send(320, bundle);
    }

    public void customizeEvent(LinkedList<?> event) {
        events.add(event);
        Log.d(TAG, "event " + event);
    }

    public void getBehaviourJump() {
        Log.d(TAG, "behaviour ping for " + openId);
    }

    private String verificationState() {
        try {
            return new JSONObject().put("code", 0).put("verified", false).put("verification_open", true)
                    .put("limit_open", true).put("verify_state", 0).put("age", 0).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private void unpaid() {
        Bundle bundle = new Bundle();
        bundle.putInt("pay_type", 1);
        bundle.putInt("pay_code", UNPAID);
        bundle.putString("pay_message", "unpaid");
        send(304, bundle);
    }

    private void refuseIdCard() {
        sendResult(316, "idcard_verification_code", "idcard_verification_result", VERIFICATION_UNAVAILABLE,
                "real-name verification is not available");
    }

    private void refuseThird() {
        sendResult(315, "third_verification_code", "third_verification_result", VERIFICATION_UNAVAILABLE,
                "real-name verification is not available");
    }

    private void sendResult(int what, String codeKey, String resultKey, int code, String result) {
        Bundle bundle = new Bundle();
        bundle.putInt(codeKey, code);
        bundle.putString(resultKey, result);
        send(what, bundle);
    }

    private void send(int what, Bundle bundle) {
        Message.obtain(handler, what, bundle).sendToTarget();
    }
}
