/*
 * Connects the shared purchase layer to the HMS game, account and IAP SDKs: it starts the game
 * service, signs the player in, sells consumable products and answers real-name age checks. Host
 * lifecycle events, activity results and server replies all arrive through onEvent, which routes
 * them to the login, agreement and payment handlers. A purchase runs from an order event through
 * payHuawei and the payment screen to handlePayRes, which checks the signature, stores and posts
 * the verify data, and consumes the token. Fields such as hasInit, isLogining, mOrder and
 * bradedexServerLoginState carry state between these asynchronous callbacks.
 */
package com.braletor.bill;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.braletor.bill.vi.CustomDialog;
import com.braletor.bill.vi.ExitView;
import com.braletor.bill.vi.ReloginView;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.CommonPurchase;
import com.braletor.lib_billing.common.VerificationInfoListener;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.bean.UserInfo;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.ixtenix.talkingfriends.bradedex.DPUtils;
import com.braletor.lib_billing.common.util.DateUtils;
import com.braletor.lib_billing.common.util.JsonUtils;
import com.braletor.lib_billing.common.util.SPUtils;
import com.quanorix.Initialization;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchase backend for the HMS platform, built on CommonPurchase, whose mActivity,
 * platformListener, mPayListener and getPayMessage are used throughout.
 */
public class HuaweiSinglePurchaseManager extends CommonPurchase {
    /**
     * Request codes passed to startActivityForResult and startResolutionForResult; onEvent case -9
     * compares the returned code with them to choose a handler, so the codes used there must stay
     * distinct from each other.
     */
    private static final int LOGIN_REQUEST_CODE = 38664;
    private static final int PAY_REQUEST_CODE = 1682;
    private static final int AGREEMENT_REQUEST_CODE = 2871;
    private static final int VERIFY_ACTIVITY_REQUEST_CODE = 357159;

    /**
     * Holds the activity given to initSdk without keeping it alive; re-init, the interactive
     * sign-in intent and the HMS update dialog read it through get(), which yields null once the
     * activity has been collected.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * One-argument callback type, used here for the hook that receives the transaction id after a
     * successful enter-game report.
     */
    interface Action<V> {
        void call(V v);
    }

    /**
     * Read from PlatformConfig in initSdk; the pay RSA key is later the key doCheck verifies
     * purchase signatures with.
     */
    private String mAppId;
    private String mPayRsaPublicKey;
    private String mCpId;
    /**
     * Shared-preferences key for a JSON array of purchase verify records; saveSp appends one per
     * verified payment and replayCommonPayVerify re-posts and removes the records of the player
     * who logs in.
     */
    public static final String HUAWEI_PAY_VERIFY_DATA = "huawei_pay_verify_data";
    /**
     * Set only when a sign-in succeeds; player event reports, age checks and sendVerifyAgeEvent
     * all go through it, and the reports skip while it is null.
     */
    private PlayersClient mPlayersClient;
    /**
     * Transaction id returned by the GAMEBEGIN report; it is sent again with GAMEEND and passed to
     * getPlayerExtraInfo, and is cleared on activity destroy.
     */
    private String mTransactionId;
    private Action<String> mOnTransactionIdAction;
    private Action<Void> mGetTransactionFailAction;
    /**
     * Tri-state flag: null before any enter-game report and after destroy, false after a report
     * succeeds, true after it fails.
     */
    private Boolean getTransactionIdFail;
    private VerificationInfoListener mVerifyListener;
    /**
     * Static and replaced with a fresh UserInfo on every successful player fetch; its openId keys
     * the player event reports, the saved player id and the stored verify records.
     */
    public static UserInfo userInfo = new UserInfo();
    /**
     * Order from the create-order event; it stays set only while payHuawei waits for a login, so
     * the login success or fail events can resume it.
     */
    private Order mOrder;
    /**
     * Order held while the IAP agreement screen is open; the agreement result either retries it or
     * reports it as failed.
     */
    private Order mWaitAgreementOrder;
    /**
     * Order held while the payment screen is open; handlePayRes takes and clears it.
     */
    private Order mPayResOrder;
    /**
     * Config keys looked up in PlatformConfig by initSdk.
     */
    private String HUAWEI_APP_ID = "huawei_app_id";
    private String HUAWEI_PAY_RSA_PUBLIC = "huawei_pay_rsa_public";
    private String HUAWEI_CP_ID = "huawei_cp_id";
    private String HUAWEI_TIMING = "set_huawei_timing";
    private String SINGLE_GAME = "single_game";
    /**
     * Config value; "1" makes login failures show the relogin dialog and key-down events show the
     * exit dialog.
     */
    private String isSingleGame;
    private boolean isPayLogin = false;
    /**
     * Together with bradedexServerLoginState == 0, this flag makes payHuawei, getVerificationInfo
     * and startVerifyActivity demand a login first.
     */
    private boolean isAnonymousMode = false;
    private static boolean isHuaweiLogin = false;
    /**
     * Set to 1 by event 1105 and to 2 by event 1108.
     */
    private int bradedexServerLoginState = 0;// 0 未登陆 1登陆成功 2登录失败
    /**
     * Set by startVerifyActivity when a login must come first; the 1105 and 1108 handlers or
     * onLoginFail consume it and finish the pending check through mVerifyListener.
     */
    private boolean verifyingRealName = false;
    private static boolean isConnect = false;

    private ReloginView mLoginView;
    private ExitView mExitView;
    /**
     * Single dialog shared by reLogin and exitGame; each builds it only when it is null, and their
     * button callbacks dismiss it and set it back to null.
     */
    private CustomDialog mExitDialog;
    /**
     * isIniting marks an init in progress, hasInit turns true only after a successful init, and
     * isLogining records a login request waiting for init to finish.
     */
    private boolean isIniting = false;
    private boolean hasInit = false;
    private boolean isLogining = false;
    /**
     * Number of init() calls so far; failInit shows no dialog while it is 1.
     */
    private int initCount = 0;

    @Override
    public String[] getPermissions() {
        return permissions;
    }

    /**
     * Empty array, so getPermissions reports that no runtime permissions are needed.
     */
    private String[] permissions = {};

    public HuaweiSinglePurchaseManager() {
    }

    /**
     * Reads the three config values and schedules init two seconds later; if any value is empty it
     * returns before scheduling, so hasInit stays false until a later login() calls init itself.
     */
    @Override
    public void initSdk(Activity activity) {
        super.initSdk(activity);
        LogUtils.d("HuaweiSinglePurchaseManager--initSdk");
        currentActivity = new WeakReference<Activity>(activity);
        mAppId = PlatformConfig.getInstance().get(HUAWEI_APP_ID);
        mPayRsaPublicKey = PlatformConfig.getInstance().get(HUAWEI_PAY_RSA_PUBLIC);
        mCpId = PlatformConfig.getInstance().get(HUAWEI_CP_ID);
        isSingleGame = PlatformConfig.getInstance().get(SINGLE_GAME);
        if (mAppId.isEmpty()) {
            LogUtils.d("HuaweiSinglePurchaseManager--initSdk--app id is null");
            return;
        }
        if (mPayRsaPublicKey.isEmpty()) {
            LogUtils.d("HuaweiSinglePurchaseManager--initSdk--pay rsa public id is null");
            return;
        }
        if (mCpId.isEmpty()) {
            LogUtils.d("HuaweiSinglePurchaseManager--initSdk--cp id id is null");
            return;
        }
        isConnect = false;
        isIniting = true;
        // A Handler made without a Looper argument posts to the calling thread's looper, so init
        // runs on that thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                init(activity);
            }
        }, 2000);
    }

    /**
     * Starts the HMS game service and, in parallel, checks for an app update. Each call increments
     * initCount, which failInit reads to stay silent on the first failure; success sets hasInit
     * and resumes a login requested while init was running.
     */
    private void init(Activity activity) {
        LogUtils.d("HuaweiSinglePurchaseManager--init");
        initCount++;
        isIniting = true;
        final AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient client = JosApps.getJosAppsClient(mActivity);
        ResourceLoaderUtil.setmContext(mActivity);
        // The anti-addiction callback's exit ends the whole process through exit().
        AppParams appParams = new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                LogUtils.i(getClass().getName() + " AntiAddictionCallback--exit");
                exit();
            }
        });
        Task<Void> task = client.init(appParams);
        // On success the buoy window is shown and the flags flip before the delayed login check,
        // so a login() posted from here sees hasInit true and goes straight to sign-in.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtils.i(getClass().getName() + "init onSuccess");
                showFloatWindowNewWay();
                hasInit = true;
                isIniting = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isLogining is true only when login() was called before init had
                        // finished, so a waiting request is picked up here after 500 ms.
                        if(isLogining){
                            login();
                        }
                    }
                }, 500);
            }
        }).addOnFailureListener(new OnFailureListener() {
            // Only ApiException failures are acted on: 7401 exits, 907135003 or -10 go to
            // failInit(false), and any other code is reported to platformListener as a login
            // error. Other exception types only clear isIniting.
            @Override
            public void onFailure(Exception exception) {
                LogUtils.i(getClass().getName() + "init onFailure--error:" + exception.toString());
                isIniting = false;
                if (exception instanceof ApiException) {
                    if (((ApiException) exception).getStatusCode() == 7401) {
                        exit();
                    } else if (907135003 == ((ApiException) exception).getStatusCode()
                            || -10 == ((ApiException) exception).getStatusCode()) {
                        failInit(false);
                    }else{
                        if(platformListener != null){
                            platformListener.onLoginError("init onFailure:" + exception.getMessage());
                        }
                    }
                }
            }
        });
        // The update check runs whether or not init succeeds; only onUpdateInfo is handled, and
        // the SDK update dialog is shown only when the intent carries an ApkUpgradeInfo under
        // "updatesdk_update_info".
        AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(mActivity);
        appUpdateClient.checkAppUpdate(mActivity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    // Missing status or fail-cause extras read as -1; these values are only
                    // logged.
                    int status = intent.getIntExtra("status", -1);
                    int failCause = intent.getIntExtra("failcause", -1);
                    String failReason = intent.getStringExtra("failreason");

                    LogUtils.i(getClass().getName() + " onUpdateInfo:" + status + " " + failCause + " " + failReason);

                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if ((info instanceof ApkUpgradeInfo)) {
                        LogUtils.i(getClass().getName() + " info is ApkUpgradeInfo");
                        appUpdateClient.showUpdateDialog(mActivity, (ApkUpgradeInfo) info, false);
                    }
                }

            }

            @Override
            public void onMarketInstallInfo(Intent intent) {

            }

            @Override
            public void onMarketStoreError(int i) {

            }

            @Override
            public void onUpdateStoreError(int i) {

            }

        });
    }

    private HuaweiIdAuthParams getHuaweiIdParams() {
        return new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    /**
     * Shown after init succeeds and on every resume, and hidden on pause by the -2 event.
     */
    private void showFloatWindowNewWay() {
        Games.getBuoyClient(mActivity).showFloatWindow();
    }

    @Override
    public void login() {
        super.login();
        LogUtils.d("HuaweiSinglePurchaseManager--login");
        if (!hasInit) {
            isLogining = true;
            init(mActivity);
            return;
        }
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .createParams();
        AccountAuthService mAuthManager = AccountAuthManager.getService(mActivity, authParams);
        Task<AuthAccount> authAccountTask = mAuthManager.silentSignIn();
        authAccountTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                LogUtils.i("HuaweiSinglePurchaseManager--silent login success");
                isLogining = false;
                PlayersClient playersClient = Games.getPlayersClient(mActivity);
                // Stored before sendVerifyAgeEvent, which calls getPlayerExtraInfo on
                // mPlayersClient and would fail if the field were still null.
                mPlayersClient = playersClient;
                sendVerifyAgeEvent();
                playersClient.getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
                    public void onSuccess(Player player) {
                        LogUtils.i("HuaweiSinglePurchaseManager--silent login success");
                        LogUtils.i(getClass().getName() + " get user info success");
                        // Both sign-in paths build the same login message from the player id;
                        // userInfo is replaced first so that replayCommonPayVerify below matches
                        // stored records against this player.
                        String playerId = player.getPlayerId();
                        userInfo = new UserInfo();
                        userInfo.setOpenId(playerId);

                        LogUtils.i(getClass().getName() + " playerId:" + playerId);
                        int user_change = 1;//0不变，1变化（默认）
                        // user_change is 0 only when the id is non-empty and equals the id saved
                        // by the 1105 handler; for example, saved "p1" and current "p1" give 0,
                        // while current "p2" or an empty id give 1.
                        if (!TextUtils.isEmpty(playerId) && playerId.equals(
                                SPUtils.getSpString(mActivity, "third_huawei_player_id"))) {
                            user_change = 0;
                        }

                        try {
                            JSONObject json = new JSONObject();
                            json.put("extra_str", playerId);
                            json.put("account_type", 11);
                            json.put("user_change", user_change);
                            json.put("extra_str_type", 1);
                            Map<String, String> map = new HashMap<>();
                            map.put("third_login_message", json.toString());
                            // Event 1100 carries the login message; stored verify records for this
                            // player are then re-posted, and owned consumables are queried so any
                            // unconsumed purchase is reported again and consumed.
                            EventBus.getInstance().postEvent(1100, map);
                            replayCommonPayVerify();
                            consumeAllConsumable(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONObject json = new JSONObject();
                            json.put("openid", userInfo.getOpenId());
                            Map<String, Object> map = new HashMap<>();
                            map.put("extra_str", json.toString());
                            // A second event, 1103, carries only the openid, wrapped as JSON text
                            // under "extra_str".
                            EventBus.getInstance().postEvent(1103, map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.i("HuaweiSinglePurchaseManager--silent login success, player info fail");
                        isLogining = false;
                        onLoginFail(e);

                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        LogUtils.i("HuaweiSinglePurchaseManager--silent login fail:" + e.toString());
                                        isLogining = false;
                                        if (e instanceof ApiException) {
                                            int status = ((ApiException) e).getStatusCode();
                                            if (status == 7400) {
                                                init(currentActivity.get());
                                            } else if (status == 7401) {
                                                exit();
                                            } else if (907135003 == ((ApiException) e).getStatusCode()
                                                    || -10 == ((ApiException) e).getStatusCode()) {
                                                failInit(false);
                                            } else {
                                                // The result of this screen comes back as event -9
                                                // and is passed to handleLoginRes.
                                                currentActivity.get().startActivityForResult(
                                                        mAuthManager.getSignInIntent(), LOGIN_REQUEST_CODE);
                                            }
                                        }
                                    }
                                }
        );
    }

    @Override
    public void logout() {
        super.logout();
        LogUtils.d("HuaweiSinglePurchaseManager--logout");
        if (platformListener != null) {
            platformListener.onLogoutSuccess();
        }
    }

    @Override
    public void onEvent(final int type, Object data) {
        super.onEvent(type, data);
        switch (type) {
            case -1000: // application on create
                LogUtils.i(getClass().getName() + " application on create");
                // Hands the Application object to the HMS utility when the application is created.
                HuaweiMobileServicesUtil.setApplication(((Application) data));
                break;
            case -9: // activity result
                if (data instanceof ActivityResult) {
                    LogUtils.i("HuaweiSinglePurchaseManager--onActivityResult " + ((ActivityResult) data).getRequestCode());
                    ActivityResult result = (ActivityResult) data;
                    if (result.getRequestCode() == LOGIN_REQUEST_CODE) {
                        handleLoginRes(result.getRequestCode(), result.getResultCode(), result.getData());
                    } else if (result.getRequestCode() == AGREEMENT_REQUEST_CODE) {
                        // The agreement screen's result code is parsed from the returned intent; 0
                        // together with a waiting order retries the purchase, and anything else
                        // fails the waiting order.
                        int retCode = IapClientHelper.parseRespCodeFromIntent(result.getData());
                        LogUtils.i(getClass().getName() + " agreement retCode:" + retCode);
                        if (retCode == 0 && mWaitAgreementOrder != null) {
                            // The waiting order is cleared before the retry, because payHuawei may
                            // store another order there if the agreement is asked for again.
                            Order originOrder = mWaitAgreementOrder;
                            mWaitAgreementOrder = null;
                            payHuawei(originOrder);
                        } else {
                            if (mPayListener != null) {
                                // When no order was waiting, each field of the failure message is
                                // an empty string; the code is -1 with the message "user
                                // disagree".
                                mPayListener.payFail(getPayMessage(mWaitAgreementOrder == null ? "" :
                                                mWaitAgreementOrder.getIapId(),
                                        mWaitAgreementOrder == null ? "" :
                                                mWaitAgreementOrder.getOrderId(), -1,
                                        "user disagree", mWaitAgreementOrder == null ? "" :
                                                mWaitAgreementOrder.getCpOrderId()));
                            }
                            mWaitAgreementOrder = null;
                        }

                    } else if (result.getRequestCode() == PAY_REQUEST_CODE) {
                        handlePayRes(result.getRequestCode(), result.getResultCode(), result.getData());
                    }
                }
                break;
            // Server login succeeded: sends GAMEBEGIN, records state 1, and saves the player id
            // used for the next user_change comparison. When shouldBradedexLoginOnPlatformFail()
            // allows it, a pending real-name check or a pending order is resumed.
            case 1105: // third login success
                LogUtils.i(getClass().getName() + " third login success");
                uploadEnterGame();
                bradedexServerLoginState = 1;
                isAnonymousMode = false;
                SPUtils.putSpString(mActivity, "third_huawei_player_id", userInfo.getOpenId());
                if (shouldBradedexLoginOnPlatformFail()) {
                    if (verifyingRealName) {
                        verifyingRealName = false;
                        // Retry chain for a pending real-name check: if getVerificationInfo fails,
                        // startVerifyActivity runs; with isAnonymousMode now false it queries once
                        // more, and both outcomes go to the listener saved by startVerifyActivity.
                        getVerificationInfo(new VerificationInfoListener() {
                            @Override
                            public void verificationSuccess(int age) {
                                LogUtils.i(getClass().getName() + " verify success" + age);
                                if (mVerifyListener != null) {
                                    mVerifyListener.verificationSuccess(age);
                                }
                            }

                            @Override
                            public void verificationFail(String msg, int age) {
                                LogUtils.i(getClass().getName() + " verify fail, goto startVerifyActivity");
                                startVerifyActivity(new VerificationInfoListener() {
                                    @Override
                                    public void verificationSuccess(int age) {
                                        LogUtils.i(getClass().getName() + " verify success" + age);
                                        if (mVerifyListener != null) {
                                            mVerifyListener.verificationSuccess(age);
                                        }
                                    }

                                    @Override
                                    public void verificationFail(String msg, int age) {
                                        LogUtils.i(getClass().getName() + "start verify fail");
                                        if (mVerifyListener != null) {
                                            mVerifyListener.verificationFail(msg, age);
                                        }
                                    }
                                });
                            }
                        });
                    } else if (mOrder != null) {
                        LogUtils.i(getClass().getName() + " paying  continue pay");
                        payHuawei(mOrder);
                    }
                }
                // A string payload is only logged.
                if (data instanceof String) {
                    LogUtils.d("HuaweiSinglePurchaseManager--THIRD_LOGIN_SUCCESS === ");
                }
                break;
            case 1108: // third login fail
                LogUtils.i(getClass().getName() + " third login fail");
                // Server login failed: state becomes 2 and, only when
                // shouldBradedexLoginOnPlatformFail() returns true, a pending real-name check or
                // pending order is resumed as in 1105; with neither pending, the login screen is
                // shown.
                bradedexServerLoginState = 2;
                if (!shouldBradedexLoginOnPlatformFail()) {
                    break;
                }
                if (verifyingRealName) {
                    verifyingRealName = false;
                    getVerificationInfo(new VerificationInfoListener() {
                        @Override
                        public void verificationSuccess(int age) {
                            LogUtils.i(getClass().getName() + " verify success" + age);
                            if (mVerifyListener != null) {
                                mVerifyListener.verificationSuccess(age);
                            }
                        }

                        @Override
                        public void verificationFail(String msg, int age) {
                            LogUtils.i(getClass().getName() + " verify fail, goto startVerifyActivity");
                            // Because the state is now 2 rather than 0, startVerifyActivity skips
                            // the login prompt and queries the extra info directly.
                            startVerifyActivity(new VerificationInfoListener() {
                                @Override
                                public void verificationSuccess(int age) {
                                    LogUtils.i(getClass().getName() + " verify success" + age);
                                    if (mVerifyListener != null) {
                                        mVerifyListener.verificationSuccess(age);
                                    }
                                }

                                @Override
                                public void verificationFail(String msg, int age) {
                                    LogUtils.i(getClass().getName() + "start verify fail");
                                    if (mVerifyListener != null) {
                                        mVerifyListener.verificationFail(msg, age);
                                    }
                                }
                            });
                        }
                    });
                } else if (mOrder != null) {
                    LogUtils.i(getClass().getName() + " paying  continue pay");
                    payHuawei(mOrder);
                } else {
                    Initialization.showLogin(mActivity);
                }
                break;
            case 1106: // third create order success
                // A JSON string payload is parsed into an Order, kept in mOrder and paid at once;
                // payHuawei clears mOrder unless it has to wait for a login.
                if (data instanceof String) {
                    LogUtils.d("HuaweiSinglePurchaseManager--THIRD_CREATE_ORDER_SUCCESS === ");
                    mOrder = JsonUtils.fromJson(data.toString(), Order.class);
                    payHuawei(mOrder);
                }
                break;
            case 1012: // game role info
                LogUtils.d("HuaweiSinglePurchaseManager--GAME_ROLE_INFO");
                break;
            case -6: // activity destroy
                LogUtils.d("HuaweiSinglePurchaseManager--onDestroy");
                // Transaction state is reset when the activity is destroyed.
                mTransactionId = null;
                getTransactionIdFail = null;
                uploadLeaveGame();
                break;
            case -1: // activity resume
                // On resume the buoy is shown again and GAMEBEGIN is reported; the report is
                // skipped until a login has set mPlayersClient and the openId.
                LogUtils.d("HuaweiSinglePurchaseManager--onResume");
                LogUtils.d("HuaweiSinglePurchaseManager--hasInit:" + hasInit);
                LogUtils.d("HuaweiSinglePurchaseManager--isIniting:" + isIniting);
                showFloatWindowNewWay();
                uploadEnterGame();
                if (!hasInit) {
                    if (isIniting) {
                        break;
                    }

                }
                break;
            case -2: // activity pause
                LogUtils.d("HuaweiSinglePurchaseManager--onPause");
                // On pause the buoy is hidden and GAMEEND is sent with the last transaction id, if
                // one is known.
                Games.getBuoyClient(mActivity).hideFloatWindow();
                uploadLeaveGame();
                break;
            case -10: // key down
                LogUtils.d("HuaweiSinglePurchaseManager--onKeyDown");
                // The back-key exit dialog is shown only in single-game mode; in any other mode
                // the key event is ignored here.
                if (!TextUtils.isEmpty(isSingleGame) && isSingleGame.equals("1")) {
                    exitGame();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the interactive sign-in result. A null intent fails the login at once; otherwise the
     * auth task fetches the player just like the silent path, while the result extra below is
     * examined right away on its own.
     */
    private void handleLoginRes(int requestCode, int resultCode, Intent data) {
        LogUtils.i(getClass().getName() + " handleLoginRes " + requestCode + " " + resultCode);
        //process signIn result
        if (data == null) {
            onLoginFail(new Exception("onActivityResult data is null"));
            return;
        }

        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authAccount) {
                LogUtils.i(getClass().getName() + " login success, get user info");
                PlayersClient playersClient = Games.getPlayersClient(mActivity);
                mPlayersClient = playersClient;
                playersClient.getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
                    public void onSuccess(Player player) {
                        LogUtils.i(getClass().getName() + " get user info success");
                        isLogining = false;
                        String playerId = player.getPlayerId();
                        userInfo = new UserInfo();
                        userInfo.setOpenId(playerId);
                        LogUtils.i(getClass().getName() + " playerId:" + playerId);
                        int user_change = 1;//0不变，1变化（默认）
                        // Same rule as the silent path, written the other way round: empty or
                        // changed id gives 1, and the saved id gives 0.
                        if (TextUtils.isEmpty(playerId) || !playerId.equals(
                                SPUtils.getSpString(mActivity, "third_huawei_player_id"))) {
                            user_change = 1;
                        }else {
                            user_change = 0;
                        }

                        try {
                            JSONObject json = new JSONObject();
                            json.put("extra_str", playerId);
                            json.put("account_type", 11);
                            json.put("user_change", user_change);
                            json.put("extra_str_type", 1);
                            Map<String, String> map = new HashMap<>();
                            map.put("third_login_message", json.toString());
                            // Posts the same login events and starts the same purchase replay as
                            // the silent sign-in success.
                            EventBus.getInstance().postEvent(1100, map);
                            replayCommonPayVerify();
                            consumeAllConsumable(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject json = new JSONObject();
                            json.put("openid", userInfo.getOpenId());
                            Map<String, Object> map = new HashMap<>();
                            map.put("extra_str", json.toString());
                            EventBus.getInstance().postEvent(1103, map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        onLoginFail(e);
                        isLogining = false;
                    }
                });

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                isLogining = false;
                onLoginFail(e);
            }
        });

        // Read independently of the task listeners above; an empty extra or a status of 0 ends the
        // method with no further action.
        String loginResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(loginResult)) {
            Log.i("UNITYCALL", getClass().getName() + "SignIn result is empty");
            return;
        }
        try {
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(loginResult);
            if (0 != signInResult.getStatus().getStatusCode()) {
                // Non-zero status handling: 7021 is only logged, 7400 re-runs init, 7401 exits,
                // and any other code sets isLogining so that the next successful init calls
                // login() again.
                if (7021 == signInResult.getStatus().getStatusCode()) {
                    Log.i("UNITYCALL", getClass().getName() + "7021 not real: ");
                }else if(signInResult.getStatus().getStatusCode() == 7400){
                    init(currentActivity.get());
                } else if(signInResult.getStatus().getStatusCode() == 7401) {
                    exit();
                } else {
                    isLogining = true;
                    Log.i("UNITYCALL", getClass().getName() + "Sign in failed: ");
                }
            }
        } catch (JSONException json) {
            Log.i("UNITYCALL", getClass().getName() + "Failed to convert json from signInResult.");
        }
    }

    /**
     * In single-game mode it shows the relogin dialog and goes on; otherwise it reports to
     * platformListener and returns when one is set. Only when no listener is set, or in
     * single-game mode, does it then fail a pending real-name check or a pending order.
     */
    private void onLoginFail(Exception e) {
        Log.i("UNITYCALL", getClass().getName() + " login fail", e);
        if (!TextUtils.isEmpty(isSingleGame) && isSingleGame.equals("1")) {
            reLogin();
        } else {
            if (platformListener != null) {
                platformListener.onLoginError("HUAWEI_LOGIN_FAILURE :" + e.getMessage());
                return;
            }
        }
        // A pending real-name check takes priority over a pending order and fails with "not login"
        // and age -1.
        if (verifyingRealName) {
            verifyingRealName = false;
            LogUtils.i(getClass().getName() + " verify real name  login fail");
            if (mVerifyListener != null) {
                mVerifyListener.verificationFail("not login", -1);
            } else {
                LogUtils.i(getClass().getName() + " verification listener is null");
            }
        } else if (mOrder != null) {
            LogUtils.i(getClass().getName() + " paying  login fail");
            // A pending order gets a short toast and a payFail with code -168, and is then dropped
            // so a later login event does not resume it.
            Toast.makeText(mActivity, "登陆后才能支付", Toast.LENGTH_SHORT).show();
            if (mPayListener != null) {
                String payMessage = getPayMessage(mOrder.getIapId(), mOrder.getOrderId(), -168, "购买失败", mOrder.getCpOrderId());
                mPayListener.payFail(payMessage);
            }
            mOrder = null;
        }
    }

    /**
     * Reports GAMEBEGIN with a new random UUID, but the value then kept is the "transactionId"
     * field of the reply. A reply that cannot be parsed is only logged and leaves
     * getTransactionIdFail unchanged.
     */
    private void uploadEnterGame() {
        LogUtils.i(getClass().getName() + " uploadEnterGame");
        if (mPlayersClient == null || TextUtils.isEmpty(userInfo.getOpenId())) {
            LogUtils.i(getClass().getName() + " client is null, skip upload enter game");
            return;
        }
        String transactionId = UUID.randomUUID().toString();
        LogUtils.i(getClass().getName() + " upload open:");
        mPlayersClient.submitPlayerEvent(userInfo.getOpenId(), transactionId, "GAMEBEGIN").addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i(getClass().getName() + " upload enter game success");
                try {
                    JSONObject json = new JSONObject(s);
                    mTransactionId = json.getString("transactionId");
                    getTransactionIdFail = false;
                    if (mOnTransactionIdAction != null) {
                        // Passes the new id on to whoever registered mOnTransactionIdAction.
                        mOnTransactionIdAction.call(mTransactionId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w("UNITYCALL", getClass().getName() + " upload enter game id fail", e);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.w("UNITYCALL", getClass().getName() + " upload enter game id onFailure", e);
                getTransactionIdFail = true;
            }
        });
    }

    private void uploadLeaveGame() {
        LogUtils.i(getClass().getName() + " uploadLeaveGame");
        // GAMEEND needs the id kept from a successful GAMEBEGIN, so without an earlier successful
        // enter report nothing is sent.
        if (mPlayersClient == null || TextUtils.isEmpty(userInfo.getOpenId()) || TextUtils.isEmpty(mTransactionId)) {
            LogUtils.i(getClass().getName() + " client is null, skip upload leave game");
            return;
        }
        mPlayersClient.submitPlayerEvent(userInfo.getOpenId(), mTransactionId, "GAMEEND").addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("UNITYCALL", getClass().getName() + " upload end game success " + s);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.w("UNITYCALL", getClass().getName() + " upload end game fail", e);
            }
        });
    }

    /**
     * Starts an IAP purchase for one order: checks the IAP environment, creates a purchase intent
     * for a consumable product and opens the payment screen. Its result comes back through onEvent
     * under PAY_REQUEST_CODE, and an agreement prompt comes back under AGREEMENT_REQUEST_CODE,
     * which retries this method.
     */
    private void payHuawei(final Order order) {
        LogUtils.d("HuaweiSinglePurchaseManager--pay  " + isAnonymousMode + " " + bradedexServerLoginState);
        // An anonymous player who is not logged in to the server is sent to login(); mOrder is
        // left set, so the 1105 or 1108 handler can resume the payment.
        if (isAnonymousMode && bradedexServerLoginState == 0) {
            Toast.makeText(mActivity, "请先登陆", Toast.LENGTH_SHORT).show();
            login();
            return;
        }
        // Cleared once the payment really starts, so a later login event cannot pay the same order
        // again.
        mOrder = null;


        Iap.getIapClient(mActivity).isEnvReady().addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            public void onSuccess(IsEnvReadyResult result) {
                // Obtain the execution result.
                LogUtils.i(getClass().getName() + " pay env success:" + result.getReturnCode());
                LogUtils.i(getClass().getName() + " pay env success:" + order.getIapId());
                PurchaseIntentReq req = new PurchaseIntentReq();
                // The price type of in-app products in the app is consumable.
                req.setPriceType(0);
                // The product ID is the same as the product ID set by the merchant in AppGallery Connect.
                req.setProductId(order.getIapId());
                // The order id travels as the developer payload; consumeAllConsumable reads it
                // back as pay_verify_order_id when it redelivers an owned purchase.
                req.setDeveloperPayload(order.getOrderId());
                Iap.getIapClient(mActivity).createPurchaseIntent(req)
                        .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                            public void onSuccess(PurchaseIntentResult result) {
                                LogUtils.i(getClass().getName() + " PurchaseIntentResult success");
                                // Obtain the payment result.
                                Status status = result.getStatus();
                                if (status.hasResolution()) {
                                    try {
                                        // Open the payment screen returned by the HMS Core (APK) to complete the payment process.
                                        status.startResolutionForResult(mActivity, PAY_REQUEST_CODE);
                                        // Stored only after the screen has started; if starting
                                        // throws, control falls through to the payFail below
                                        // instead.
                                        mPayResOrder = order;
                                        return;
                                    } catch (IntentSender.SendIntentException exp) {
                                        exp.printStackTrace();
                                        Log.w("UNITYCALL", getClass().getName() + " pay exception", exp);
                                    }
                                }
                                // The payment screen could not be opened: report a payment failure.
                                LogUtils.i(getClass().getName() + " pay fail: " + status);

                                if (mPayListener != null) {
                                    mPayListener.payFail(getPayMessage(order.getIapId(), order.getOrderId(), -1, "pay fail", order.getCpOrderId()));
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    // Codes 60050 and 60055 with a resolution open the agreement screen and park
                    // the order in mWaitAgreementOrder; every other failure, or a resolution that
                    // cannot start, is reported as payFail with code -1.
                    public void onFailure(Exception e) {
                        Log.i("UNITYCALL", getClass().getName() + " PurchaseIntentResult fail", e);
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            int returnCode = apiException.getStatusCode();
                            if (returnCode == 60050 || returnCode == 60055) {
                                Status status = apiException.getStatus();
                                if (status.hasResolution()) {
                                    try {
                                        status.startResolutionForResult(mActivity, AGREEMENT_REQUEST_CODE);
                                        mWaitAgreementOrder = order;
                                        return;// 拉起协议，成功或失败统一走onactivityresult
                                    } catch (IntentSender.SendIntentException exp1) {
                                        exp1.printStackTrace();
                                    }
                                }
                            }
                        }
                        if (mPayListener != null) {
                            mPayListener.payFail(getPayMessage(order.getIapId(), order.getOrderId(), -1, "pay fail", order.getCpOrderId()));
                        }
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            // An environment check failure shows a toast through runOnUiThread and reports "pay
            // env fail" with code -1.
            public void onFailure(final Exception e) {

                Log.e("UNITYCALL", getClass().getName() + " pay env fail", e);
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, "您所在地区不支持华为IAP支付 " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                if (mPayListener != null) {
                    mPayListener.payFail(getPayMessage(order.getIapId(), order.getOrderId(), -1, "pay env fail", order.getCpOrderId()));
                }
            }
        });
    }

    /**
     * Finishes a payment from the screen's result. The parked order is taken and cleared first, so
     * a repeated result cannot reuse it; a missing order or a null intent reports "error" through
     * the getPayMessage overload without a cp order id.
     */
    private void handlePayRes(int requestCode, int resultCode, Intent data) {

        LogUtils.i(getClass().getName() + " handlePayRes");
        if (mPayResOrder == null) {
            if (mPayListener != null) {
                mPayListener.payFail(getPayMessage("", "", -1, "error"));
            }
            return;
        }
        Order originOrder = mPayResOrder;
        mPayResOrder = null;
        if (data == null) {
            if (mPayListener != null) {
                mPayListener.payFail(getPayMessage(originOrder.getIapId(), originOrder.getOrderId(), -1, "error"));
            }
            return;
        }
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(mActivity).parsePurchaseResultInfoFromIntent(data);
        LogUtils.i(getClass().getName() + " purchaseResultInfo :" + purchaseResultInfo.getReturnCode());
        // Return code 0: the purchase data must pass the RSA check with the configured key and
        // have purchase state 0 before it is saved, posted and consumed. A non-zero state is only
        // logged, with no payFail.
        if (purchaseResultInfo.getReturnCode() == 0) {
            // 验证签名
            String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
            String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();

            boolean isCheckSign = doCheck(inAppPurchaseData, inAppPurchaseDataSignature, mPayRsaPublicKey);
            if (isCheckSign) {
                try {
                    InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                    if (inAppPurchaseDataBean.getPurchaseState() == 0) {
                        JSONObject verifyData = new JSONObject();
                        verifyData.put("InAppPurchaseData", inAppPurchaseData);
                        verifyData.put("inAppDataSignature", inAppPurchaseDataSignature);
                        verifyData.put("openid", userInfo.getOpenId());
                        verifyData.put("pay_verify_order_id", originOrder.getOrderId());
                        // Saved to preferences before the event is posted and the token consumed;
                        // at the next login replayCommonPayVerify re-posts records that match the
                        // openid and drops them.
                        saveSp(HUAWEI_PAY_VERIFY_DATA, verifyData.toString());
                        Map<String, String> map = new HashMap<>();
                        map.put("orderInfo", verifyData.toString());
                        EventBus.getInstance().postEvent(1102, map);
                        // Consumed after event 1102 is posted, then event 1104 reports the order
                        // id under "jk_order_id".
                        consumeOrder(inAppPurchaseDataBean.getPurchaseToken());
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("jk_order_id", originOrder.getOrderId());
                        EventBus.getInstance().postEvent(1104, paramsMap);
                    } else {
                        LogUtils.i(getClass().getName() + " pay fail state:" + inAppPurchaseDataBean.getPurchaseState());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w("UNITYCALL", getClass().getName() + " InAppPurchaseData error: ", e);
                }
            } else {
                LogUtils.i(getClass().getName() + " check pay sign fail: " + inAppPurchaseData + " " + inAppPurchaseDataSignature + mPayRsaPublicKey);
                // A purchase whose signature fails the check is reported as failed and is neither
                // saved nor consumed here.
                if (mPayListener != null) {
                    mPayListener.payFail(getPayMessage(originOrder.getIapId(), originOrder.getOrderId(), -1, "fail", originOrder.getCpOrderId()));
                }
            }
        } else if (purchaseResultInfo.getReturnCode() == 60051) {
            // The product is already owned: redeliver and consume it.
            consumeAllConsumable(true);
        } else {
            // Any other return code, including a cancelled payment, is reported as payFail with
            // code -1.
            if (mPayListener != null) {
                mPayListener.payFail(getPayMessage(originOrder.getIapId(), originOrder.getOrderId(), -1, "fail", originOrder.getCpOrderId()));
            }
        }
    }

    /**
     * Consumes one purchase token so the consumable can be bought again; success and failure are
     * only logged, and callers do not wait for the result.
     */
    private void consumeOrder(String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        // Call the consumeOwnedPurchase API.
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(mActivity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                // Obtain the consumption result.
                LogUtils.i(getClass().getName() + " consume success");
            }
        }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception e) {
                Log.w("UNITYCALL", getClass().getName() + " consume fail", e);
            }
        });
    }

    /**
     * Lists owned consumables (price type 0) and, for each with purchase state 0, posts event 1102
     * with its data, its signature and its payload as order id, optionally posts 1104, then
     * consumes it. Each shown caller passes true.
     */
    private void consumeAllConsumable(final boolean isProductOwned) {
        LogUtils.i(getClass().getName() + " consumeAllConsumable");
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(mActivity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // A null result or a null data list is logged as size 0 and processed as an empty
                // list.
                LogUtils.i(getClass().getName() + " consumeAllConsumable success  list size:" + (result == null || result.getInAppPurchaseDataList() == null ? 0 : result.getInAppPurchaseDataList().size()));
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        try {
                            InAppPurchaseData inAppPurchaseDataBean =
                                    new InAppPurchaseData(inAppPurchaseData);
                            if (inAppPurchaseDataBean.getPurchaseState() == 0) {
                                LogUtils.i(getClass().getName() + " found purchase, bu dan");
                                JSONObject verifyData = new JSONObject();
                                verifyData.put("InAppPurchaseData", inAppPurchaseData);
                                // Signatures are matched by index, so entry i of the signature
                                // list belongs to entry i of the data list.
                                verifyData.put("inAppDataSignature", result.getInAppSignature().get(i));
                                // openid is added only when a player is known, so records posted
                                // before login carry no openid.
                                if (userInfo != null && !TextUtils.isEmpty(userInfo.getOpenId())) {
                                    verifyData.put("openid", userInfo.getOpenId());
                                }
                                verifyData.put("pay_verify_order_id", inAppPurchaseDataBean.getDeveloperPayload());
                                Map<String, String> map = new HashMap<>();
                                map.put("orderInfo", verifyData.toString());
                                EventBus.getInstance().postEvent(1102, map);
                                if (isProductOwned) {
                                    LogUtils.i(getClass().getName() + " consumeAllConsumable isProductOwned");
                                    Map<String, String> paramsMap = new HashMap<>();
                                    paramsMap.put("jk_order_id", inAppPurchaseDataBean.getDeveloperPayload());
                                    EventBus.getInstance().postEvent(1104, paramsMap);
                                }
                                consumeOrder(inAppPurchaseDataBean.getPurchaseToken());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // A failed query is only logged.
            public void onFailure(Exception e) {
                Log.i("UNITYCALL", getClass().getName() + " consumeAllConsumable fail ", e);
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * Re-posts the stored verify records of the logged-in player as event 1102 and removes them
     * from the array. Example: [A(p1), B(p1), C(p2)] with openid p1: A is removed and i drops to
     * -1, then B moves to index 0 and is removed the same way, and only C stays.
     */
    private void replayCommonPayVerify() {
        String spJson = getSpJson();
        // An empty string from getSpJson means there are no stored records.
        if (TextUtils.isEmpty(spJson)) return;
        JsonArray jsonArray = new JsonParser().parse(spJson).getAsJsonArray();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
            // Each stored record must hold "openid" and the three verify fields, because they are
            // read without checks; a failure while building the event is caught and logged.
            String openId = jsonObject.get("openid").getAsString();
            LogUtils.i("HuaweiSinglePurchaseManager--openId：" + openId);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getOpenId()) && userInfo.getOpenId().equals(openId)) {
                try {
                    JSONObject verifyData = new JSONObject();
                    verifyData.put("InAppPurchaseData", jsonObject.get("InAppPurchaseData").getAsString());
                    verifyData.put("inAppDataSignature", jsonObject.get("inAppDataSignature").getAsString());
                    verifyData.put("openid", jsonObject.get("openid").getAsString());
                    verifyData.put("pay_verify_order_id", jsonObject.get("pay_verify_order_id").getAsString());
                    Map<String, String> map = new HashMap<>();
                    map.put("orderInfo", verifyData.toString());
                    EventBus.getInstance().postEvent(1102, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    jsonArray.remove(i);
                    // Stepping i back after a removal makes the next element, which has moved into
                    // slot i, be checked too.
                    i--;
                }
            }
        }
        // Writes the remaining array back; when every entry matched, the stored value becomes
        // "[]".
        if(!TextUtils.isEmpty(jsonArray.toString())){
            SPUtils.putSpString(mActivity, HUAWEI_PAY_VERIFY_DATA, jsonArray.toString());
        }
    }

    /**
     * Returns the stored verify array as JSON text, or "" when the preference is empty; the merge
     * step below also resets the preference to an empty string.
     */
    private String getSpJson() {
        String oldVerifyDataStr = SPUtils.getSpString(mActivity, HUAWEI_PAY_VERIFY_DATA);
        String verifyDataStr = SPUtils.getSpString(mActivity, HUAWEI_PAY_VERIFY_DATA);
        if (TextUtils.isEmpty(oldVerifyDataStr)) {
            return "";
        }
        JsonArray jsonArray = new JsonParser().parse(oldVerifyDataStr).getAsJsonArray();
        if (!TextUtils.isEmpty(verifyDataStr)) {
            jsonArray.addAll(new JsonParser().parse(verifyDataStr).getAsJsonArray());
            SPUtils.putSpString(mActivity, HUAWEI_PAY_VERIFY_DATA, "");
        }
        LogUtils.i("HuaweiSinglePurchaseManager--getSpJson");
        return jsonArray.toString();
    }

    /**
     * Appends one JSON object to the array stored under the given key, starting a new array when
     * the key is empty. Example: stored [{a}] plus {b} is written back as [{a},{b}].
     */
    private void saveSp(String type, String json) {
        String oldVerifyDataStr = SPUtils.getSpString(mActivity, type);
        JsonArray jsonArray = new JsonArray();
        if (!TextUtils.isEmpty(oldVerifyDataStr)) {
            jsonArray = new JsonParser().parse(oldVerifyDataStr).getAsJsonArray();
        }
        jsonArray.add(new JsonParser().parse(json).getAsJsonObject());
        LogUtils.i("HuaweiSinglePurchaseManager--saveSp");
        SPUtils.putSpString(mActivity, type, jsonArray.toString());
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Tells the caller that real-name checks are supported, served by getVerificationInfo and
     * startVerifyActivity.
     */
    @Override
    public boolean isSupportRealName() {
        return true;
    }

    /**
     * Asks the game service whether the player gave real-name data and is adult, and maps the
     * answer to an age: adult gives 20, minor gives 12, and no real name fails with -1. Without a
     * login, meaning an anonymous player not yet on the server or a null mPlayersClient, it fails
     * at once with "not login".
     */
    @Override
    public void getVerificationInfo(VerificationInfoListener listener) {
        LogUtils.i("HuaweiSinglePurchaseManager--getVerificationInfo");
        if (isAnonymousMode && bradedexServerLoginState == 0) {
            LogUtils.i(getClass().getName() + " login first");
            listener.verificationFail("not login", -1);
            return;
        }
        if (mPlayersClient == null) {
            listener.verificationFail("not login", -1);
            return;
        }
        LogUtils.i(getClass().getName() + " start get player extra info");
        // The extra info is requested with the transaction id from the last GAMEBEGIN reply, which
        // is null before that report succeeds.
        mPlayersClient.getPlayerExtraInfo(mTransactionId).addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                LogUtils.i(getClass().getName() + " get player extra info success1 " + playerExtraInfo.getIsRealName() + "-" + playerExtraInfo.getIsAdult());
                if (playerExtraInfo != null) {
                    if (playerExtraInfo.getIsRealName()) {
                        int age = playerExtraInfo.getIsAdult() ? 20 : 12;
                        listener.verificationSuccess(age);
                    } else {
                        listener.verificationFail("not real name", -1);
                    }
                } else {
                    listener.verificationFail("get fail", -1);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i("UNITYCALL", getClass().getName() + " get player extra info fail", e);
                listener.verificationFail(e.getMessage(), -1);
            }
        });
    }

    @Override
    public void startVerifyActivity(VerificationInfoListener listener) {
        LogUtils.i("HuaweiSinglePurchaseManager--startVerifyActivity");
        if (isAnonymousMode && bradedexServerLoginState == 0) {
            LogUtils.i(getClass().getName() + " login first");
            verifyingRealName = true;
            mVerifyListener = listener;
            Toast.makeText(mActivity, "请登陆以提供实名信息", Toast.LENGTH_SHORT).show();
            login();
        } else {
            getVerificationInfo(listener);
        }
    }

    /**
     * Verifies a SHA256withRSA signature over the UTF-8 bytes of plainText, with a Base64
     * X.509-encoded public key. A null signature or key, or any checked exception such as a bad
     * key or bad Base64 data, gives false; runtime exceptions are thrown again.
     */
    public static boolean doCheck(String plainText, String signature, String publicKey) {
        if (signature == null) {
            return false;
        }
        if (publicKey == null) {
            return false;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature signatureAngin = Signature.getInstance("SHA256WithRSA");

            signatureAngin.initVerify(pubKey);
            signatureAngin.update(plainText.getBytes("UTF-8"));

            boolean bverify = signatureAngin.verify(Base64.decode(signature));
            return bverify;

        } catch (RuntimeException r) {
            throw r;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Ends the process 200 ms later, on the looper of the thread that calls it.
     */
    private void exit() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 200);
    }

    /**
     * Same extra-info query as getVerificationInfo, but only a real-name answer has an effect: it
     * sends custom event 190 with the age (20 or 12) as a string and a birthday from DateUtils.
     * Other answers and failures send nothing. It needs mPlayersClient set beforehand.
     */
    private void sendVerifyAgeEvent() {
        LogUtils.d("HuaweiSinglePurchaseManager--sendVerifyAgeEvent");
        mPlayersClient.getPlayerExtraInfo(mTransactionId).addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                LogUtils.i(getClass().getName() + " get player extra info success1 " + playerExtraInfo.getIsRealName() + "-" + playerExtraInfo.getIsAdult());
                if (playerExtraInfo != null) {
                    if (playerExtraInfo.getIsRealName()) {
                        int age = playerExtraInfo.getIsAdult() ? 20 : 12;
                        // 传出年龄
                        JSONObject json = new JSONObject();
                        try {
                            json.put("age", String.valueOf(age));
                            json.put("birthday", DateUtils.getBirthday(age));
                            Initialization.customizeEvent(190, json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i("UNITYCALL", getClass().getName() + " get player extra info fail", e);
            }
        });
    }

    /**
     * Handles an init or sign-in failure that needs a newer HMS Core. While initCount is 1, such
     * as the failure of the first init that initSdk schedules, it only clears isIniting; later
     * failures show a non-cancelable dialog.
     */
    private void failInit(boolean isInitSuc) {
        Log.i("UNITYCALL", getClass().getName() + "--isInitSuc:" + isInitSuc);
        Log.i("UNITYCALL", getClass().getName() + "--initCount:" + initCount);
        if (initCount == 1) {
            isIniting = false;
            return;
        }
        if (isInitSuc) {
            return;
        }
        if (currentActivity.get() == null) {
            Log.i("UNITYCALL", getClass().getName() + "getActivity()==null");
            return;
        }
        // The dialog's positive button runs init again and the negative one exits; isIniting stays
        // true while the dialog is open.
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity.get());
        builder.setTitle("温馨提示");
        builder.setMessage("该服务需要安装HMS Core的最新版本才能进入游戏！");
        builder.setCancelable(false);
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                init(currentActivity.get());
            }
        });
        // 设置取消按钮
        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exit();
            }
        });
        AlertDialog alertDialog2 = builder.create();
        alertDialog2.show();
        isIniting = true;
    }

    /**
     * Shows the relogin view in the shared dialog: action 1 exits and action 2 runs login() again;
     * after either one the dialog is dismissed and the field set to null, so the next call builds
     * a new dialog.
     */
    private void reLogin() {
        LogUtils.d("TencentPurchaseManager--reLogin");
        mLoginView = new ReloginView(mActivity);
        mLoginView.setExitCallback(new ReloginView.ExitCallback() {
            @Override
            public void onClick(int action) {
                switch (action) {
                    case 1:
                        exit();
                        break;
                    case 2:
                        login();
                        break;
                }
                mExitDialog.dismiss();
                mExitDialog = null;
            }
        });
        if (null == mExitDialog) {
            mExitDialog = new CustomDialog(mActivity);
            mExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mExitDialog.setCancelable(false);
            mExitDialog.setCanceledOnTouchOutside(false);
            mExitDialog.setRadius(0);
            // The view is sized 314 by 180 dp, turned into pixels for this activity through
            // DPUtils.
            mExitDialog.setContentView(mLoginView, new ViewGroup.LayoutParams(DPUtils.dip2px(mActivity, 314), DPUtils.dip2px(mActivity, 180)));
        }
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    /**
     * Shows the exit view in the shared dialog: action 1 ends the process and action 2 just closes
     * it. The dialog cannot be cancelled by back or by touching outside, so only these actions
     * close it.
     */
    private void exitGame() {
        LogUtils.d("TencentPurchaseManager--exit");
        mExitView = new ExitView(mActivity);
        mExitView.setExitCallback(new ExitView.ExitCallback() {
            @Override
            public void onClick(int action) {
                switch (action) {
                    case 1:
                        //退出游戏
                        exit();
                        break;
                    case 2:
                        if (mExitDialog != null) {
                            mExitDialog.dismiss();
                        }
                        break;
                }
                mExitDialog.dismiss();
                mExitDialog = null;
            }
        });
        if (null == mExitDialog) {
            mExitDialog = new CustomDialog(mActivity);
            mExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mExitDialog.setCancelable(false);
            mExitDialog.setCanceledOnTouchOutside(false);
            mExitDialog.setRadius(0);
            mExitDialog.setContentView(mExitView, new ViewGroup.LayoutParams(DPUtils.dip2px(mActivity, 314), DPUtils.dip2px(mActivity, 180)));
        }
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }
}
