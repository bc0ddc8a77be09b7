package com.braletor.lib_billing.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.ixtenix.talkingtomcandyrun.TrackSdkConfig;

/**
 * Entry of the channel billing: creates the channel manager named by lib_billing_reflex_class_name
 * (TrackSdkConfig.properties) and passes the game activity's login, pay and real-name calls to it.
 * With no channel manager configured the build is a bradedex one: login and pay go through the user
 * center alone.
 */
public class BillStartUp {
    public static boolean isBradedex = true;
    public static boolean isSupportPushVerify = false;
    public static boolean isSupportRealName = false;

    private static CommonPurchase sPurchase;
    private static LoginListener sLoginListener;
    private static PayListener sPayListener;

    private static final CommonPurchase.PlatformListener PLATFORM_LISTENER = new CommonPurchase.PlatformListener() {
        @Override
        public void onLoginError(String msg) {
            if (sLoginListener != null) {
                sLoginListener.loginFail(msg, -1);
            }
        }

        @Override
        public void onLoginCancel() {
            if (sLoginListener != null) {
                sLoginListener.loginFail("login cancel", -2);
            }
        }

        @Override
        public void onLogoutSuccess() {
            if (sLoginListener != null) {
                sLoginListener.logoutSuccess();
            }
        }

        @Override
        public void onLogoutError(String msg) {
            if (sLoginListener != null) {
                sLoginListener.logoutFail(msg, -1);
            }
        }

        @Override
        public void onExitGameSuccess() {
            LogUtils.d("BillStartUp--exit game");
        }

        @Override
        public void onExitGameCanceled() {
            LogUtils.d("BillStartUp--exit game canceled");
        }
    };

    /**
     * Reads the billing config and creates the channel manager once.
     */
    public static synchronized void initApplication(Application application) {
        TrackSdkConfig.getInstance().init(application);
        PlatformConfig.getInstance().init(application);
        if (sPurchase != null) {
            return;
        }
        String className = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");
        if (TextUtils.isEmpty(className)) {
            LogUtils.i("BillStartUp--no channel billing, bradedex build");
            return;
        }
        try {
            sPurchase = (CommonPurchase) Class.forName(className.trim()).newInstance();
        } catch (Exception e) {
            LogUtils.e("BillStartUp--channel billing class " + className + " : " + e);
            return;
        }
        isBradedex = false;
        // The manager starts its channel SDK on the application start event (-1000), fired after this.
        EventBus.getInstance().addListener(-1000, sPurchase);
        isSupportPushVerify = sPurchase.isSupportPushVerify();
        isSupportRealName = sPurchase.isSupportRealName();
        sPurchase.platformListener = PLATFORM_LISTENER;
        sPurchase.mLoginListener = sLoginListener;
        sPurchase.mPayListener = sPayListener;
    }

    /**
     * Starts the channel SDK on the game activity.
     */
    public static void initPurchase(Activity activity) {
        initApplication(activity.getApplication());
        if (sPurchase != null) {
            sPurchase.initSdk(activity);
        }
    }

    public static void setLoginListener(LoginListener listener) {
        sLoginListener = listener;
        if (sPurchase != null) {
            sPurchase.mLoginListener = listener;
        }
    }

    public static void setPayListener(PayListener listener) {
        sPayListener = listener;
        if (sPurchase != null) {
            sPurchase.mPayListener = listener;
        }
    }

    public static void login() {
        if (sPurchase != null) {
            sPurchase.login();
        }
    }

    public static void logout() {
        if (sPurchase != null) {
            sPurchase.logout();
        }
    }

    /**
     * The game's pay data (roleInfo and orderInfo JSON) goes to the pay listener, which has the user
     * center create the order; the channel manager pays it on event 1106.
     */
    public static void pay(String payDataStr) {
        if (sPayListener != null) {
            sPayListener.selectPay(payDataStr);
        } else {
            LogUtils.e("BillStartUp--pay without pay listener");
        }
    }

    public static String[] getPermissions() {
        return sPurchase == null ? new String[0] : sPurchase.getPermissions();
    }

    public static void getVerificationInfo(VerificationInfoListener listener) {
        if (sPurchase == null) {
            listener.verificationFail("no channel billing", -1);
        } else {
            sPurchase.getVerificationInfo(listener);
        }
    }

    public static void startVerifyActivity(VerificationInfoListener listener) {
        if (sPurchase == null) {
            listener.verificationFail("no channel billing", -1);
        } else {
            sPurchase.startVerifyActivity(listener);
        }
    }

    /**
     * True when the result is not the channel's own: the activity then handles it as usual. No
     * channel here pays through Google Play, so every result is passed on.
     */
    public static boolean handleGooglePayResult(int requestCode, int resultCode, Intent data) {
        return true;
    }
}
