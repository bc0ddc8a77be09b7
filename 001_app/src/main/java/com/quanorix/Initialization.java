/*
 * Acts as a static facade between a host game and a dynamically loaded SDK. Most public methods
 * forward straight to LoadClass, and results come back as Messages on mainHandler, which unpacks
 * each Bundle and calls the listener held in a static field. init sets this up in three steps: it
 * starts OAID setup, installs a loader callback on SdkLoader, and begins loading. Calls that need
 * the loaded SDK can be recorded in static fields and pending flags, and the load-success callback
 * replays each one once and clears its flag. The load state gates the float-view and log-file
 * calls, and late listeners are still given a cached load or first-run result.
 */
package com.quanorix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quanorix.event.NoPrivacyEventReporter;
import com.quanorix.listener.ABTestVersionLoadListener;
import com.quanorix.listener.CancelAccountDataListener;
import com.quanorix.listener.GetVerifyMsgListener;
import com.quanorix.listener.HotUpdateLoadListener;
import com.quanorix.listener.IdCardVerificationResultListener;
import com.quanorix.listener.IsFirstRunListener;
import com.quanorix.listener.IsVerificationResultListener;
import com.quanorix.listener.OnGetGameMandatoryUpdateConfigListener;
import com.quanorix.listener.PayRecordListener;
import com.quanorix.listener.ThirdVerificationResultListener;
import com.quanorix.listener.TomSelectPayListener;
import com.quanorix.listener.VerificationResultListener;

import app.text.MessageFormatter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All state is static, so a process holds one set of listeners, pending flags and cached values.
 * Every listener slot except the two lists holds at most one listener, and registering again
 * replaces the previous one.
 */
public class Initialization {
    /**
     * Set by onActivityCreate and cleared by onActivityDestroy. The load-success callback replays
     * activity-bound work only while this is non-null.
     */
    public static Activity mActivity = null;
    /**
     * Application context captured inside the SdkLoader.getInstance argument in init; nothing else
     * in this class reads it.
     */
    public static Context sContext = null;


    /**
     * 测试环境标识
     */
    public static boolean mIsDebug = false;
    /**
     * 加载状态
     */
    public static boolean mIsLoaded = false;

    /**
     * 加载结果
     */
    public static boolean mLoadedResult = false;


    /**
     * Last location given to either setFloatViewLocation overload; both overloads overwrite it,
     * and the load-success replay reuses it.
     */
    public static int FLOAT_VIEW_LOCATION = 4;
    /**
     * Pending flag: if true at load success, the one-argument setFloatViewLocation is replayed
     * with FLOAT_VIEW_LOCATION and the flag is cleared.
     */
    public static boolean isSetFloatViewLocation = false;


    public static int FLOAT_VIEW_LOCATION_X = 0;
    public static int FLOAT_VIEW_LOCATION_Y = -1;
    /**
     * Pending flag for the three-argument replay; if both flags are set, the one-argument call
     * runs first and then this one.
     */
    public static boolean isSetFloatViewLocationXY = false;


    /**
     * Pending lifecycle flags; on load success, create is replayed before the float-view calls and
     * resume after them, so the SDK sees create before resume.
     */
    public static boolean isRunOnCreate = false;
    public static boolean isRunOnResume = false;



    /**
     * Pending UI flags, replayed after the lifecycle and float-view calls, login before
     * permissions, and only when mActivity is non-null.
     */
    public static boolean isShowLogin = false;
    public static boolean isShowPermissions = false;

    /**
     * 是否是单机游戏
     */
    public static boolean isSingleGame = false;
    /**
     * Boxed so that null means never set; onLoadSuccess replays setLogFileEnable only when both
     * values are non-null.
     */
    public static Boolean logFileEnable = null;
    public static Integer logFileMaxSize = null;


    /**
     * Host load callback; it may be registered before or after loading ends, because
     * handleLoadListener reports a finished result at once.
     */
    public static LoaderListener mLoaderListener = null;
    /**
     * Copy-on-write, so mainHandler iterates over a snapshot; a listener added during a dispatch
     * is first notified on the next message.
     */
    public static List<LoginListener> loginListenerList = new CopyOnWriteArrayList<>();
    public static PayListener sPayListener = null;
    public static ThirdLoginListener sThirdLoginListener = null;


    /**
     * Each verification slot is read by exactly one message code: 315 third-party, 312
     * verification, 314 and 313 the two is-verification slots, 316 ID card.
     */
    public static ThirdVerificationResultListener sThirdVerificationResultListener = null;
    public static VerificationResultListener sVerificationReusltListener = null;
    public static IsVerificationResultListener sIsVerificationResultListener = null;
    /**
     * Separate slot for code 313, filled by getVerificationInfo, so its reply never reaches the
     * listener used for code 314.
     */
    public static IsVerificationResultListener sIsVerificationResultListener2 = null;
    public static IdCardVerificationResultListener sIdCardVerificationResultListener = null;


    /**
     * sCreateOrderListener receives code 306 results and sObtainSignListener receives code 307
     * results.
     */
    public static CreateOrderListener sCreateOrderListener = null;
    public static ObtainSignListener sObtainSignListener = null;
    /**
     * Cached so that onLoadSuccess can forward it again if setO7Uid ran before the SDK finished
     * loading.
     */
    public static String o7Uid = null;


    /**
     * Filled by the OAID callback in getOAID; a non-empty value is forwarded again on load
     * success.
     */
    public static String sOAID = null;


    public static PhotoAlbumListener sPhotoAlbumListener = null;
    public static GetVerifyMsgListener sGetVerifyAgeListener = null;


    /**
     * Read by handlePayRecord for code 320; stays null until setPayRecordListener runs, and then
     * results are only logged.
     */
    public static PayRecordListener sPayRecordListener = null;

    /**
     * Notified after every code 200 login, after all login listeners, with the Bundle's
     * isFirstLogin flag. It is separate from sIsFirstRunListener, which code 309 drives.
     */
    public static List<IsFirstRunListener> mIsFirstLoginListener = new CopyOnWriteArrayList<>();
    public static IsFirstRunListener sIsFirstRunListener = null;
    /**
     * Last first-run value from code 309, or null until one arrives; setIsFirstRunListener replays
     * it to a listener registered late.
     */
    public static Boolean isFirstRunResult = null;

    public static TomSelectPayListener sTomSelectPayListener = null;
    public static HotUpdateLoadListener sHotUpdateLoadListener = null;
    public static ABTestVersionLoadListener sAbTestVersionLoadListener = null;

    public static OnGetGameMandatoryUpdateConfigListener sOnGetGameMandatoryUpdateConfigListener = null;
    public static CancelAccountDataListener sCancelAccountDataListener = null;


    public static LocationListener sLocationListener = null;
    /**
     * Single slot shared by the gravity (301) and gyroscope (302) codes; location (303) uses
     * sLocationListener.
     */
    public static SensorListener sSensorListener = null;


    /**
     * Bundle keys shared with the message senders. The handlers below read matching string
     * literals, not these constants, so a rename must be made in both places.
     */
    public static final String THIRD_LOGIN_CODE = "third_login_code";
    public static final String THIRD_LOGIN_MESSAGE = "third_login_message";
    public static final String THIRD_PAY_CODE = "third_pay_code";
    public static final String THIRD_PAY_MESSAGE = "third_pay_message";
    public static final String THIRD_SIGN_CODE = "third_sign_code";
    public static final String THIRD_SIGN_MESSAGE = "third_sign_message";

    public static final String PHOTO_ALBUM_CODE = "photo_album_code";

    public static final String PHOTO_ALBUM_MESSAGE = "photo_album_message";

    public static final String IS_FIRST_RUN = "IS_FIRST_RUN";

    /**
     * handleThirdPay and handleThirdLogin compare against this; the other handlers use a literal
     * 0, or 200 for the select-pay result.
     */
    public static final int SUCCESS = 0;



    /**
     * The default of -1 keeps the load-success event from being sent; savePrivacyShowTime replaces
     * it.
     */
    public static Long privacyshowTime = -1L;


    /**
     * Bound to the main looper, so every listener below runs on the UI thread, whichever thread
     * sent the message; init also posts the OAID request here.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Senders put a Bundle in obj. A branch that reads no field, such as 400, works
            // without one; elsewhere a null Bundle throws inside the try and is only logged.
            Bundle bundle = (Bundle) message.obj;

            try {
                int what = message.what;
                // Codes 200 (login success), 300 (error), 322 (mandatory-update config) and 400
                // (logout) are tested first, then the switch covers 301 to 320. Any other code,
                // such as 319 or 321, is dropped without a log.
                if (what != 200) {
                    if (what != 300) {
                        if (what != 322) {
                            if (what == 400) {
                                Log.d("LogUtils", "LOGOUT_SUCCESS");
                                if (loginListenerList == null) {
                                    return;
                                }
                                // Every registered login listener gets the logout, in registration
                                // order.
                                for (LoginListener listener : loginListenerList) {
                                    listener.onLogoutSuccess();
                                }
                                return;
                            }

                            // Each case logs a tag and hands the Bundle to a handle method that
                            // reads its own keys; the sensor and location cases share the
                            // sensor_msg key.
                            switch (what) {
                                case 301:
                                    Log.d("LogUtils", "GRAVITY_SENSOR");
                                    if (sSensorListener != null) {
                                        sSensorListener.onGravity(bundle.getString("sensor_msg"));
                                    }
                                    return;
                                case 302:
                                    Log.d("LogUtils", "GYROSCOPE_SENSOR");
                                    if (sSensorListener != null) {
                                        sSensorListener.onGyroscope(bundle.getString("sensor_msg"));
                                    }
                                    return;
                                case 303:
                                    Log.d("LogUtils", "LOCATION_TYPE");
                                    if (sLocationListener != null) {
                                        sLocationListener.onLocation(bundle.getString("sensor_msg"));
                                    }
                                    return;
                                case 304:
                                    Log.d("LogUtils", "JK_PAY");
                                    handlePayListener(bundle);
                                    return;
                                case 305:
                                    Log.d("LogUtils", "THIRD_LOGIN");
                                    handleThirdLogin(bundle);
                                    return;
                                case 306:
                                    Log.d("LogUtils", "THIRD_PAY");
                                    handleThirdPay(bundle);
                                    return;
                                case 307:
                                    Log.d("LogUtils", "THIRD_SIGN");
                                    handleThirdSign(bundle);
                                    return;
                                case 308:
                                    Log.d("LogUtils", "PHOTO_ALBUM");
                                    handlePhotoAlbumCallback(bundle);
                                    return;
                                case 309:
                                    Log.d("LogUtils", "NOTIFY_IS_FIRST_RUN");
                                    handleIsFirstRun(bundle);
                                    return;
                                case 310:
                                    Log.d("LogUtils", "TOM_SELECT_PAY_MSG");
                                    handleTomSelectPay(bundle);
                                    return;
                                case 311:
                                    Log.d("LogUtils", "HOT_UPDATE_CONFIG_MSG");
                                    handleHotUpdateConfig(bundle);
                                    return;
                                case 312:
                                    Log.d("LogUtils", "VERIFICATION_MSG");
                                    handleVerificationResult(bundle);
                                    return;
                                case 313:
                                    Log.d("LogUtils", "VERIFICATION_INFO_MSG");
                                    handleGetVerificationInfoResult(bundle);
                                    return;
                                case 314:
                                    Log.d("LogUtils", "IS_VERIFICATION_MSG");
                                    handleIsVerificationResult(bundle);
                                    return;
                                case 315:
                                    Log.d("LogUtils", "THIRD_VERIFICATION_MSG");
                                    handleThirdVerificationResult(bundle);
                                    return;
                                case 316:
                                    Log.d("LogUtils", "IDCARD_VERIFICATION_MSG");
                                    handleIdCardVerificationResult(bundle);
                                    return;
                                case 317:
                                    Log.d("LogUtils", "CANCEL_ACOUNT_DATA_MSG");
                                    handleCancelAcountDataResult(bundle);
                                    return;
                                case 318:
                                    Log.d("LogUtils", "ABTEST_VERSION_MSG");
                                    handleABTestVersion(bundle);
                                    return;
                                case 320:
                                    Log.d("LogUtils", "GET_PAY_RECORD");
                                    handlePayRecord(bundle);
                                    return;

                                default:
                                    return;
                            }
                        }
                        Log.d("LogUtils", "GET_GAME_MANDATORY_UPDATE_CONFIG");
                        handleGetGameMandatoryUpdateConfig(bundle);
                        return;
                    }
                    Log.d("LogUtils", "ERROR");
                    if (loginListenerList == null) {
                        return;
                    }
                    for (LoginListener listener : loginListenerList) {
                        // Bundle.getInt returns 0 for a missing key, so an error without
                        // error_code reaches listeners as code 0.
                        listener.onError(bundle.getInt("error_code"), bundle.getString("error_message"));
                    }
                    return;
                }
                Log.d("LogUtils", "LOGIN_SUCCESS");
                if (loginListenerList == null) {
                    return;
                }
                for (LoginListener listener : loginListenerList) {
                    // Each listener gets the same five fields; a missing int reads as 0 and a
                    // missing string as null.
                    listener.onLoginSuccess(bundle.getString("mode"), bundle.getString("account_name"), bundle.getInt("account_type"), bundle.getString("open_id"), bundle.getString("access_token"));
                }

                // First-login listeners run only for code 200 and only after every login listener
                // has returned.
                if (mIsFirstLoginListener == null || mIsFirstLoginListener.size() == 0) {
                    return;
                }
                for (IsFirstRunListener listener : mIsFirstLoginListener) {
                    // A Bundle without isFirstLogin reports false.
                    listener.onFirstRunNotify(bundle.getBoolean("isFirstLogin", false));
                }
                return;

            } catch (Exception e) {
                // An exception from any handler or listener is caught here. It stops the remaining
                // listeners for that message, but not the handler for later messages.
                MessageFormatter.logException(e, MessageFormatter.startWith("mainHandler error : "), "LogUtils");
                return;
            }


        }
    };


    /**
     * 初始化。
     *
     * @param context 上下文
     */
    public static void init(final Context context) {
        // Each phase has its own try, so an OAID setup failure is logged and loading still starts.
        try {
            // Measures how long OaidHelper.initEntry takes, in milliseconds, for the log line
            // below.
            long currentTimeMillis = System.currentTimeMillis();
            OaidHelper.initEntry(context);
            long newTime = System.currentTimeMillis();
            Log.i("LogUtils", "JLibrary.InitEntry " + (newTime - currentTimeMillis));
        } catch (Exception e2) {
            e2.printStackTrace();
            Log.e("LogUtils", "JLibrary.InitEntry error", e2);
        }
        try {
            PluginManager.getInstance(context).init();
            // sContext is assigned inside the argument, so the application context is stored
            // before the loader callback is installed.
            SdkLoader.getInstance(sContext = context.getApplicationContext()).setLoaderListener(new LoaderListener() {
                @Override
                public void onLoadFail() {
                    // A failure marks loading as finished but unsuccessful. showFloatView,
                    // hiddenFloatView and the LoadClass part of setLogFileEnable then stay no-ops,
                    // and late loader listeners are told onLoadFail.
                    mIsLoaded = true;
                    mLoadedResult = false;
                    if (mLoaderListener != null)
                        mLoaderListener.onLoadFail();
                }

                @Override
                public void onLoadSuccess() {
                    // Both flags are set before the host listener runs, so calls made from inside
                    // it already see a loaded SDK.
                    mIsLoaded = true;
                    mLoadedResult = true;
                    if (mLoaderListener != null)
                        mLoaderListener.onLoadSuccess();
                    // Activity-bound pending work runs only when an activity was recorded. Each
                    // flag is cleared before its call, so a queued call runs at most once.
                    if (mActivity != null) {
                        if (isRunOnCreate) {
                            isRunOnCreate = false;
                            Log.i("LogUtils", "Initialization init onSuccess onActivityCreate");
                            onActivityCreate(mActivity);
                            // Debug mode is forwarded right after the replayed create, using the
                            // value last given to setDebuggable.
                            LoadClass.setDebuggable(mIsDebug);
                        }
                        if (isSetFloatViewLocation) {
                            isSetFloatViewLocation = false;
                            setFloatViewLocation(FLOAT_VIEW_LOCATION);
                        }
                        if (isSetFloatViewLocationXY) {
                            isSetFloatViewLocationXY = false;
                            setFloatViewLocation(FLOAT_VIEW_LOCATION, FLOAT_VIEW_LOCATION_X, FLOAT_VIEW_LOCATION_Y);
                        }
                        if (isRunOnResume) {
                            isRunOnResume = false;
                            onActivityResume();
                        }

                        if (isShowLogin) {
                            isShowLogin = false;
                            showLogin(mActivity);
                        }
                        if (isShowPermissions) {
                            isShowPermissions = false;
                            showPermissions(mActivity);
                        }
                    }

                    // Always forwarded, so the default false reaches the SDK even if isSingleGame
                    // was never called.
                    isSingleGame(isSingleGame);
                    if (logFileEnable != null && logFileMaxSize != null) {
                        setLogFileEnable(logFileEnable, logFileMaxSize);
                    }
                    // Values captured before loading are forwarded now; null or empty values are
                    // skipped.
                    if (!TextUtils.isEmpty(sOAID)) {
                        LoadClass.setOAID(sOAID);
                    }
                    if (!TextUtils.isEmpty(o7Uid)) {
                        LoadClass.setO7Uid(o7Uid);
                    }
                    // event 177 carries the saved privacy show time
                    if (privacyshowTime > 0) {
                        customizeEvent(177, privacyshowTime);
                    }

                }
            });
            SdkLoader.getInstance(context).load();
            // The OAID request is posted to the main thread, not run inline; its result is stored
            // in sOAID and forwarded by the getOAID callback.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Initialization.getOAID(context);
                }
            });
        } catch (Exception e) {
            // Only the exception's cause is logged, not its message or stack trace.
            Log.i("LogUtils", MessageFormatter.startWith("init error : ").append(e.getCause()).toString());
        }
    }


    /**
     * Pass-through; the varargs array goes to LoadClass unchecked, like the other Object...
     * forwarders below.
     */
    public static void processingTask(Object... args) {
        LoadClass.processingTask(args);
    }


    /**
     * Only stores the listener; the result arrives later as code 311 and is passed on by
     * handleHotUpdateConfig.
     */
    public static void setHotUpdateConfigLoadListener(HotUpdateLoadListener listener) {
        sHotUpdateLoadListener = listener;
    }


    /**
     * Stores the uid as well as forwarding it, so onLoadSuccess can forward it again once loading
     * succeeds.
     */
    public static void setO7Uid(String uid) {
        o7Uid = uid;
        LoadClass.setO7Uid(uid);
    }


    public static void commonPayVerify(String payInfo) {
        LoadClass.commonPayVerify(payInfo);
    }


    public static void addThirdUser(int thirdType, String str1, String str2, String str3, String str4, String str5, String str6, String str7) {
        LoadClass.addThirdUser(thirdType, str1, str2, str3, str4, str5, str6, str7);
    }


    /**
     * Code 0 calls onSuccess and any other code calls onFail, with the same message. A Bundle
     * without the code key reads as 0 and so counts as success.
     */
    public static void handlePhotoAlbumCallback(Bundle bundle) {
        int code = bundle.getInt("photo_album_code");
        String message = bundle.getString("photo_album_message");
        if (sPhotoAlbumListener == null) {
            Log.d("LogUtils", "sPhotoAlbumListener is null");
        } else {
            if (code == 0) {
                sPhotoAlbumListener.onSuccess(message);
            } else {
                sPhotoAlbumListener.onFail(message);
            }

        }
    }


    /**
     * Passes the raw result string on without parsing it; the string is null when the key is
     * absent.
     */
    public static void handleHotUpdateConfig(Bundle bundle) {
        if (sHotUpdateLoadListener == null) {
            Log.d("LogUtils", "sHotUpdateLoadListener is null");
        } else {
            String result = bundle.getString("hot_update_config_result");
            sHotUpdateLoadListener.getHotUpdateConfigCallBack(result);
        }
    }


    public static void handleABTestVersion(Bundle bundle) {
        if (sAbTestVersionLoadListener == null) {
            Log.d("LogUtils", "sAbTestVersionLoadListener is null");
        } else {
            String result = bundle.getString("abtest_version_result");
            sAbTestVersionLoadListener.getABTestVersionCallBack(result);
        }
    }


    /**
     * An Exception from LoadClass is caught and only its cause is logged; the version result
     * arrives later as code 318.
     */
    public static void getABTestVersion() {
        try {
            LoadClass.getABTestVersion();
        } catch (Exception e) {
            Log.i("LogUtils", MessageFormatter.startWith("getABTestVersion : ").append(e.getCause()).toString());
        }

    }

    /**
     * The config result arrives later as code 311 for sHotUpdateLoadListener; exceptions are
     * logged by cause and swallowed.
     */
    public static void getHotUpdateConfig(int type) {
        try {
            LoadClass.getHotUpdateConfig(type);
        } catch (Exception e) {
            Log.i("LogUtils", MessageFormatter.startWith("showLogin : ").append(e.getCause()).toString());
        }
    }


    /**
     * This result treats 200, not 0, as success. onFail also receives the code, so callers can
     * tell failures apart.
     */
    public static void handleTomSelectPay(Bundle bundle) {
        if (sTomSelectPayListener == null) {
            Log.d("LogUtils", "sTomSelectPayListener is null");
            return;
        }
        int code = bundle.getInt("tom_select_pay_code");
        String msg = bundle.getString("tom_select_pay_result");
        if (code == 200) {
            sTomSelectPayListener.onSuccess(msg);
        } else {
            sTomSelectPayListener.onFail(msg, code);
        }
    }


    /**
     * The listener is stored before the request is sent, so the code 310 reply finds it. A second
     * call replaces the first listener even while the first reply is pending.
     */
    public static void setTomSelectPayListener(String object, TomSelectPayListener listener) {
        sTomSelectPayListener = listener;
        LoadClass.tomSelectPay(object);
    }


    /**
     * Code 317 handler: 0 calls onSuccess, and any other value calls onFail with the code.
     */
    public static void handleCancelAcountDataResult(Bundle bundle) {
        if (sCancelAccountDataListener == null) {
            Log.d("LogUtils", "sCancelAccountDataListener is null");
            return;
        }
        int resultCode = bundle.getInt("cancel_account_data_code");
        String resultMsg = bundle.getString("cancel_account_data_result");
        if (resultCode == 0) {
            sCancelAccountDataListener.onSuccess(resultMsg);
        } else {
            sCancelAccountDataListener.onFail(resultMsg, resultCode);
        }
    }

    /**
     * Code 322 handler; the config arrives as a raw string, or null when the key is absent.
     */
    public static void handleGetGameMandatoryUpdateConfig(Bundle bundle) {
        if (sOnGetGameMandatoryUpdateConfigListener == null) {
            Log.d("LogUtils", "sGetGameMandatoryUpdateConfigListener is null");
            return;
        }
        String obj = bundle.getString("get_game_mandatory_update_config_result");
        sOnGetGameMandatoryUpdateConfigListener.onGetGameMandatoryUpdateConfig(obj);
    }


    /**
     * Passes third_verify_age_result to the listener stored by getThirdVerifyAge; without one, the
     * result is only logged.
     */
    public static void handleGetVerifyAgeResult(Bundle bundle) {
        if (sGetVerifyAgeListener == null) {
            Log.d("LogUtils", "handleGetVerifyAgeResult is null");
            return;
        }
        String obj = bundle.getString("third_verify_age_result");
        sGetVerifyAgeListener.getVerifyMsgResult(obj);
    }


    /**
     * Code 313 handler, using the listener stored by getVerificationInfo; 0 is success, and
     * anything else goes to onFail with the code.
     */
    public static void handleGetVerificationInfoResult(Bundle bundle) {
        if (sIsVerificationResultListener2 == null) {
            Log.d("LogUtils", "sIsVerificationResultListener2 is null");
            return;
        }
        int resultCode = bundle.getInt("verification_info_code");
        String resultMsg = bundle.getString("verification_info_result");
        if (resultCode == 0) {
            sIsVerificationResultListener2.onSuccess(resultMsg);
        } else {
            sIsVerificationResultListener2.onFail(resultMsg, resultCode);
        }
    }

    /**
     * Code 314 handler with the same rule: 0 is success, anything else onFail.
     */
    public static void handleIsVerificationResult(Bundle bundle) {
        if (sIsVerificationResultListener == null) {
            Log.d("LogUtils", "sIsVerificationResultListener is null");
            return;
        }
        int resultCode = bundle.getInt("is_verification_code");
        String resultMsg = bundle.getString("is_verification_result");
        if (resultCode == 0) {
            sIsVerificationResultListener.onSuccess(resultMsg);
        } else {
            sIsVerificationResultListener.onFail(resultMsg, resultCode);
        }
    }


    /**
     * Code 316 handler; the reply to either IdCardVerification overload comes through here.
     */
    public static void handleIdCardVerificationResult(Bundle bundle) {
        if (sIdCardVerificationResultListener == null) {
            Log.d("LogUtils", "sIdCardVerificationResultListener is null");
            return;
        }
        int resultCode = bundle.getInt("idcard_verification_code");
        String resultMsg = bundle.getString("idcard_verification_result");
        if (resultCode == 0) {
            sIdCardVerificationResultListener.onSuccess(resultMsg);
        } else {
            sIdCardVerificationResultListener.onFail(resultMsg, resultCode);
        }
    }


    /**
     * Forwards the name and ID number unchanged; the three-argument overload also passes the type.
     */
    public static void IdCardVerification(String name, String idCard) {
        LoadClass.IdCardVerification(name, idCard);
    }

    public static void IdCardVerification(String name, String idCard, int type) {
        LoadClass.IdCardVerification(name, idCard, type);
    }

    /**
     * Code 315 handler; 0 is success, and other codes go to onFail.
     */
    public static void handleThirdVerificationResult(Bundle bundle) {
        if (sThirdVerificationResultListener == null) {
            Log.d("LogUtils", "sThirdVerificationResultListener is null");
            return;
        }
        int resultCode = bundle.getInt("third_verification_code");
        String resultMsg = bundle.getString("third_verification_result");
        if (resultCode == 0) {
            sThirdVerificationResultListener.onSuccess(resultMsg);
        } else {
            sThirdVerificationResultListener.onFail(resultMsg, resultCode);
        }
    }




    /**
     * Code 312 handler; 0 is success, and other codes go to onFail.
     */
    public static void handleVerificationResult(Bundle bundle) {
        if (sVerificationReusltListener == null) {
            Log.d("LogUtils", "sVerificationReusltListener is null");
            return;
        }
        int resultCode = bundle.getInt("verification_code");
        String resultMsg = bundle.getString("verification_result");
        if (resultCode == 0) {
            sVerificationReusltListener.onSuccess(resultMsg);
        } else {
            sVerificationReusltListener.onFail(resultMsg, resultCode);
        }
    }


    /**
     * The result arrives as code 322 for the listener set by
     * setGetGameMandatoryUpdateConfigListener.
     */
    public static void getGameMandatoryUpdateConfig() {
        LoadClass.getGameMandatoryUpdateConfig();
    }

    public static void setGetGameMandatoryUpdateConfigListener(OnGetGameMandatoryUpdateConfigListener listener) {
        sOnGetGameMandatoryUpdateConfigListener = listener;
    }


    /**
     * Also used by the load-success callback to send the saved privacy time.
     */
    public static void customizeEvent(Object... args) {
        LoadClass.customizeEvent(args);
    }


    public static void setPayRecordListener(PayRecordListener listener) {
        sPayRecordListener = listener;
    }


    /**
     * The result arrives as code 320 under the GET_PAY_RECORD key.
     */
    public static void getPayRecord() {
        LoadClass.getPayRecord();
    }


    public static void addPayRecord(String str1, int num, String str2, String str3, String str4, String str5, String str6, String str7) {
        LoadClass.addPayRecord(str1, num, str2, str3, str4, str5, str6, str7);
    }


    /**
     * Passes the raw record string to the listener; without one, the result is only logged.
     */
    public static void handlePayRecord(Bundle bundle) {
        if (sPayRecordListener == null) {
            Log.d("LogUtils", "sPayRecordListener is null");
            return;
        }
        String result = bundle.getString("GET_PAY_RECORD");
        sPayRecordListener.get(result);
    }


    public static void goToWeb(final String startWith, final int urlType) {
        LoadClass.goToWeb(startWith, urlType);
    }


    public static void goToWebDialog(final String startWith, final int urlType) {
        LoadClass.goToWebDialog(startWith, urlType);
    }


    /**
     * Stores the listener before sending the request; a later call replaces it.
     */
    public static void getThirdVerifyAge(final String url, final GetVerifyMsgListener listener) {
        sGetVerifyAgeListener = listener;
        LoadClass.getThirdVerifyAge(url);
    }


    /**
     * Stores the listener in the 313 slot before sending the request, so the reply does not reach
     * sIsVerificationResultListener.
     */
    public static void getVerificationInfo(final IsVerificationResultListener listener) {
        sIsVerificationResultListener2 = listener;
        LoadClass.getVerificationInfo();
    }


    public static void gotoMarket() {
        LoadClass.gotoMarket();
    }


    public static void setPhotoAlbumListener(PhotoAlbumListener photoAlbumListener) {
        sPhotoAlbumListener = photoAlbumListener;
    }


    public static void jumpPhotoAlbum() {
        LoadClass.jumpPhotoAlbum();
    }


    /**
     * Each callback overwrites sOAID and forwards it; if this fires before loading, onLoadSuccess
     * forwards the stored value again.
     */
    public static void getOAID(final Context mContext) {
        OaidHelper.requestOaid(new OaidHelper.OaidCallback() {
            @Override
            public void onOaid(String oaid) {
                sOAID = oaid;
                LoadClass.setOAID(sOAID);
            }
        });
    }


    public static void setABTestLoadListener(ABTestVersionLoadListener listener) {
        sAbTestVersionLoadListener = listener;
    }


    /**
     * Fourteen-argument variant, forwarded unchanged; three other launchPurchase overloads below
     * take 12, 13 or a single string.
     */
    public static void launchPurchase(String str1, String str2, String str3, int num1, String str4, int num2, String str5, String str6, String str7, int num3, int num4, int num5, String str8, String str9) {
        LoadClass.launchPurchase(str1, str2, str3, num1, str4, num2, str5, str6, str7, num3, num4, num5, str8, str9);
    }


    /**
     * Receives code 306 results through handleThirdPay.
     */
    public static void setCreateOrderListener(CreateOrderListener createOrderListener) {
        sCreateOrderListener = createOrderListener;
    }


    public static void launchPurchaseWithNotifyUrl(String str1, String str2, String str3, int num1, String str4, int num2, String str5, String str6, String str7, int num3, int num4, int num5, String str8, String str9) {
        LoadClass.launchPurchaseWithNotifyUrl(str1, str2, str3, num1, str4, num2, str5, str6, str7, num3, num4, num5, str8, str9);
    }


    /**
     * Receives code 307 results through handleThirdSign.
     */
    public static void setObtainSignListener(ObtainSignListener obtainSignListener) {
        sObtainSignListener = obtainSignListener;
    }


    public static void obtainSign(String str1, String str2) {
        LoadClass.obtainSign(str1, str2);
    }


    public static void accountAuthToGameTime() {
        LoadClass.accountAuth();
    }


    public static void adCustomizeEvent(Object... args) {
        LoadClass.adCustomizeEvent(args);
    }


    public static void alterCurrency(Object... args) {
        LoadClass.alterCurrency(args);
    }


    public static void bindO7UID(String uid) {
        LoadClass.bindO7UID(uid);
    }


    public static void cancelAccountData() {
        LoadClass.cancelAccountData();
    }

    public static void setCancelAccountDataListener(CancelAccountDataListener listener) {
        sCancelAccountDataListener = listener;
    }


    /**
     * Does not go through LoadClass; it reports through NoPrivacyEventReporter with the given
     * context.
     */
    public static void customEventNoPrivacy(Context context, int eventId, String value) {
        NoPrivacyEventReporter.report(context, eventId, value);
    }


    public static void customizeEventToALiYun(Object... args) {
        LoadClass.customizeEventToALiYun(args);
    }


    public static void finishStep(Object... args) {
        LoadClass.finishStep(args);
    }


    public static void finishTask(Object... args) {
        LoadClass.finishTask(args);
    }


    public static String getConfigUrl(final int mode) {
        return LoadClass.getConfigUrl(mode);
    }


    public static void getBehaviourJump() {
        LoadClass.getBehaviourJump();
    }


    /**
     * An Exception from LoadClass becomes an empty-string result instead of reaching the caller.
     */
    public static String getPhoneMessages() {
        String message = "";
        try {
            message = LoadClass.getPhoneMessages();
        } catch (Exception e) {
            Log.i("LogUtils", MessageFormatter.startWith("getBaseReq : ").append(e.getCause()).toString());
        }

        return message;
    }

    public static String getPhoneNotchInfo() {
        return LoadClass.getPhoneNotchInfo();
    }

    public static void startUserCenter() {
        LoadClass.startUserCenter();
    }


    public static void isRealNameVerification() {
        LoadClass.isRealNameVerification();
    }


    /**
     * Stores the flag so that onLoadSuccess can forward it again after loading.
     */
    public static void isSingleGame(boolean isSingleGame) {
        Initialization.isSingleGame = isSingleGame;
        LoadClass.isSingleGame(isSingleGame);
    }


    /**
     * Reads the Bundle before checking for a listener; 0 calls onSuccess and other codes onFail,
     * and both receive the code.
     */
    public static void handleThirdSign(Bundle bundle) {
        int resultCode = bundle.getInt("third_sign_code");
        String resultMsg = bundle.getString("third_sign_message");
        if (sObtainSignListener == null) {
            Log.d("LogUtils", "sObtainSignListener is null");
            return;
        }
        if (resultCode == 0) {
            sObtainSignListener.onSuccess(resultCode, resultMsg);
        } else {
            sObtainSignListener.onFail(resultCode, resultMsg);
        }
    }


    /**
     * Code 306 handler: SUCCESS (0) calls onSuccess, and any other code calls onFail.
     */
    public static void handleThirdPay(Bundle bundle) {
        int resultCode = bundle.getInt("third_pay_code");
        String resultMsg = bundle.getString("third_pay_message");
        if (sCreateOrderListener == null) {
            Log.d("LogUtils", "sCreateOrderListener is null");
            return;
        }
        if (resultCode == SUCCESS) {
            sCreateOrderListener.onSuccess(resultCode, resultMsg);
        } else {
            sCreateOrderListener.onFail(resultCode, resultMsg);
        }
    }


    /**
     * Code 305 handler: SUCCESS (0) calls onSuccess, and any other code calls onFail.
     */
    public static void handleThirdLogin(Bundle bundle) {
        int resultCode = bundle.getInt("third_login_code");
        String resultMsg = bundle.getString("third_login_message");
        if (sThirdLoginListener == null) {
            Log.d("LogUtils", "sThirdLoginListener is null");
            return;
        }
        if (resultCode == SUCCESS) {
            sThirdLoginListener.onSuccess(resultCode, resultMsg);
        } else {
            sThirdLoginListener.onFail(resultCode, resultMsg);
        }
    }


    public static void loginThirdAccount(String info) {
        LoadClass.loginThirdAccount(info);
    }


    /**
     * pay_type picks the callback: -1 cancel, 0 success, 1 fail, -2 processing. Any other type is
     * ignored, and a missing type reads as 0, so it counts as success.
     */
    public static void handlePayListener(Bundle bundle) {
        int payType = bundle.getInt("pay_type");
        int payCode = bundle.getInt("pay_code");
        String payMsg = bundle.getString("pay_message");
        if (sPayListener == null) {
            Log.d("LogUtils", "payListener is null");
            return;
        }
        switch (payType) {
            case -1:
                sPayListener.onCancel(payCode, payMsg);
                return;
            case 0:
                sPayListener.onSuccess(payCode, payMsg);
                return;
            case 1:
                sPayListener.onFail(payCode, payMsg);
                return;
            case -2:
                sPayListener.onProcessing(payCode, payMsg);
                return;
            default:
                return;
        }
    }


    /**
     * The activity is recorded before forwarding, so it stays available for load-success replays
     * even if LoadClass throws.
     */
    public static void onActivityCreate(Activity activity) {

        try {
            Log.i("LogUtils", "Initialization onActivityCreate");
            mActivity = activity;
            LoadClass.onActivityCreate(activity);
        } catch (Exception e) {
            Log.i("LogUtils", MessageFormatter.startWith("Initialization onActivityCreate error: ").append(e.getCause()).toString());
        }

    }


    /**
     * Forwards first and then clears the activity; an exception from LoadClass leaves mActivity
     * set.
     */
    public static void onActivityDestroy() {
        LoadClass.onActivityDestroy();
        mActivity = null;
    }


    public static void onActivityPause() {
        LoadClass.onActivityPause();
    }


    public static void onActivityRestart() {
        LoadClass.onActivityRestart();
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoadClass.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Exceptions are caught and logged by cause only.
     */
    public static void onActivityResume() {

        Log.i("LogUtils", "Initialization onActivityResume");
        try {
            LoadClass.onActivityResume();
        } catch (Exception e) {
            Log.i("LogUtils", MessageFormatter.startWith("Initialization onActivityCreate error: ").append(e.getCause()).toString());
        }

    }


    public static void onActivityStop() {
        LoadClass.onActivityStop();
    }


    public static void onConfigurationChanged(Configuration configuration) {
        LoadClass.onConfigurationChanged(configuration);
    }


    /**
     * Caches the value before notifying, so a listener registered later still gets it; a missing
     * key reads as false.
     */
    public static void handleIsFirstRun(Bundle bundle) {
        boolean isFirstRun = bundle.getBoolean("IS_FIRST_RUN");
        isFirstRunResult = isFirstRun;
        if (sIsFirstRunListener != null)
            sIsFirstRunListener.onFirstRunNotify(isFirstRun);
    }


    /**
     * static synchronized, so this and onPageStart lock Initialization.class and never run at the
     * same time.
     */
    public static synchronized void onPageEnd() {
        LoadClass.onPageEnd();
    }


    public static synchronized void onPageStart(Activity activity, String pageID) {
        LoadClass.onPageStart(activity, pageID);
    }


    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LoadClass.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public static void operateFinal(Object... args) {
        LoadClass.operateFinal(args);
    }


    public static void payCancel(Object... args) {
        LoadClass.payCancel(args);
    }


    public static void payFail(Object... args) {
        LoadClass.payFail(args);
    }


    public static void payRequest(Object... args) {
        LoadClass.payRequest(args);
    }


    public static void paySuccess(Object... args) {
        LoadClass.paySuccess(args);
    }

    public static void postCrashLog(Object... args) {
        LoadClass.postCrashLog(args);
    }

    public static void postErrorLog(Object... args) {
        LoadClass.postErrorLog(args);
    }

    public static void thirdVerificationInfo(int type) {
        LoadClass.thirdVerificationInfo(type);
    }

    public static void thirdVerificationPi(String pi) {
        LoadClass.thirdVerificationPi(pi);
    }

    public static void renewPostCommonPayVerify(String payInfo) {
        LoadClass.renewPostCommonPayVerify(payInfo);
    }

    public static void queryOrder(String request) {
        LoadClass.queryOrder(request);
    }

    public static String queryRawOrder(String request) {
        return LoadClass.queryRawOrder(request);
    }

    public static void restartApp() {
        LoadClass.restartApp();
    }

    public static void roleLogin(Object... args) {
        LoadClass.roleLogin(args);
    }

    public static void roleLogout(Object... args) {
    }

    public static void roleRegister(Object... args) {
        LoadClass.roleRegister(args);
    }

    /**
     * Only stores the value; it is sent from the load-success callback, not from here.
     */
    public static void savePrivacyShowTime(Long showTime) {
        privacyshowTime = showTime;
    }

    public static void sendAliyun(String str1, String str2, String str3, String str4, String str5) {
        LoadClass.sendAliyun(str1, str2, str3, str4, str5);
    }

    public static void startGravitySensor() {
        LoadClass.startGravitySensor();
    }

    public static void startGyroscopeSensor() {
        LoadClass.startGyroscopeSensor();
    }

    public static void startLocation() {
        LoadClass.startLocation();
    }

    public static void startStep(Object... args) {
        LoadClass.startStep(args);
    }

    public static void startTask(Object... args) {
        LoadClass.startTask(args);
    }

    public static String tomGetOrderId() {
        return LoadClass.tomGetOrderId();
    }

    public static void initAliyunParameter(String str1, String str2, String str3) {
        LoadClass.initAliyunParameter(str1, str2, str3);
    }


    /**
     * Stored so that the replayed onActivityCreate can forward the same value again.
     */
    public static void setDebuggable(boolean isDebug) {
        mIsDebug = isDebug;
        LoadClass.setDebuggable(isDebug);
    }


    /**
     * Stores the location before forwarding; the pending flag is left unchanged.
     */
    public static void setFloatViewLocation(int location) {
        Log.i("LogUtils", "Initialization--setFloatViewLocation");
        FLOAT_VIEW_LOCATION = location;
        LoadClass.setFloatViewLocation(location);
    }

    /**
     * Also overwrites FLOAT_VIEW_LOCATION, so a later one-argument replay would use this location.
     */
    public static void setFloatViewLocation(int location, int x, int y) {
        Log.i("LogUtils", "Initialization--setFloatViewLocation");
        FLOAT_VIEW_LOCATION = location;
        FLOAT_VIEW_LOCATION_X = x;
        FLOAT_VIEW_LOCATION_Y = y;
        LoadClass.setFloatViewLocation(location, x, y);
    }


    /**
     * 调起登录。
     */
    public static void showLogin(Activity activity) {
        // A null activity is logged and ignored; exceptions from LoadClass are logged by cause.
        try {
            if (activity == null) {
                Log.i("LogUtils", "activity is null");
                return;
            }
            LoadClass.showLogin(activity);
        } catch (Exception e) {
            Log.i("LogUtils", MessageFormatter.startWith("showLogin : ").append(e.getCause()).toString());
        }
    }

    public static void logout() {
        try {
            LoadClass.logout();
        } catch (Exception e) {
            Log.i("LogUtils", MessageFormatter.startWith("logout :").append(e.getCause()).toString());
        }
    }


    public static void showPermissions(Activity activity) {
        try {
            LoadClass.showPermissions(activity);
        } catch (Exception e) {
            Log.i("LogUtils", MessageFormatter.startWith("showPermissions : ").append(e.getCause()).toString());
        }
    }

    public static void startVerifyActivity() {
        LoadClass.startVerifyActivity();
    }

    public static void startVibrate(final long i) {
        LoadClass.startVibrate(i);
    }

    public static void toPay(String str1, String str2, String str3, int num1, String str4, int num2, String str5, String str6, String str7, int num3, int num4, int num5, String str8) {
        LoadClass.toPay(str1, str2, str3, num1, str4, num2, str5, str6, str7, num3, num4, num5, str8);
    }

    public static void launchPurchase(String str1, String str2, String str3, int num1, String str4, int num2, String str5, String str6, int num3, int num4, int num5, String str7) {
        LoadClass.launchPurchase(str1, str2, str3, num1, str4, num2, str5, str6, num3, num4, num5, str7);
    }

    public static void launchPurchase(String str1, String str2, String str3, int num1, String str4, int num2, String str5, String str6, String str7, int num3, int num4, int num5, String str8) {
        LoadClass.launchPurchase(str1, str2, str3, num1, str4, num2, str5, str6, str7, num3, num4, num5, str8);
    }

    /**
     * 调起支付。
     *
     * @param payParams 支付参数。
     */
    public static void launchPurchase(String payParams) {
        LoadClass.launchPurchase(payParams);
    }


    /**
     * 显示悬浮按钮
     */
    public static void showFloatView() {
        // Acts only after a successful load; earlier calls are dropped, not queued.
        if (mIsLoaded && mLoadedResult) {
            LoadClass.showFloatView();
        }
    }

    /**
     * 隐藏悬浮按钮
     */
    public static void hiddenFloatView() {
        // Same gate as showFloatView: a call made before a successful load is dropped.
        if (mIsLoaded && mLoadedResult) {
            LoadClass.hiddenFloatView();
        }
    }

    /**
     * 是否开启日志输出
     */
    public static void setLogFileEnable(boolean isLogFileEnable, int LogFileMaxSize) {
        // Values are stored even before loading so that onLoadSuccess can apply them; after a
        // successful load they also go to LoadClass at once.
        logFileEnable = isLogFileEnable;
        logFileMaxSize = LogFileMaxSize;
        if (mIsLoaded && mLoadedResult) {
            LoadClass.setLogFileEnable(isLogFileEnable, LogFileMaxSize);
        }
    }


    /**
     * Replays the result at once if loading has already finished.
     */
    public static void setLoaderListener(LoaderListener loaderListener) {
        mLoaderListener = loaderListener;
        handleLoadListener();
    }


    /**
     * Does nothing until mIsLoaded is true; after that, each call reports according to
     * mLoadedResult. For example, if loading failed, setLoaderListener(l) calls l.onLoadFail()
     * immediately.
     */
    public static void handleLoadListener() {
        if (mIsLoaded && mLoaderListener != null) {
            if (mLoadedResult) {
                mLoaderListener.onLoadSuccess();
            } else {
                mLoaderListener.onLoadFail();
            }
        }
    }


    /**
     * 设置支付回调
     */
    public static void setPayListener(PayListener payListener) {
        // Single slot read by handlePayListener for code 304; a new listener replaces the old one.
        sPayListener = payListener;
    }


    /**
     * 设置登录回调
     */
    public static void setLoginListener(LoginListener loginListener) {
        // Adds instead of replacing; registering the same listener twice makes it get every login
        // event twice.
        loginListenerList.add(loginListener);
    }

    public static void setVerificationResultListener(VerificationResultListener listener) {
        sVerificationReusltListener = listener;
    }

    public static void setIsVerificationResultListener(IsVerificationResultListener listener) {
        sIsVerificationResultListener = listener;
    }

    public static void setIdCardVerificationResultListener(IdCardVerificationResultListener listener) {
        sIdCardVerificationResultListener = listener;
    }

    public static void setThirdVerificationResultListener(ThirdVerificationResultListener listener) {
        sThirdVerificationResultListener = listener;
    }


    public static void setThirdLoginListener(ThirdLoginListener thirdLoginListener) {
        sThirdLoginListener = thirdLoginListener;
    }

    /**
     * Adds to the list; every entry is notified on each code 200 login.
     */
    public static void setIsFirstLoginListener(IsFirstRunListener isFirstLoginListener) {
        mIsFirstLoginListener.add(isFirstLoginListener);
    }

    /**
     * Replays a cached first-run value at once. The listener must be non-null once a value is
     * cached, because it is called directly.
     */
    public static void setIsFirstRunListener(IsFirstRunListener isFirstRunListener) {
        sIsFirstRunListener = isFirstRunListener;
        Boolean isFirstRun = isFirstRunResult;
        if (isFirstRun != null) {
            isFirstRunListener.onFirstRunNotify(isFirstRun);
        }
    }


    /**
     * Single slot for codes 301 and 302; location uses its own slot for code 303.
     */
    public static void setSensorListener(SensorListener sensorListener) {
        sSensorListener = sensorListener;
    }

    public static void setLocationListener(LocationListener locationListener) {
        sLocationListener = locationListener;
    }

}
