package com.braletor.unityCall;

import android.app.Activity;

import com.braletor.contract.CaptureScreenListener;
import com.braletor.engine_common.SdkImpl.PushImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;
import com.ixtenix.talkingtomcandyrun.TrackSdkConfig;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;

import java.io.File;

/**
 * The Unity game activity's calls into the wrapper: push start, login (with its in-progress flag),
 * the channel's sign, verify and order-query requests to the user center, and the recharge total
 * of the anti-addiction pay limit.
 */
public class UnityCallImpl {
    private static UnityCallImpl instance;
    /** True from showLogin until the login's result (success or error) arrives. */
    private static volatile boolean logining = false;
    private final Activity activity;
    private final UserCenterImpl userCenter = UserCenterImpl.getInstance();
    private CaptureScreenListener captureScreenListener;

    private UnityCallImpl(Activity activity) {
        this.activity = activity;
    }

    /** One instance per game activity: a new activity gets a new instance. */
    public static synchronized UnityCallImpl getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new UnityCallImpl(activity);
        }
        return instance;
    }

    public static boolean isLogining() {
        return logining;
    }

    public static void loginFinish() {
        logining = false;
    }

    /**
     * The same choice as MainActivity.setLoginListener: the user center's own login for the
     * bradedex billing build or when single or channel_type is "1", else the channel's login
     * (BillStartUp), whose account then signs in to the user center as a third-party login.
     */
    public void showLogin() {
        LogUtils.d("UnityCallImpl--showLogin");
        logining = true;
        if (BillStartUp.isBradedex || "1".equals(TrackSdkConfig.getInstance().get("single"))
                || "1".equals(TrackSdkConfig.getInstance().get("channel_type"))) {
            userCenter.showLogin(activity);
        } else {
            BillStartUp.login();
        }
    }

    public void initPush() {
        PushImpl.getInstance().initPush(activity);
    }

    public void registerPush() {
        PushImpl.getInstance().registerPush();
    }

    public void loginThirdAccount(String loginInfo) {
        userCenter.loginThirdAccount(loginInfo);
    }

    public void obtainSign(String signStr, String signType) {
        userCenter.obtainSign(signStr, signType);
    }

    public void commonPayVerify(String orderInfo) {
        userCenter.commonPayVerify(orderInfo);
    }

    public void renewPostCommonPayVerify(String extra) {
        userCenter.renewPostCommonPayVerify(extra);
    }

    public void queryOrder(String orderId) {
        userCenter.queryOrder(orderId);
    }

    /** A paid recharge counts towards the month's total of the pay limit. */
    public void purchaseSuccess(int money) {
        LimitUtils.getInstance().updateMothTotalMoney(money);
    }

    public int getRealCurrencyAmount() {
        return userCenter.getRealCurrencyAmount();
    }

    public void setCaptureScreenListener(CaptureScreenListener listener) {
        captureScreenListener = listener;
    }

    /**
     * The game's answer to MainActivity's "getCapture" (event -5000), called from the game's
     * script once it has written the capture to path: the listener set for that request hears
     * success when the file holds the image, else failure (event 1015 either way).
     */
    public void captureScreenResult(String path) {
        CaptureScreenListener listener = captureScreenListener;
        captureScreenListener = null;
        if (listener == null) {
            return;
        }
        if (path != null && new File(path).length() > 0) {
            listener.onGetCaptureScreenSucceed(path);
        } else {
            listener.onGetCaptureScreenFail(path);
        }
    }
}
