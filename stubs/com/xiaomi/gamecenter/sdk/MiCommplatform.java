// Stand-in for the Xiaomi game center SDK (outside channel SDK): start keeps the app identity, sign-in answers as a guest account once started, pay answers unpaid, order queries know only the unpaid orders, exit is a plain dialog; results come on the main thread.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.pay.QueryOrderCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    /** Sign-in before Init. */
    public static final int LOGIN_NOT_STARTED = -1;
    public static final int PAY_FAILED = -18003;
    public static final int PAY_CANCELED = -18004;
    public static final int EXIT = 10001;
    public static final int STAY = 10002;
    /** Order query of an order this SDK never took. */
    public static final int ORDER_UNKNOWN = -1;

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static MiAppInfo appInfo;
    private static Context appContext;
    private static boolean needCheckPayment = true;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    private boolean userAgreed;
    private MiAccountInfo account;

    public static void setNeedCheckPayment(boolean check) {
        needCheckPayment = check;
    }

    public static void Init(Context context, MiAppInfo info, final OnInitProcessListener listener) {
        appContext = context.getApplicationContext();
        appInfo = info;
        INSTANCE.main.post(() -> {
            listener.finishInitProcess(new ArrayList<>(), 0);
            listener.onMiSplashEnd();
        });
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    /** A guest account kept per device: the same uid each time, a new session per sign-in. */
    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        if (appInfo == null || !userAgreed) {
            main.post(() -> listener.finishLoginProcess(LOGIN_NOT_STARTED, null));
            return;
        }
        SharedPreferences prefs = appContext.getSharedPreferences("mi_gamecenter_standin", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = "guest-" + UUID.randomUUID();
            prefs.edit().putString("uid", uid).apply();
        }
        final MiAccountInfo signedIn = new MiAccountInfo(uid, UUID.randomUUID().toString());
        account = signedIn;
        main.post(() -> listener.finishLoginProcess(LOGIN_SUCCESS, signedIn));
    }

    /**
     * No payment goes through here: the user leaves the pay screen and the order is kept as
     * unpaid. An order with no product code is refused.
     */
    public void miUniPay(Activity activity, MiBuyInfo info, final OnPayProcessListener listener) {
        if (info.getProductCode() == null) {
            main.post(() -> listener.finishPayProcess(PAY_FAILED));
            return;
        }
        orders.put(info.getCpOrderId(), "WAIT_BUYER_PAY");
        main.post(() -> listener.finishPayProcess(PAY_CANCELED));
    }

    public void queryOrderStatus(String cpOrderId, final QueryOrderCallback callback) {
        final String status = orders.get(cpOrderId);
        main.post(() -> {
            if (status == null) {
                callback.onError(ORDER_UNKNOWN);
            } else {
                callback.queryResult(status);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", (dialog, which) -> listener.onExit(EXIT))
                .setNegativeButton("Stay", (dialog, which) -> listener.onExit(STAY))
                .show());
    }

    public void onMainActivityDestory() {
        account = null;
    }
}
