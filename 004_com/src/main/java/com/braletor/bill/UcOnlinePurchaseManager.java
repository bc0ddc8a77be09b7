/*
 * Connects the app to the UC game SDK, turning host events into SDK calls and SDK callbacks into
 * EventBus posts or platformListener calls. Login waits, through shouldLoginAgain, until the SDK
 * reports init success; a successful login builds the static sUserInfo, into which events 1010 and
 * 1105 later store the account id. Payment takes two steps: event 1106 brings an Order that
 * payUc9you turns into SDK parameters and sends out for signing as event 1101, and event 1107
 * brings the sign that realPay adds before calling the SDK's pay. A back press starts the SDK exit
 * flow.
 */
package com.braletor.bill;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.CommonPurchase;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.bean.UserInfo;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.lib_billing.common.util.Constant;
import com.braletor.ads.util.EmptyUtils;
import com.braletor.lib_billing.common.util.JsonUtils;
import com.braletor.lib_billing.common.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UcOnlinePurchaseManager extends CommonPurchase {
    /**
     * Static, so the game id, init and login state and the user info below are shared by every
     * instance of this class.
     */
    private static int gameId;
    public static boolean isLogin = false;
    private static String GAME_ID = "";
    private static String mSid = "";
    /**
     * Set only by the init-success callback, on the UI thread; login() reads it to choose between
     * calling the SDK now and deferring.
     */
    private static boolean isInited = false;
    /**
     * True when login() ran before init finished; the init-success callback then calls login()
     * again, which clears it.
     */
    private static boolean shouldLoginAgain = false;
    /**
     * Replaced on each login success; saveAccountId fills its platform_info.data.accountId and
     * getAccountId reads it, so a payment needs a login first.
     */
    private static UserInfo sUserInfo;
    private String jkOrderId;
    private Order order;
    /**
     * Built by payUc9you and completed with the sign by realPay, so the two must run in that order
     * for one order.
     */
    SDKParams sdkParams;
    /**
     * Set on a back press and cleared by the exit or exit-cancel callbacks, so repeated back
     * presses start only one exit request at a time.
     */
    private boolean exitFlag = false;

    /**
     * Reads the numeric game id from platform config and registers the SDK receiver; SDK init
     * itself waits for event 1011. A missing or non-numeric id is caught and printed, leaving
     * gameId unchanged (0 if never set).
     */
    @Override
    public void initSdk(Activity activity) {
        super.initSdk(activity);
        LogUtils.i("UcOnlinePurchaseManager--initSdk");
        try {
            GAME_ID = PlatformConfig.getInstance().get("uc_you_game_id");
            gameId = Integer.valueOf(GAME_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
    }

    /**
     * Prefers the intent's data URI string and falls back to its "data" string extra; a null
     * intent gives null, as does an intent with neither.
     */
    private String getPullupInfo(Intent intent) {
        LogUtils.i("UcOnlinePurchaseManager--getPullupInfo");
        String pullup = null;
        if (intent == null) {
            pullup = null;
        } else {
            pullup = intent.getDataString();
            if (TextUtils.isEmpty(pullup)) {
                pullup = intent.getStringExtra("data");
            }
        }
        return pullup;

    }


    /**
     * Builds the SDK init parameters from gameId, the activity's current orientation and the
     * pull-up info, which may be null. A missing-activity exception is only logged; nothing here
     * records the failure.
     */
    private void initUCSDK(String pullUPInfo) {
        LogUtils.i("UcOnlinePurchaseManager--initUCSDK");
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(gameId);
        gameParamInfo.setOrientation(ScreenUtils.isScreenLandscape(mActivity) ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);
        SDKParams sdkParams1 = new SDKParams();
        sdkParams1.put("gameParams", gameParamInfo);
        sdkParams1.put("pullup_info", pullUPInfo);
        try {
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams1);
        } catch (AliLackActivityException e) {
            LogUtils.i("UcOnlinePurchaseManager--ucInit: " + e.toString());
        }

    }

    /**
     * Subscriber registered with the SDK in initSdk; each Subscribe event number selects the SDK
     * callback a method receives. Handlers that use runOnUiThread do nothing when mActivity is
     * null.
     */
    private SDKEventReceiver receiver = new SDKEventReceiver() {
        // Event 1 marks the SDK initialised on the UI thread and replays a login() that arrived
        // too early.
        @Subscribe(event = 1)
        private void onInitSucc() {
            LogUtils.i("init success");
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i("UcOnlinePurchaseManager--onInitSucc");
                        isInited = true;
                        if (shouldLoginAgain) {
                            login();
                        }
                    }
                });
            }
        }

        // Event 2 only logs; isInited stays false, so later login() calls keep setting
        // shouldLoginAgain.
        @Subscribe(event = 2)
        private void onInitFailed(String resultStr) {
            LogUtils.i("init fail ： " + resultStr);
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i("UcOnlinePurchaseManager--onInitFailed");
                    }
                });
            }
        }

        @Subscribe(event = 7)
        private void createOrderSuccess(OrderInfo orderInfo) {
            LogUtils.i("UcOnlinePurchaseManager--uc create order");
        }


        // Event 8 ignores the SDK's OrderInfo and posts event 1104 with the order id saved by the
        // latest payUc9you call, under jk_order_id.
        @Subscribe(event = 8)
        private void payFinish(OrderInfo orderInfo) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("jk_order_id", mOrderId);
            EventBus.getInstance().postEvent(1104, paramMap);
        }

        // Event 4 carries the session id: it marks the user logged in, replaces sUserInfo with a
        // fresh one, dropping any stored account id, and posts event 1100 whose
        // third_login_message is a JSON string with extra_str and account_type. If building that
        // JSON fails the post is skipped, but sUserInfo is already set.
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            isLogin = true;
            LogUtils.i("login success ：");
            mSid = sid;
            sUserInfo = new UserInfo();
            sUserInfo.setToken(mSid);
            sUserInfo.setAccountType(Constant.UC);
            JsonUtils jsonUtils = new JsonUtils();
            String extraStr = jsonUtils.toJson("sid", mSid).toString();
            sUserInfo.setExtraStr(extraStr);
            JSONObject object = new JSONObject();
            try {
                object.put("extra_str", extraStr);
                object.put("account_type", 11);
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("third_login_message", object.toString());
                EventBus.getInstance().postEvent(1100, paramMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Event 5 clears isLogin and hands the SDK's result text to the listener.
        @Subscribe(event = 5)
        private void onLoginFailed(String resultStr) {
            isLogin = false;
            LogUtils.i("login fail ：" + resultStr);
            if (platformListener != null) {
                platformListener.onLoginError(resultStr);
            }
        }

        // Event 13 clears isLogin; sUserInfo and its account id stay until the next login success
        // replaces them.
        @Subscribe(event = 13)
        private void onLogoutSucc(String sid) {
            isLogin = false;
            LogUtils.i("logout success： " + sid);
            if (platformListener != null) {
                platformListener.onLogoutSuccess();
            }
        }

        @Subscribe(event = 14)
        private void onLogoutFailed(String resultStr) {
            LogUtils.i("logout fail ： " + resultStr);
            if (platformListener != null) {
                platformListener.onLogoutError(resultStr);
            }
        }

        // Event 15 notifies the listener first, because exitApp then kills the process.
        @Subscribe(event = 15)
        private void onExit(String data) {
            LogUtils.i("exit success ： ");
            if (platformListener != null) {
                platformListener.onExitGameSuccess();
            }
            exitApp();
            exitFlag = false;
        }

        // Event 16 notifies the listener and clears exitFlag on the UI thread, so the next back
        // press can start a new exit request.
        @Subscribe(event = 16)
        private void onExitCanceled(String data) {
            LogUtils.i("exit cancel ： ");
            if (platformListener != null) {
                platformListener.onExitGameCanceled();
            }
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i("UcOnlinePurchaseManager--onExitCanceled");
                        exitFlag = false;
                    }
                });
            }
        }
    };

    /**
     * super.onEvent runs first for every event; events not listed here fall through to default and
     * are ignored.
     */
    @Override
    public void onEvent(int event, Object data) {
        super.onEvent(event, data);
        switch (event) {
            case -6:
                LogUtils.i("UcOnlinePurchaseManager--MAIN_ACTIVITY_ON_DESTROY");
                break;
            case -10:
                LogUtils.i("UcOnlinePurchaseManager--MAIN_ACTIVITY_ON_BACK_PRESSED");
                // Blocks a second exit request while one is pending; events 15 and 16 clear the
                // flag.
                if (!exitFlag) {
                    exitFlag = true;
                    quit();
                }
                break;
            // The data is a JSON string expected to hold platform_info.data.accountId, which
            // saveAccountId copies into sUserInfo.
            case 1010:
                LogUtils.d("UcOnlinePurchaseManager--PLATFORM_INFO ");
                if (!TextUtils.isEmpty(data.toString())) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        saveAccountId(sUserInfo, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1011:
                LogUtils.d("UcOnlinePurchaseManager--EXTRA_INITIALIZATION");
                //用启动 intent 中的拉起信息初始化 UC SDK
                if (mActivity != null) {
                    LogUtils.d("UcOnlinePurchaseManager--LINK START");
                    initUCSDK(getPullupInfo(mActivity.getIntent()));
                }
                break;
            // Same account id extraction as event 1010, but only for String data.
            case 1105:
                if (data instanceof String) {
                    LogUtils.d("UcOnlinePurchaseManager--THIRD_LOGIN_SUCCESS === ");
                    if (!TextUtils.isEmpty(data.toString())) {
                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            saveAccountId(sUserInfo, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 1106:
                if (data instanceof String) {
                    LogUtils.d("UcOnlinePurchaseManager--THIRD_CREATE_ORDER_SUCCESS === ");
                    Order order = JsonUtils.fromJson(data.toString(), Order.class);
                    payUc9you(order);
                }

                break;
            // A JSON without a "sign" field throws JSONException, which the catch prints, so no
            // payment is made.
            case 1107:
                if (data instanceof String) {
                    LogUtils.d("UcOnlinePurchaseManager--THIRD_GET_SIGN_SUCCESS === ");
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        String sign = jsonObject.getString("sign");
                        realPay(sign);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Schedules exit() on the UI thread and returns true, or returns false without calling the SDK
     * when mActivity is null; true means only that the call was scheduled.
     */
    public boolean quit() {
        LogUtils.i("UcOnlinePurchaseManager--quit");
        boolean isExitSDK = true;
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exit();
                }
            });
        } else {
            isExitSDK = false;
        }
        return isExitSDK;
    }

    /**
     * The outcome of the SDK exit arrives later as event 15 or 16; both SDK exceptions are only
     * logged.
     */
    public void exit() {
        try {
            LogUtils.i("UcOnlinePurchaseManager--exit");
            UCGameSdk.defaultSdk().exit(mActivity, null);
        } catch (AliLackActivityException e) {
            LogUtils.i("LOGIN_ERROR : INIT_ERROR " + e.getMessage());
            e.printStackTrace();
        } catch (AliNotInitException e) {
            LogUtils.i("LOGIN_ERROR : Activity is null " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Opens the home screen, then kills this process; the home intent is skipped when mActivity is
     * null, but the process is still killed.
     */
    private void exitApp() {
        LogUtils.i("UcOnlinePurchaseManager--exitApp");
        // 销毁应用
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        // setFlags replaces any flags already on the intent rather than adding to them.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (mActivity != null) {
            mActivity.startActivity(i);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Before init, only sets shouldLoginAgain so the init-success callback calls login() again;
     * after init, calls the SDK login, whose result arrives as event 4 or 5. An exception reaches
     * onLoginError as its cause text, which is "null" when there is no cause, since null + ""
     * gives "null".
     */
    @Override
    public void login() {
        LogUtils.d("UcOnlinePurchaseManager--login");
        if (isInited) {
            try {
                UCGameSdk.defaultSdk().login(mActivity, null);
            } catch (AliLackActivityException e) {
                LogUtils.i("LOGIN_ERROR : INIT_ERROR " + e.getCause());
                if (platformListener != null) {
                    platformListener.onLoginError(e.getCause() + "");
                }
                e.printStackTrace();
            } catch (AliNotInitException e) {
                LogUtils.i("LOGIN_ERROR : Activity is null, " + e.getCause());
                if (platformListener != null) {
                    platformListener.onLoginError(e.getCause() + "");
                }
                e.printStackTrace();
            }
            // Cleared even when the SDK call threw, so a failed attempt is not replayed after
            // init.
            shouldLoginAgain = false;
        } else {
            shouldLoginAgain = true;
            LogUtils.i("SDK init fail");
        }
    }

    /**
     * Calls the SDK logout without checking isInited; the result arrives as event 13 or 14, and
     * either SDK exception reaches onLogoutError with its cause appended.
     */
    @Override
    public void logout() {
        LogUtils.d("UcOnlinePurchaseManager--logout");
        try {
            UCGameSdk.defaultSdk().logout(mActivity, null);
        } catch (AliNotInitException e) {
            LogUtils.i("LOGIN_ERROR : INIT_ERROR " + e.getCause());
            if (platformListener != null) {
                platformListener.onLogoutError("logout fail" + e.getCause());
            }
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            LogUtils.i("LOGIN_ERROR : Activity is null, " + e.getCause());
            if (platformListener != null) {
                platformListener.onLogoutError("logout fail" + e.getCause());
            }
            e.printStackTrace();
        }
    }

    /**
     * First payment step: records the order id, builds the SDK pay parameters into sdkParams and
     * fires event 1101 with the same values as a JSON string to be signed with MD5. It needs an
     * account id saved by event 1010 or 1105 after login; without one it logs and returns before
     * sdkParams is built, so no sign request goes out.
     */
    protected void payUc9you(Order order) {
        this.order = order;
        // mOrderId is the value the event 8 handler reports as jk_order_id.
        this.mOrderId = order.orderId;
        LogUtils.d("UcOnlinePurchaseManager--pay");
        jkOrderId = order.orderId;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("callbackInfo", "ALIPAY");
        paramMap.put("notifyUrl", "https://api.billing.example/v1/commonServer/ucOnline/verifyOrder/" + PlatformConfig.getInstance().getAppId() + "/" + PlatformConfig.getInstance().getPlatformId());
        // Divides by 100 in floating point: 650 becomes "6.5" and 600 becomes "6.0".
        paramMap.put("amount", String.valueOf((double) order.realCurrencyAmount / 100));
        paramMap.put("cpOrderId", order.orderId);
        String accountId = getAccountId(sUserInfo);
        // Returns when EmptyUtils.checkText flags the account id, the case the log calls empty;
        // getAccountId gives null when sUserInfo or its nested objects are missing.
        if (EmptyUtils.checkText(accountId)) {
            LogUtils.e("UcOnlinePurchaseManager: pay: accountId is empty");
            return;
        }
        paramMap.put("accountId", accountId);
        paramMap.put("signType", "MD5");
        sdkParams = new SDKParams();
        // Copied into an Object-valued map, the form passed to sdkParams.putAll and iterated for
        // the JSON below.
        Map<String, Object> realMap = new HashMap<>();
        realMap.putAll(paramMap);
        sdkParams.putAll(realMap);
        // The JSON holds exactly the keys just put into the SDK parameters, so the text sent for
        // signing matches the values passed to pay.
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : realMap.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> tempMap = new HashMap<>();
        tempMap.put("sign_str", jsonObject.toString());
        tempMap.put("sign_type", "md5");
        // onEvent's 1107 case reads a sign field and passes it to realPay.
        EventBus.getInstance().fireEvent(1101, tempMap);
    }

    /**
     * Second payment step: adds the sign to the parameters payUc9you built and calls the SDK pay,
     * so payUc9you must have run for this order. Errors are only logged, and the last catch does
     * not print a stack trace.
     */
    private void realPay(String sign) {
        sdkParams.put("sign", sign);
        try {
            UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
        } catch (IllegalArgumentException e) {
            LogUtils.i("UC 9YOU PAY REEOR" + e.getCause());
            e.printStackTrace();
        } catch (AliNotInitException e) {
            LogUtils.i("UC 9YOU PAY REEOR" + e.getCause());
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            LogUtils.i("UC 9YOU PAY REEOR" + e.getCause());
            e.printStackTrace();
        } catch (Exception e) {
            LogUtils.i("UC 9YOU PAY REEOR" + e.getCause());
        }
    }

    /**
     * Copies platform_info.data.accountId from JSON such as
     * {"platform_info":{"data":{"accountId":"42"}}} into userInfo, creating platform_info and data
     * when they are missing. getJSONObject and getString throw on an absent key; the catch leaves
     * accountId null, and the method logs and returns. The JSON is checked before userInfo, so a
     * null userInfo is reported only when the JSON held an id.
     */
    private static void saveAccountId(UserInfo userInfo, JSONObject obj) {
        if (obj == null) {
            LogUtils.e("UcOnlinePurchaseManager: saveAccountId: param jsonObject is null");
            return;
        }
        String accountId = null;
        try {
            JSONObject jo = obj.getJSONObject("platform_info");
            if (jo != null) {
                accountId = jo.getJSONObject("data").getString("accountId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (EmptyUtils.checkText(accountId)) {
            LogUtils.e("UcOnlinePurchaseManager: saveAccountId: can not get accountId from json");
            return;
        }
        if (userInfo == null) {
            LogUtils.e("UcOnlinePurchaseManager: saveAccountId: param userInfo is null");
            return;
        }
        UserInfo.PlatformInfo platformInfo = userInfo.getPlatform_info();
        if (platformInfo == null) {
            platformInfo = new UserInfo.PlatformInfo();
            userInfo.setPlatform_info(platformInfo);
        }
        UserInfo.Data data = platformInfo.getData();
        if (data == null) {
            data = new UserInfo.Data();
            platformInfo.setData(data);
        }
        data.setAccountId(accountId);
    }

    /**
     * Reads back along the path saveAccountId writes; null when userInfo, platform_info or data is
     * missing.
     */
    private static String getAccountId(UserInfo userInfo) {
        String accountId = null;
        if (userInfo == null) {
            LogUtils.e("UcOnlinePurchaseManager: getAccountId: param userInfo is null");
            return accountId;
        }
        UserInfo.PlatformInfo platformInfo = userInfo.getPlatform_info();
        if (platformInfo != null) {
            UserInfo.Data data = platformInfo.getData();
            if (data != null) {
                accountId = data.getAccountId();
            }
        }
        return accountId;
    }
}
