/*
 * Keeps one instance for the process, holding the current game activity, the amount of the last
 * launched order and a share listener. The lifecycle methods forward to Initialization and track
 * the activity: onCreate and onResume set it, onDestroy clears it, and showLogin falls back to it
 * when it is given null. Each set*Listener adapts an engine_common listener to the user center's
 * listener type. It does this with an anonymous class, a UserCenterResults.Coded or Verified
 * bridge, or a method reference. From then on, the user center's results reach the wrapper's
 * listener directly with their values unchanged.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braletor.engine_common.listener.IABTestVersionLoadListener;
import com.braletor.engine_common.listener.ICreateOrderListener;
import com.braletor.engine_common.listener.IGameFriendsListener;
import com.braletor.engine_common.listener.IHotUpdateLoadListener;
import com.braletor.engine_common.listener.IIdCardVerificationResultListener;
import com.braletor.engine_common.listener.IIsFirstRunListener;
import com.braletor.engine_common.listener.IIsVerificationResultListener;
import com.braletor.engine_common.listener.ILoaderLister;
import com.braletor.engine_common.listener.ILoginListener;
import com.braletor.engine_common.listener.IObtainSignListener;
import com.braletor.engine_common.listener.IPayListener;
import com.braletor.engine_common.listener.IPhotoAlbumListener;
import com.braletor.engine_common.listener.ISensorListener;
import com.braletor.engine_common.listener.IShareListener;
import com.braletor.engine_common.listener.IThirdLoginListener;
import com.braletor.engine_common.listener.IThirdVerificationResultListener;
import com.braletor.engine_common.utils.LogUtils;
import com.quanorix.Initialization;
import com.quanorix.LoaderListener;
import com.quanorix.LoginListener;
import com.quanorix.PayListener;
import com.quanorix.SensorListener;

/**
 * The wrapper's face of the user center (com.quanorix.Initialization): start, the game activity's
 * lifecycle, login, pay and real-name calls, each result handed to the engine_common listener.
 */
public class UserCenterImpl {
    /**
     * Created eagerly, so getInstance needs no locking and always returns the same object.
     */
    private static final UserCenterImpl instance = new UserCenterImpl();
    /**
     * The game activity seen last by onCreate or onResume. It is null before onCreate and after
     * onDestroy.
     */
    private Activity activity;
    /** Amount (real_currency_amount) of the order launched last; the attribution purchase event reports it. */
    private int realCurrencyAmount;
    /**
     * Set by setOnShareListener and cleared by unregisterBroadrecevicer.
     */
    private IShareListener shareListener;

    public static UserCenterImpl getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The activity field is not set here, so a showLogin(null) before onCreate passes null on.
        Initialization.init(context);
    }

    public void customizeEvent(Object... args) {
        Initialization.customizeEvent(args);
    }

    public void onCreate(Activity activity) {
        // Stored so that showLogin can fall back to it when called without an activity.
        this.activity = activity;
        Initialization.onActivityCreate(activity);
    }

    /** The share SDK is started with the game activity's context as well as the application's. */
    public void shareInit(Activity activity) {
        ShareImpl.getInstance().init(activity);
    }

    /** The user center has no start hook; the game activity's start is only logged. */
    public void onStart() {
        LogUtils.d("UserCenterImpl--onStart");
    }

    public void onResume(Activity activity) {
        // Refreshed on each resume, so the activity resumed last is the fallback for showLogin.
        this.activity = activity;
        Initialization.onActivityResume();
    }

    public void onPause(Activity activity) {
        // The activity argument is not used; only the user center is told.
        Initialization.onActivityPause();
    }

    public void onStop() {
        Initialization.onActivityStop();
    }

    public void onDestroy() {
        // Cleared so the singleton keeps no destroyed activity; a showLogin(null) after this
        // passes null on.
        activity = null;
        Initialization.onActivityDestroy();
    }

    /** The foreign share listener is the only registration kept here; it is dropped with the activity. */
    public void unregisterBroadrecevicer() {
        shareListener = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Initialization.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Initialization.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showLogin(Activity activity) {
        // An explicit activity wins. With null, the activity from the last onCreate or onResume is
        // used, and that may itself be null.
        Initialization.showLogin(activity != null ? activity : this.activity);
    }

    public void logout() {
        Initialization.logout();
    }

    public void loginThirdAccount(String loginInfo) {
        Initialization.loginThirdAccount(loginInfo);
    }

    public void bindO7UID(String uid) {
        Initialization.bindO7UID(uid);
    }

    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
                               String realCurrencyType, int serverId, String roleId, String roleName,
                               int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        // Recorded before the launch, so the amount is on hand even if the result arrives at once.
        // A later launch overwrites it: launching 600 and then 1200 leaves 1200.
        this.realCurrencyAmount = realCurrencyAmount;
        Initialization.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId,
                roleId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
    }

    public int getRealCurrencyAmount() {
        // 0 until the first launchPurchase.
        return realCurrencyAmount;
    }

    public void obtainSign(String signStr, String signType) {
        Initialization.obtainSign(signStr, signType);
    }

    public void commonPayVerify(String orderInfo) {
        Initialization.commonPayVerify(orderInfo);
    }

    public void renewPostCommonPayVerify(String extra) {
        Initialization.renewPostCommonPayVerify(extra);
    }

    public void queryOrder(String orderId) {
        Initialization.queryOrder(orderId);
    }

    public void isRealNameVerification() {
        Initialization.isRealNameVerification();
    }

    public void thirdVerificationInfo(int age) {
        Initialization.thirdVerificationInfo(age);
    }

    public void IdCardVerification(String name, String idCard) {
        Initialization.IdCardVerification(name, idCard);
    }

    /** The user center keeps no friend list (a social SDK of other builds does): the game hears an error. */
    public void getFriendList(IGameFriendsListener listener) {
        // Answers at once on the caller's thread; a null listener throws a NullPointerException.
        listener.onError("no friend list in this build");
    }

    public void setOnShareListener(IShareListener listener) {
        shareListener = listener;
    }

    public void setLoginListener(final ILoginListener listener) {
        Initialization.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken) {
                // the user center gives no separate bradedex token
                listener.onLoginSuccess(mode, accountName, accountType, openId, accessToken, "");
            }

            @Override
            public void onLogoutSuccess() {
                listener.onLogoutSuccess();
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    public void setThirdLoginListener(final IThirdLoginListener listener) {
        // Coded passes the code and message on unchanged, for success and failure alike.
        Initialization.setThirdLoginListener(new UserCenterResults.Coded(listener::onSuccess, listener::onFail));
    }

    public void setIsFirstLoginListener(IIsFirstRunListener listener) {
        // The method reference adapts the wrapper's listener to the user center's single callback;
        // first run below uses the same listener type.
        Initialization.setIsFirstLoginListener(listener::onFirstRunNotify);
    }

    public void setIsFirstRunListener(IIsFirstRunListener listener) {
        Initialization.setIsFirstRunListener(listener::onFirstRunNotify);
    }

    public void setHotUpdateLoadListener(IHotUpdateLoadListener listener) {
        // The hot update config callback goes straight to getHotUpdateConfigCallBack.
        Initialization.setHotUpdateConfigLoadListener(listener::getHotUpdateConfigCallBack);
    }

    public void setABTestVersionLoadListener(IABTestVersionLoadListener listener) {
        // The AB test version callback goes straight to getABTestVersionCallBack.
        Initialization.setABTestLoadListener(listener::getABTestVersionCallBack);
    }

    public void setLoaderListener(final ILoaderLister listener) {
        Initialization.setLoaderListener(new LoaderListener() {
            // The user center's load callbacks carry no data, so the wrapper's onSuccess and
            // onFail receive none.
            @Override
            public void onLoadSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onLoadFail() {
                listener.onFail();
            }
        });
    }

    public void setPayListener(final IPayListener listener) {
        // All four pay outcomes, processing included, are passed on with the code and message as
        // given.
        Initialization.setPayListener(new PayListener() {
            @Override
            public void onSuccess(int code, String message) {
                listener.onSuccess(code, message);
            }

            @Override
            public void onFail(int code, String message) {
                listener.onFail(code, message);
            }

            @Override
            public void onCancel(int code, String message) {
                listener.onCancel(code, message);
            }

            @Override
            public void onProcessing(int code, String message) {
                listener.onProcessing(code, message);
            }
        });
    }

    public void setCreateOrderListener(final ICreateOrderListener listener) {
        // Uses the same Coded bridge as third-party login: (code, message) on both outcomes.
        Initialization.setCreateOrderListener(new UserCenterResults.Coded(listener::onSuccess, listener::onFail));
    }

    public void setObtainSignListener(final IObtainSignListener listener) {
        // Sign results also go through Coded, keeping the code and message of each outcome.
        Initialization.setObtainSignListener(new UserCenterResults.Coded(listener::onSuccess, listener::onFail));
    }

    public void setPhotoAlbumListener(final IPhotoAlbumListener listener) {
        // Photo album results carry only a message, on success and on failure alike.
        Initialization.setPhotoAlbumListener(new com.quanorix.PhotoAlbumListener() {
            @Override
            public void onSuccess(String message) {
                listener.onSuccess(message);
            }

            @Override
            public void onFail(String message) {
                listener.onFail(message);
            }
        });
    }

    public void setSensorListener(final ISensorListener listener) {
        // Gravity and gyroscope readings arrive as strings and are passed on unparsed.
        Initialization.setSensorListener(new SensorListener() {
            @Override
            public void onGravity(String message) {
                listener.onGravity(message);
            }

            @Override
            public void onGyroscope(String message) {
                listener.onGyroscope(message);
            }
        });
    }

    public void setIsVerificationResultListener(final IIsVerificationResultListener listener) {
        // Verified hands on the message on success and (message, code) on failure, the argument
        // order the wrapper's listeners take.
        Initialization.setIsVerificationResultListener(new UserCenterResults.Verified(listener::onSuccess, listener::onFail));
    }

    public void setThirdVerificationResultLister(final IThirdVerificationResultListener listener) {
        // The third-party verification result uses the same Verified bridge as the real-name check
        // above.
        Initialization.setThirdVerificationResultListener(new UserCenterResults.Verified(listener::onSuccess, listener::onFail));
    }

    public void setIdCardVerificationResultLister(final IIdCardVerificationResultListener listener) {
        // The ID card check result also goes through Verified, keeping the message and code order.
        Initialization.setIdCardVerificationResultListener(new UserCenterResults.Verified(listener::onSuccess, listener::onFail));
    }
}
