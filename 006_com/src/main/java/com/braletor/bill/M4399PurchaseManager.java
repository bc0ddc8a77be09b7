/*
 * Connects the shared billing layer (CommonPurchase) to the OperateCenter SDK for login, account
 * switching, recharge, phone binding, quitting and real-name verification. initSdk must run first:
 * it reads the app id from PlatformConfig and configures and initialises the OperateCenter
 * instance. Every guarded call afterwards returns early while mOpeCenter is null. Login and switch
 * results flow into handleLogin, which fills the static mUserInfo and posts the third-party login
 * data on the EventBus. Payment starts when onEvent receives an order JSON string, and payment
 * success is also posted on the EventBus.
 */
package com.braletor.bill;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.Toast;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.CommonPurchase;
import com.braletor.lib_billing.common.VerificationInfoListener;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.bean.UserInfo;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.ads.util.EmptyUtils;
import com.braletor.lib_billing.common.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 4399登录支付管理类：
 */
public class M4399PurchaseManager extends CommonPurchase {
    /**
     * Set only by initSdk and cleared by destroySDK; while it is null, each guarded method does
     * nothing.
     */
    private OperateCenter mOpeCenter;
    /**
     * Static, so the value read by the latest initSdk call is shared by all instances.
     */
    private static String APPID = "";
    /**
     * Filled in place by handleLogin on each successful login; fields from an earlier login stay
     * until they are overwritten.
     */
    public static UserInfo mUserInfo = new UserInfo();

    @Override
    public void initSdk(Activity activity) {
        // The inherited setup runs before anything else, even when the app id later turns out to
        // be missing.
        super.initSdk(activity);
        LogUtils.d("M4399PurchaseManager--initSdk");
        try {
            // A failure to read the key is only logged, and APPID keeps its previous value for the
            // check below.
            APPID = PlatformConfig.getInstance().get("m4399_app_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without an app id the SDK instance is never fetched, so mOpeCenter stays null and every
        // guarded method below becomes a no-op.
        if (EmptyUtils.checkText(APPID)) {
            LogUtils.i("M4399PurchaseManager--initSdk : init sdk error APPID null ");
            return;
        } else {
            mOpeCenter = OperateCenter.getInstance();
        }

        if (EmptyUtils.checkObject(mOpeCenter)) {
            LogUtils.i("M4399PurchaseManager--initSdk mOpeCenter is null");
            return;
        }

        // The SDK is configured only here, so the orientation taken from the activity at init time
        // is the one the SDK keeps.
        OperateCenterConfig opeCfg = new OperateCenterConfig.Builder(activity)
                // 填入申请的游戏ID
                .setGameKey(APPID)
                // 测试环境下开启调试模式
                .setDebugEnabled("https://api.service.example".contains("api-t"))
                // 配置屏幕方向
                .setOrientation(getScreenOrientation(activity))
                .setSupportExcess(true)
                // 更换浮点样式
                .setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_TWO)
                // 修改浮点窗口默认位置
                .setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT)
                // 配置完成，构建此对象
                .build();
        // 将以上配置注册到SDK
        mOpeCenter.setConfig(opeCfg);
        // 游戏接入SDK，初始化工作
        mOpeCenter.init(activity,
                new OperateCenter.OnInitGloabListener() {
                    // 用户登录状态回调
                    public void onInitFinished(boolean isLogin, User user) {
                        LogUtils.i("INIT USER_STATUS is_login : " + isLogin);
                    }

                    // 监听账户切换/注销，重新向服务器验证登录
                    public void onUserAccountLogout(boolean fromUserCenter) {
                        LogUtils.i("onUserAccountLogout resultCode : " + (fromUserCenter ? ", from userCenter" : ", not from userCenter"));
                        // A logout reported by the SDK is forwarded to the game as a logout, but
                        // only when a listener is registered.
                        if (!EmptyUtils.checkObject(platformListener)) {
                            platformListener.onLogoutSuccess();
                        }
                    }

                    // 用户账号切换成功的回调，重新向服务器验证登录
                    public void onSwitchUserAccountFinished(boolean fromUserCenter, User user) {
                        LogUtils.i("onSwitchAccountFinish fromUserCenter : " + fromUserCenter);
                        // Passes success true and result code 1 because this callback reports a
                        // finished switch. handleSwitchAccount then reports a logout and re-runs
                        // the login handling with the new user.
                        handleSwitchAccount(true, 1, user);
                    }
                });
    }


    /**
     * Maps the activity's current orientation to the value given to setOrientation: 0 for
     * landscape, 1 for anything else, and 0 if no configuration is returned.
     */
    private int getScreenOrientation(Activity activity) {
        Configuration mConfig = activity.getResources().getConfiguration();//获取设置的配置信息
        if (mConfig != null) {
            if (mConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return 0;
            } else if (mConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Returns false until initSdk has created the SDK instance.
     */
    public boolean isLogin() {
        if (mOpeCenter != null) {
            return mOpeCenter.isLogin();
        }
        return false;
    }

    @Override
    public void login() {
        LogUtils.d("M4399PurchaseManager--login");

        // Both the SDK and the activity must be present; otherwise the call returns silently
        // without notifying any listener.
        if (EmptyUtils.checkObject(mOpeCenter)) {
            return;
        }
        if (EmptyUtils.checkObject(mActivity)) {
            return;
        }

        mOpeCenter.login(mActivity,
                new OperateCenter.OnLoginFinishedListener() {
                    public void onLoginFinished(boolean is_login_succ, int resultCode, User user) {
                        LogUtils.i("LOGIN_FINISHED: , isSuccess : " + is_login_succ + ", resultCode : " + resultCode);

                        // Success and failure both go through handleLogin, which is shared with
                        // account switching.
                        handleLogin(is_login_succ, resultCode, user);

                    }
                });
    }

    public void switchAccount() {
        LogUtils.d("M4399PurchaseManager--switchAccount");
        if (EmptyUtils.checkObject(mOpeCenter)) {
            return;
        }
        if (EmptyUtils.checkObject(mActivity)) {
            return;
        }
        mOpeCenter.switchAccount(mActivity, new OperateCenter.OnLoginFinishedListener() {
            @Override
            public void onLoginFinished(boolean is_login_succ, int resultCode, User user) {

                handleSwitchAccount(is_login_succ, resultCode, user);
            }
        });
    }

    /**
     * Reports a logout to the game first, then processes the new account exactly like a fresh
     * login, so the game sees the old account leave before the new one arrives.
     */
    public void handleSwitchAccount(boolean is_login_succ, int resultCode, User user) {
        LogUtils.d("M4399PurchaseManager--handleSwitchAccount");
        if (!EmptyUtils.checkObject(platformListener)) {
            platformListener.onLogoutSuccess();
        }
        handleLogin(is_login_succ, resultCode, user);
    }

    /**
     * On success, sets account type 11, stores the user's state as the token and uid as the open
     * id, serialises the user fields into extra_str and posts them as event 1100. On failure, only
     * the platform listener is told.
     */
    private void handleLogin(boolean is_login_succ, int resultCode, User user) {
        if (is_login_succ) {
            mUserInfo.setAccountType(11);
            // A successful login with a null user sets only the account type; nothing else is
            // stored or posted.
            if (!EmptyUtils.checkObject(user)) {
                mUserInfo.setToken(user.getState());
                mUserInfo.setOpenId(user.getUid());
                JsonUtils jsonUtils = new JsonUtils();
                String extra_str = jsonUtils.toJson("state", user.getState()).
                        toJson("uid", user.getUid()).
                        toJson("name", user.getName()).
                        toJson("nick", user.getNick()).
                        toJson("phoneBound", user.getPhoneBound()).
                        toJson("vipState", user.getVipState()).
                        toString();
                mUserInfo.setExtraStr(extra_str);


                // The extra string is wrapped again in a JSON object together with the account
                // type, and that JSON text is the single value of the posted map.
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


        } else {
            if (!EmptyUtils.checkObject(platformListener)) {
                // A missing user is replaced by empty strings, so building the error message does
                // not dereference null.
                String name = user != null ? user.getName() : "";
                String uid = user != null ? user.getUid() : "";
                platformListener.onLoginError(getLoginMessage(name, uid, "", resultCode, "login fail"));
            }
        }
    }

    @Override
    public void logout() {
        LogUtils.d("M4399PurchaseManager--logout");
        if (EmptyUtils.checkObject(mOpeCenter)) {
            return;
        }
        // Only asks the SDK to log out; no listener is notified here.
        mOpeCenter.logout();
    }

    public void quit() {
        LogUtils.d("M4399PurchaseManager--quit");
        if (EmptyUtils.checkObject(mOpeCenter)) {
            return;
        }
        if (EmptyUtils.checkObject(mActivity)) {
            return;
        }

        // The SDK decides whether to quit. Only when it answers true are the SDK reference
        // dropped, the activity finished and the process killed, in that order.
        mOpeCenter.shouldQuitGame(mActivity, new OperateCenter.OnQuitGameListener() {
            @Override
            public void onQuitGame(boolean shouldQuit) {
                if (shouldQuit) {
                    // 游戏退出
                    destroySDK();
                    mActivity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }


    /**
     * 绑定手机
     */
    public void onBindPhone() {
        LogUtils.d("M4399PurchaseManager--onBindPhone");
        if (EmptyUtils.checkObject(mOpeCenter)) {
            return;
        }
        if (EmptyUtils.checkObject(mActivity)) {
            return;
        }
        mOpeCenter.bindPhone(mActivity, new OperateCenter.OnPhoneBindResultListener() {
            @Override
            public void onPhoneBindResult(int resultCode, String phone) {
                LogUtils.i("bindPhone resultCode=" + resultCode + ",msg=" + phone);
                // The toast shows the phone string returned by the SDK, whatever the result code.
                Toast.makeText(mActivity, phone, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 检查是否绑定手机
     */
    public void onCheckBindPhone() {
        LogUtils.d("M4399PurchaseManager--onCheckBindPhone");
        if (EmptyUtils.checkObject(mOpeCenter)) {
            return;
        }
        if (EmptyUtils.checkObject(mActivity)) {
            return;
        }

        // The check itself needs no activity, but the activity is still required for the toast in
        // the callback.
        mOpeCenter.checkBindPhoneState(new OperateCenter.OnCheckPhoneBindStateListener() {
            @Override
            public void onCheckPhoneBindState(int resultCode, String phone) {
                LogUtils.i("check bindPhone resultCode=" + resultCode + ",msg=" + phone);
                Toast.makeText(mActivity, phone, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 销毁sdk
     */
    private void destroySDK() {
        LogUtils.d("M4399PurchaseManager--destroySDK");
        // Only drops the reference; after this, every guarded method returns early until initSdk
        // runs again.
        if (!EmptyUtils.checkObject(mOpeCenter)) {
            mOpeCenter = null;
        }
    }

    @Override
    public void onEvent(int mType, Object mData) {
        // The superclass handles every event first; this class adds handling for a few event
        // codes.
        super.onEvent(mType, mData);
        LogUtils.d("M4399PurchaseManager--onEvent");
        switch (mType) {
            // 登录成功获取的三方登录信息
            case 1105:
                if (mData instanceof String) {
                    LogUtils.d("SDKLenovoPurchaseManager--THIRD_LOGIN_SUCCESS");
                }
                break;
            // 创建订单成功获取到的订单信息
            case 1106:
                // The order JSON is parsed into an Order and paid at once; a payload that is not a
                // String is ignored.
                if (mData instanceof String) {
                    LogUtils.d("SDKLenovoPurchaseManager--THIRD_CREATE_ORDER_SUCCESS");
                    Order order = JsonUtils.fromJson(mData.toString(), Order.class);
                    payM4399(order);
                }
                break;
            // 主页面返回键
            case -10:
                LogUtils.d("M4399PurchaseManager--onEvent--MAIN_ACTIVITY_ON_BACK_PRESSED");
                // The back key on the main activity goes through the SDK's quit check rather than
                // closing directly.
                quit();
                break;
            // 主页面销毁
            case -6:
                LogUtils.d("M4399PurchaseManager--onEvent--MAIN_ACTIVITY_ON_DESTROY");
                destroySDK();
                break;
            default:
                break;
        }
    }

    /**
     * 4399支付接口
     *
     * @param order 订单信息
     */
    protected void payM4399(final Order order) {
        // The order id is stored before the guards, so it is recorded even when the SDK or
        // activity is missing and no payment starts.
        mOrderId = order.orderId;
        LogUtils.d("M4399PurchaseManager--pay");
        if (EmptyUtils.checkObject(mOpeCenter)) {
            return;
        }
        if (EmptyUtils.checkObject(mActivity)) {
            return;
        }
        // Integer division by 100 drops any remainder; for example, 1299 becomes 12.
        int price = order.getRealCurrencyAmount() / 100;
        mOpeCenter.recharge(mActivity, price, order.getOrderId(), order.getGoodsName(), new OperateCenter.OnRechargeFinishedListener() {
            public void onRechargeFinished(boolean is_recharge_succ, int resultCode, String promotionInfo) {

                // Failure is reported directly to the pay listener. Success is not sent to it; it
                // is posted on the EventBus as event 1104 with the order id.
                if (!is_recharge_succ) {
                    LogUtils.i("4399 pay fail" + promotionInfo);
                    if (!EmptyUtils.checkObject(mPayListener)) {
                        mPayListener.payFail(getPayMessage(order.getIapId(), order.getOrderId(), resultCode,
                                promotionInfo, order.getCpOrderId()));
                    }
                } else {
                    LogUtils.i("4399 pay success");

                    Map<String, String> mData = new HashMap<>();
                    mData.put("jk_order_id", order.getOrderId());
                    EventBus.getInstance().postEvent(1104, mData);
                }
            }
        });
    }


    @Override
    public String[] getPermissions() {
        // Returns an empty array, so this platform requests no extra permissions.
        return permissions;
    }

    // 定义一个String类型的数组，并初始化长度为0
    private String[] permissions = new String[0];

    @Override
    public boolean isSupportPushVerify() {
        return true;
    }

    @Override
    public void getVerificationInfo(VerificationInfoListener listener) {
        LogUtils.i("M4399PurchaseManager----getVerificationInfo:");

        // Reads the current account without prompting; a missing SDK or account counts as
        // unverified.
        User m4399User = mOpeCenter != null ? mOpeCenter.getCurrentAccount() : null;
        // 0=未实名；1=已实名，已成年；2=未成年，未开启双验；3=未成年，开启双验；
        if (m4399User == null || (m4399User != null && m4399User.getIdCardState() != 1 &&
                m4399User.getIdCardState() != 2 && m4399User.getIdCardState() != 3)) {

            LogUtils.i("M4399PurchaseManager----getVerificationInfo: not verify");
            // Any id-card state other than 1, 2 or 3, including 0, fails with code -1.
            listener.verificationFail("not verify", -1);
        } else {
            LogUtils.i("M4399PurchaseManager----getVerificationInfo: 4399User state:" + m4399User.getIdCardState());
            // States 1, 2 and 3 map to success codes 7, 17 and 19; startVerifyActivity uses the
            // same mapping for accounts that are already verified.
            if (m4399User.getIdCardState() == 1) {
                listener.verificationSuccess(7);
            } else if (m4399User.getIdCardState() == 2) {
                //未成年，未开启双验
                listener.verificationSuccess(17);
            } else if (m4399User.getIdCardState() == 3) {
                //未成年，开启双验
                listener.verificationSuccess(19);
            }
        }
    }

    @Override
    public void startVerifyActivity(final VerificationInfoListener listener) {
        LogUtils.i("M4399PurchaseManager----startVerifyActivity:");
        // Unlike getVerificationInfo, a missing SDK fails at once here instead of falling into the
        // unverified branch.
        if (EmptyUtils.checkObject(mOpeCenter)) {
            listener.verificationFail("not verify", -1);
            return;
        }
        User m4399User = mOpeCenter.getCurrentAccount();
        // 0=未实名；1=已实名，已成年；2=未成年，未开启双验；3=未成年，开启双验；
        if (m4399User == null || (m4399User != null && m4399User.getIdCardState() != 1 &&
                m4399User.getIdCardState() != 2 && m4399User.getIdCardState() != 3)) {

            // Only an unverified account opens the SDK's real-name dialog, and the listener is
            // answered from the dialog's result.
            mOpeCenter.nameAuthentication(mActivity, new OperateCenter.NameAuthSuccessListener() {
                @Override
                public void onAuthSuccess(int authResultCode) {
                    LogUtils.i("M4399PurchaseManager----startVerifyActivity Result:" + authResultCode);
                    // Auth results 1 to 5 map to success codes 7, 15, 19, 19 and 17. Any other
                    // result fails with the SDK's code, and cancelling fails with -1.
                    if (authResultCode == 1) {
                        listener.verificationSuccess(7);
                    } else if (authResultCode == 2) {
                        listener.verificationSuccess(15);
                    } else if (authResultCode == 3 || authResultCode == 4) {
                        listener.verificationSuccess(19);
                    } else if (authResultCode == 5) {
                        listener.verificationSuccess(17);
                    } else {
                        listener.verificationFail("fail", authResultCode);
                    }
                }

                @Override
                public void onCancel() {
                    listener.verificationFail("cancel", -1);
                }
            });
        } else {
            LogUtils.i("M4399PurchaseManager----startVerifyActivity: 4399User state:" + m4399User.getIdCardState());
            // Accounts that are already verified skip the dialog and use the same state mapping as
            // getVerificationInfo.
            if (m4399User.getIdCardState() == 1) {
                listener.verificationSuccess(7);
            } else if (m4399User.getIdCardState() == 2) {
                //未成年，未开启双验
                listener.verificationSuccess(17);
            } else if (m4399User.getIdCardState() == 3) {
                //未成年，开启双验
                listener.verificationSuccess(19);
            }
        }
    }
}
