// Stand-in for the Vivo union SDK (outside channel SDK): sign-in answers as a guest who is not verified by real name, payment answers unpaid (nothing is ever missed or delivered), and the exit question is a plain dialog.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {
    /** Result code of a payment that was not made. */
    public static final int PAY_UNPAID = -2;
    /** Code of a sign-in asked for before the SDK was started. */
    public static final int NOT_INITIALISED = -3;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String appId;
    private static boolean privacyAgreed;
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderHandler;

    public static void initSdk(Application application, String id, boolean debug, VivoConfigInfo configInfo) {
        appId = id;
        privacyAgreed = privacyAgreed || (configInfo != null && configInfo.isPassPrivacy());
    }

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderHandler = handler;
    }

    public static void login(Activity activity) {
        final VivoAccountCallback callback = accountCallback;
        if (callback == null) {
            return;
        }
        MAIN.post(() -> {
            if (appId == null || !privacyAgreed) {
                callback.onVivoAccountLogout(NOT_INITIALISED);
                return;
            }
            callback.onVivoAccountLogin("Guest", "guest-" + appId, "guest-token-" + appId);
        });
    }

    public static void payV2(Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        MAIN.post(() -> callback.onVivoPayResult(PAY_UNPAID, new OrderResultInfo(null, payInfo.getCpOrderNo())));
    }

    /** No order is ever paid here, so none is missed: the handler gets an empty list. */
    public static void queryMissOrderResult(String openId) {
        final MissOrderEventHandler handler = missOrderHandler;
        if (handler != null) {
            MAIN.post(() -> handler.process(new ArrayList<OrderResultInfo>()));
        }
    }

    /** Nothing is paid here, so no delivered order is left to clear. */
    public static void reportOrderComplete(List<String> transNos, boolean isMiss) {
    }

    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        MAIN.post(() -> callback.onGetRealNameInfoSucc(false, 0));
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (d, w) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (d, w) -> callback.onExitCancel())
                .setCancelable(false)
                .show();
    }
}
