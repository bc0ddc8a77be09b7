/*
 * Connects the shared purchase layer to QuickSDK for login, logout, account switching, payment,
 * role reporting and exit. initSdk reads a product code and key from PlatformConfig and, only when
 * both are non-empty, shows the splash, sets orientation, registers every notifier and starts SDK
 * init. A login requested before the init notifier reports success is parked in callLogin and
 * replayed afterwards. Login results and payment success leave as EventBus posts; pay cancel and
 * failure go to mPayListener using the order that showPay stored. onEvent forwards activity
 * lifecycle codes to Sdk and turns order and role-info events into payment and role calls.
 */
package com.braletor.bill;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.CommonPurchase;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.lib_billing.common.util.JsonUtils;
import com.braletor.lib_billing.common.util.ScreenUtils;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickPurchaseManager extends CommonPurchase {
    /**
     * Set only by the init notifier's success; while false, login parks the request instead of
     * calling the SDK.
     */
    private boolean initRes = false;
    /**
     * Records a login that arrived before init succeeded, so the init notifier can replay it
     * exactly once.
     */
    private boolean callLogin = false;

    /**
     * Keys looked up in PlatformConfig; both values must be non-empty for the SDK to be started at
     * all.
     */
    private static final String QUICK_PRODUCT_CODE = "quick_product_code";
    private static final String QUICK_PRODUCT_KEY = "quick_product_key";

    private String quickProductCode;
    private String quickProductKey;
    /**
     * Last order handed to showPay; the pay cancel and fail callbacks read their ids from it
     * rather than from the callback arguments.
     */
    private Order mOrder;

    @Override
    public void initSdk(Activity activity) {
        super.initSdk(activity);
        // Every later SDK call uses mActivity, so initSdk has to run before login, logout, onEvent
        // or a payment.
        mActivity = activity;
        LogUtils.d("QuickPurchaseManager--initSdk");
        quickProductCode = PlatformConfig.getInstance().get(QUICK_PRODUCT_CODE);
        quickProductKey = PlatformConfig.getInstance().get(QUICK_PRODUCT_KEY);
        // With either value missing nothing below runs: no splash, no notifiers, and initRes stays
        // false, so each login only parks itself.
        if (!TextUtils.isEmpty(quickProductCode) && !TextUtils.isEmpty(quickProductKey)) {
            Intent it = new Intent(activity, JKQuickSplashActivity.class);
            activity.startActivity(it);
            QuickSDK sdk = QuickSDK.getInstance();
            boolean isLandscape = ScreenUtils.isScreenLandscape(activity);
            sdk.setIsLandScape(isLandscape);
            // The init notifier and the other notifiers are registered before Sdk.init is called,
            // so they are already in place when init starts reporting.
            init();

            initQkNotifiers();
            Sdk.getInstance().init(mActivity, quickProductCode, quickProductKey);
        }
    }

    /**
     * Registers the login, logout, switch-account, pay and exit notifiers in one chain on the
     * QuickSDK instance; each handler forwards to platformListener or mPayListener only when that
     * listener is non-null.
     */
    private void initQkNotifiers() {
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                LogUtils.d("QuickPurchaseManager--onSuccess");
                // A null user is reported as a login error with a fixed message saying user info
                // is empty, instead of being passed to changeInfo.
                if (userInfo != null) {
                    changeInfo(userInfo);
                } else {
                    if (platformListener != null) {
                        platformListener.onLoginError("登录失败，userinfo为空");
                    }
                }
            }

            @Override
            public void onCancel() {
                LogUtils.d("QuickPurchaseManager--onCancel");
                if (platformListener != null) {
                    platformListener.onLoginCancel();
                }
            }

            @Override
            public void onFailed(String error, String trace) {
                LogUtils.d("QuickPurchaseManager--onFailed:" + error + " " + trace);
                if (platformListener != null) {
                    platformListener.onLoginError(error);
                }
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                LogUtils.d("QuickPurchaseManager-- logout-onSuccess");
                if (platformListener != null) {
                    platformListener.onLogoutSuccess();
                }
            }

            @Override
            public void onFailed(String error, String trace) {
                LogUtils.d("QuickPurchaseManager-- logout-onFailed:" + error + " " + trace);
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                LogUtils.d("QuickPurchaseManager-- SwitchAccount-onSuccess");
                if (userInfo != null) {
                    changeInfo(userInfo);
                } else {
                    if (platformListener != null) {
                        platformListener.onLoginError("登录失败，userinfo为空");
                    }
                }
            }

            @Override
            public void onFailed(String error, String trace) {
                LogUtils.d("QuickPurchaseManager-- SwitchAccount-onFailed:" + error + " " + trace);
                if (platformListener != null) {
                    platformListener.onLoginError(error);
                }
            }

            @Override
            public void onCancel() {
                LogUtils.d("QuickPurchaseManager-- SwitchAccount-onCancel");
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                LogUtils.d("QuickPurchaseManager--onPayResult");
                Map<String, String> map = new HashMap<>();
                map.put("jk_order_id", cpOrderID);
                EventBus.getInstance().postEvent(1104, map);
            }

            @Override
            public void onCancel(String cpOrderID) {
                LogUtils.d("QuickPurchaseManager-- Pay-onCancel");
                if (mPayListener != null) {
                    // The message is built from mOrder, so this relies on showPay having run
                    // first; code 4 goes with the canceled-payment text.
                    String message = getPayMessage(mOrder.getIapId(), mOrder.getOrderId(), 4, "支付取消", mOrder.getCpOrderId());
                    mPayListener.payCancel(message);
                }
            }

            @Override
            public void onFailed(String cpOrderID, String error, String trace) {
                LogUtils.d("QuickPurchaseManager--Pay-onFailed:" + error + " " + trace);
                if (mPayListener != null) {
                    // Same as cancel, but with code 3 and the SDK's own error text as the message.
                    String message = getPayMessage(mOrder.getIapId(), mOrder.getOrderId(), 3, error, mOrder.getCpOrderId());
                    mPayListener.payFail(message);
                }
            }
        }).setExitNotifier(new ExitNotifier() {

            @Override
            public void onSuccess() {
                // The activity is finished before the process is killed, ending the app after the
                // SDK confirms exit.
                mActivity.finish();
                Process.killProcess(Process.myPid());
            }

            @Override
            public void onFailed(String error, String trace) {
                LogUtils.d("QuickPurchaseManager--Exit-onFailed");
            }
        });
    }

    /**
     * Only installs the init notifier; it does not start SDK init itself, which happens through
     * Sdk.init in initSdk.
     */
    private void init() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

            @Override
            public void onSuccess() {
                LogUtils.d("QuickPurchaseManager--onInitialized");
                initRes = true;
                if (callLogin) {
                    // callLogin is true here, so this clears it before login() runs; the replayed
                    // login then sees initRes true and calls the SDK.
                    callLogin = !callLogin;
                    login();
                }
            }

            @Override
            public void onFailed(String error, String trace) {
                LogUtils.d("QuickPurchaseManager--onInitialized-failed:" + trace + " msg: " + error);
                // Init failure surfaces as a login error and leaves initRes false, so later logins
                // keep parking.
                if (platformListener != null) {
                    platformListener.onLoginError(error);
                }
            }

        });
    }

    /**
     * Example: login before init succeeds sets callLogin and returns; when the init notifier
     * fires, it sets initRes, clears callLogin and calls login again, which now reaches
     * User.login.
     */
    @Override
    public void login() {
        super.login();
        LogUtils.d("QuickPurchaseManager--login");
        if (!initRes) {
            LogUtils.d(getClass().getName() + "--login, not init , wait");
            callLogin = true;
            init();
            return;
        }
        User.getInstance().login(mActivity);
    }

    /**
     * Builds an inner JSON string of user id, nickname, token and channel type, stores it as a
     * string value under "extra_str" beside account_type 11, and posts the outer JSON under
     * "third_login_message" with EventBus code 1100; on a JSONException nothing is posted.
     */
    private void changeInfo(UserInfo userInfo) {
        String uid = userInfo.getUID();
        String userName = userInfo.getUserName();
        String token = userInfo.getToken();
        String extra_str = new JsonUtils()
                .toJson("user_id", uid)
                .toJson("user_nick", userName)
                .toJson("user_token", token)
                .toJson("channel_type", Extend.getInstance().getChannelType())
                .toString();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extra_str", extra_str);
            jsonObject.put("account_type", 11);

            Map<String, String> map = new HashMap<>();
            map.put("third_login_message", jsonObject.toString());
            EventBus.getInstance().postEvent(1100, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The listener is told at once, without waiting for the logout notifier, which also calls
     * onLogoutSuccess when the SDK reports success.
     */
    @Override
    public void logout() {
        super.logout();
        User.getInstance().logout(mActivity);
        if (platformListener != null) {
            platformListener.onLogoutSuccess();
        }
    }

    /**
     * Negative codes are the main activity's lifecycle events, named in the log text, and are
     * forwarded to Sdk with mActivity; codes not listed are ignored.
     */
    @Override
    public void onEvent(int what, Object msg) {
        super.onEvent(what, msg);
        switch (what) {
            case -1:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_RESUME === ");
                Sdk.getInstance().onResume(mActivity);
                break;
            case -2:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_PAUSE === ");
                Sdk.getInstance().onPause(mActivity);
                break;
            case -3:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_START === ");
                Sdk.getInstance().onStart(mActivity);
                break;
            case -4:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_STOP === ");
                Sdk.getInstance().onStop(mActivity);
                break;
            case -6:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_DESTROY === ");
                Sdk.getInstance().onDestroy(mActivity);
                break;
            case -10:
                LogUtils.i("QuickPurchaseManager--MAIN_ACTIVITY_ON_BACK_PRESSED");
                // Back press goes to exit(), which either defers to the channel's exit UI or asks
                // the user first.
                exit();
                break;
            case -13:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_NEW_INTENT === ");
                // Payloads of the wrong type are skipped silently, here and for activity results
                // below.
                if (msg instanceof Intent) {
                    Sdk.getInstance().onNewIntent((Intent) msg);
                }
                break;
            case -12:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_RESTART === ");
                Sdk.getInstance().onRestart(mActivity);
                break;
            case -5:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_CREATE === ");
                Sdk.getInstance().onCreate(mActivity);
                break;
            case -9:
                LogUtils.d("QuickPurchaseManager--MAIN_ACTIVITY_ON_ACTIVITY_RESULT_AFTER_RESUME === ");
                if (msg instanceof ActivityResult) {
                    ActivityResult r = (ActivityResult) msg;
                    Sdk.getInstance().onActivityResult(mActivity, r.getRequestCode(), r.getResultCode(), r.getData());
                }
                break;
            // The payload must be an order JSON string; it is parsed into an Order and sent
            // straight to showPay.
            case 1106:
                if (msg instanceof String) {
                    LogUtils.d("QuickPurchaseManager--THIRD_CREATE_ORDER_SUCCESS === ");
                    String msgStr = msg.toString();
                    Order order = JsonUtils.fromJson(msgStr, Order.class);
                    showPay(order);
                }
                break;

            case 1012:
                LogUtils.d("QuickPurchaseManager--GAME_ROLE_INFO");
                // String.valueOf turns a null payload into "null", which fails to parse as an
                // object and is caught inside handleRoleInfo.
                String gameRoleInfo = String.valueOf(msg);
                handleRoleInfo(gameRoleInfo);
                break;
            default:

                break;
        }


    }

    /**
     * Only event ids 184, 112 and 113 are reported to the SDK; other ids are ignored, and a
     * missing event_id or bad JSON is caught and logged.
     */
    private void handleRoleInfo(String gameRoleInfo) {
        try {
            JSONObject info = new JSONObject(gameRoleInfo);
            int event_id = info.getInt("event_id");
            if (event_id == 184 || event_id == 112 || event_id == 113) {
                String role_id = info.optString("role_id", "");
                String role_name = info.optString("role_name", "");
                // Without role_create_time, the current time in whole seconds since the epoch is
                // used, cast to int.
                int role_create_time = info.optInt("role_create_time", (int) (System.currentTimeMillis() / 1000));
                // server_id defaults to "1" and fills both the server ID and the server name
                // below.
                String server_id = info.optString("server_id", "1");
                int role_level = info.optInt("role_level", 0);
                int vip_level = info.optInt("vip_level", 0);

                GameRoleInfo userRoleInfo = new GameRoleInfo();
                userRoleInfo.setServerID(server_id);
                userRoleInfo.setServerName(server_id);
                userRoleInfo.setGameRoleName(role_name);
                userRoleInfo.setGameRoleID(role_id);
                userRoleInfo.setGameBalance("0"); //用户游戏余额
                userRoleInfo.setVipLevel("" + vip_level);//用户vip等级
                userRoleInfo.setGameUserLevel("" + role_level);//用户角色等级
                userRoleInfo.setPartyName("无");//工会、帮派
                userRoleInfo.setRoleCreateTime("" + role_create_time);//角色创建时间
                userRoleInfo.setPartyId("0");//工会、帮派Id
                userRoleInfo.setGameRoleGender("无");//用户性别
                userRoleInfo.setGameRolePower("0");//用户战力
                userRoleInfo.setPartyRoleId("0");///角色在工会的Id
                userRoleInfo.setPartyRoleName("无");//角色在工会的名称
                userRoleInfo.setProfessionId("0");//角色职业Id
                userRoleInfo.setProfession("无");//角色职业名称
                userRoleInfo.setFriendlist("无");//游戏好友关系列表，没有可传无

                // The same role object is passed three times, first with true and then twice with
                // false.
                User.getInstance().setGameRoleInfo(mActivity, userRoleInfo, true);
                User.getInstance().setGameRoleInfo(mActivity, userRoleInfo, false);
                User.getInstance().setGameRoleInfo(mActivity, userRoleInfo, false);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.e("UNITYCALL", "QuickPurchaseManager--role info error", e1);
        }
    }

    /**
     * mOrderId and mOrder are stored before paying so that the pay callbacks can build their
     * messages from this order.
     */
    private void showPay(Order order) {
        mOrderId = order.getOrderId();
        mOrder = order;
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(order.getServerId() + "");
        gameRoleInfo.setServerName(order.getServerId() + "");
        gameRoleInfo.setGameRoleName(order.getRoleName());
        gameRoleInfo.setGameRoleID(order.getRoleId());

        gameRoleInfo.setGameUserLevel(order.roleLevel + "");
        gameRoleInfo.setVipLevel(order.getVipLevel() + "");
        gameRoleInfo.setGameBalance("0");
        gameRoleInfo.setPartyName("无");
        gameRoleInfo.setRoleCreateTime(order.getRoleCreateTime() + "");


        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(order.getOrderId());
        orderInfo.setGoodsName(order.getGoodsName());
        orderInfo.setGoodsDesc(order.getGoodsName());
        orderInfo.setCount(1);
        // The order's real currency amount is divided by 100 before it is boxed as the amount;
        // count is fixed at 1.
        orderInfo.setAmount(Double.valueOf(order.getRealCurrencyAmount() / 100));
        orderInfo.setGoodsID(order.getIapId());
        // The order id is sent both as the CP order id and as extras, so the pay success
        // callback's cpOrderID is this order id.
        orderInfo.setExtrasParams(order.getOrderId());
        // The server callback path ends with the app id and platform id from PlatformConfig.
        orderInfo.setCallbackUrl("https://api.billing.example/v1/commonServer/vendor/verifyOrder/" + PlatformConfig.getInstance().getAppId() + "/" + PlatformConfig.getInstance().getPlatformId());
        Payment.getInstance().pay(mActivity, orderInfo, gameRoleInfo);
    }


    /**
     * 退出方法
     */
    private void exit() {

        // Either path ends in Sdk.exit, whose ExitNotifier success finishes the activity and kills
        // the process; the local dialog's cancel button has no listener and only dismisses.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            // 渠道有退出框
            Sdk.getInstance().exit(mActivity);
        } else {
            // 渠道不提供退出框
            new AlertDialog.Builder(mActivity).setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Exit is requested only after the user confirms in the local dialog.
                            Sdk.getInstance().exit(mActivity);
                        }
                    })
                    .setNegativeButton("取消", null).show();

        }
    }
}
