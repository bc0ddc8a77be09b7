/*
 * Bridges the vivo union SDK into the shared purchase framework. It handles vivo account login and
 * a fallback Initialization login. Payment runs as a chain of EventBus events: event 1106 delivers
 * an order to payVivo, which fires 1101 to request a signature; event 1107 returns the signature
 * to realPay, which opens the vivo checkout; success posts 1104 and reports the order to vivo. The
 * fields order, mOrderId, mOpenId and notifyUrl carry state between these steps. isAnonymousMode
 * and bradedexServerLoginState decide whether a payment or real-name check must detour through login
 * first.
 */
package com.braletor.bill;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.CommonPurchase;
import com.braletor.lib_billing.common.VerificationInfoListener;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.bean.UserInfo;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.lib_billing.common.util.DateUtils;
import com.braletor.ads.util.EmptyUtils;
import com.braletor.lib_billing.common.util.JsonUtils;
import com.quanorix.Initialization;
import com.quanorix.LoginListener;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in initSdk as the vivo account callback, so the SDK calls the onVivoAccount* methods
 * below on this instance.
 */
public class VivoSinglePurchaseManager extends CommonPurchase implements VivoAccountCallback {
    private VivoPayInfo mVivoPayInfo;
    /**
     * 用户信息
     */
    public static UserInfo mUserInfo = new UserInfo();

    private static String APPID = "";
    private static String CPID = "";

    //自定义扩展信息
    private static final String EXTINFO = "bradedex";
    /**
     * Rebuilt on every payVivo call and read again in realPay, so the signed parameters and the
     * final pay info use the same URL. It is static, so all instances share it.
     */
    private static String notifyUrl = "";

    /**
     * The vivo uid from the last successful vivo login. It stays null until then, and it is used
     * both as the pay ext uid and for missing-order queries.
     */
    private String mOpenId;

    /**
     * The payment waiting for login or signing. While it is non-null, login cancel and events
     * 1105/1108 treat a payment as pending and resume or fail it.
     */
    private Order order;
    /**
     * Set true only when the Initialization login succeeds, and false on event 1105 under the
     * fallback config. Combined with bradedexServerLoginState == 0, it blocks payment and real-name
     * checks.
     */
    private boolean isAnonymousMode = false;
    // 0 未登录，1 登录成功，2 登录失败
    private int bradedexServerLoginState = 0;

    /**
     * The fallback config value is read once here and captured by the listener, so every later
     * login success passes that same value on.
     */
    @Override
    public void initSdk(Activity activity) {
        LogUtils.i("VivoSinglePurchaseManager--initSdk");
        super.initSdk(activity);
        VivoUnionSDK.onPrivacyAgreed(activity);
        VivoUnionSDK.registerAccountCallback(mActivity, this);
        String bradedexLoginOnPlatformFail = PlatformConfig.getInstance().get("bradedex_login_on_platform_fail");
        Initialization.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String username, String token, int loginCount, String thirdParty, String from) {
                LogUtils.i(getClass().getName() + " bradedex login success");
                // With no login listener, the success is only logged and anonymous mode is not
                // entered.
                if (mLoginListener==null) {
                    LogUtils.i(getClass().getName() + " billstartup login listener is null");
                    return;
                }
                // Entering anonymous mode makes later payVivo and verification calls ask for a
                // server login while bradedexServerLoginState is still 0.
                isAnonymousMode = true;
                mLoginListener.loginSuccess(username, token, loginCount, thirdParty, from,bradedexLoginOnPlatformFail);
            }

            @Override
            public void onLogoutSuccess() {
                LogUtils.i(getClass().getName() + " bradedex logout success");
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.i(getClass().getName() + " bradedex login error:"+ code+" "+msg);
                // Only the message reaches the platform listener; the numeric code is just logged.
                platformListener.onLoginError(msg);
            }
        });
    }

    @Override
    public void login() {
        super.login();
        LogUtils.i("VivoSinglePurchaseManager--login");
        // The result comes back asynchronously through onVivoAccountLogin,
        // onVivoAccountLoginCancel or onVivoAccountLogout.
        VivoUnionSDK.login(mActivity);
    }

    @Override
    public void logout() {
        super.logout();
        LogUtils.d("VivoSinglePurchaseManager--logout");
        if (platformListener!=null) {
            platformListener.onLogoutSuccess();
        }
    }

    /**
     * Stores the uid before anything else, because the missing-order query and later payments rely
     * on mOpenId. It then starts a missing-order query (results arrive in mMissOrderEventHandler),
     * reports real-name age, and posts event 1100.
     */
    @Override
    public void onVivoAccountLogin(String userName, String uid, String authToken) {
        LogUtils.i("VivoSinglePurchaseManager--login get access_token succeed!");
        mOpenId = uid;
        // 查询是否有掉单丢失
        VivoUnionSDK.queryMissOrderResult(uid);
        // 查询实名信息并上报
        sendVerifyAgeEvent();

        mUserInfo.setAccountType(11);
        mUserInfo.setToken(authToken);
        // The account fields become a JSON string, which is then put as a string value under
        // extra_str. For example, the posted third_login_message is JSON that contains another
        // JSON document escaped as text.
        JsonUtils extraStrJson = new JsonUtils()
                .toJson("userName", userName)
                .toJson("openId", uid)
                .toJson("authToken", authToken);
        String extraStr = extraStrJson.toString();
        mUserInfo.setExtraStr(extraStr);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extra_str", extraStr);
            jsonObject.put("account_type", 11);
            Map<String, Object> map = new HashMap<>();
            map.put("third_login_message", jsonObject.toString());
            EventBus.getInstance().postEvent(1100, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVivoAccountLoginCancel() {
        LogUtils.i("VivoSinglePurchaseManager--login cancel");
        // With the fallback config, a cancel is routed by priority: a pending real-name check
        // fails first, else a pending payment fails, else the Initialization login is shown.
        if (shouldBradedexLoginOnPlatformFail()) {
            if (verifyingRealName) {
                verifyingRealName = false;
                LogUtils.i(getClass().getName() + " verify real name  login fail");
                if (mVerifyListener != null) {
                    mVerifyListener.verificationFail("not login", -1);
                }else{
                    LogUtils.i(getClass().getName() + " verification listener is null");
                }
            } else if (order!=null){
                LogUtils.i(getClass().getName() + " paying  login fail");
                Toast.makeText(mActivity,"登陆后才能支付",Toast.LENGTH_SHORT).show();
                if (mPayListener != null) {
                    // The payment fails with code -168 and a "purchase failed" message, so the
                    // caller is notified instead of waiting for a login that was cancelled.
                    String result = getPayMessage(order.getIapId(), order.getOrderId(), -168, "购买失败", order.getCpOrderId());
                    mPayListener.payFail(result);
                }
                // Clearing the order stops a later 1105/1108 event from resuming this cancelled
                // payment.
                order = null;
            }else{
                LogUtils.i(getClass().getName() + " login fail: goto anonymous login");
                Initialization.showLogin(mActivity);
            }
        } else {
            // Without the fallback config, the cancel is only passed to the platform listener when
            // EmptyUtils.checkObject does not flag it.
            if (!EmptyUtils.checkObject(platformListener)) {
                platformListener.onLoginCancel();
            }
        }
    }

    @Override
    public void onVivoAccountLogout(int i) {
        // The logout code is forwarded as a login error whose message is the number as text; for
        // example, 2 becomes "2".
        LogUtils.i("VivoSinglePurchaseManager--login get access_token failed!");
        if (!EmptyUtils.checkObject(platformListener)) {
            platformListener.onLoginError("" + i);
        }
    }

    /**
     * Stores the order before the login gate, so that events 1105/1108 can call payVivo again with
     * the same order once login finishes.
     */
    protected void payVivo(Order order) {
        this.order = order;

        //支付时的账户验证
        if (isAnonymousMode && bradedexServerLoginState ==0) {
            Toast.makeText(mActivity, "请先登陆",Toast.LENGTH_SHORT).show();
            login();
            return;
        }

        // mOrderId survives after order is cleared and is what success posts as jk_order_id in
        // event 1104.
        mOrderId = order.orderId;
        HashMap<String, String> map = new HashMap<>();
        // The callback URL ends with the platform app id and platform id from PlatformConfig.
        notifyUrl = "https://api.payserver.example/v1/commonServer/vivoSingle/verifyOrder/"
                +PlatformConfig.getInstance().getAppId()+"/"+PlatformConfig.getInstance().getPlatformId();
        // These values are set again on the VivoPayInfo in realPay, so the fields sent for signing
        // and the fields paid with match.
        map.put("appId",PlatformConfig.getInstance().get("vivo_app_id"));
        map.put("cpOrderNumber", order.getOrderId());
        map.put("extInfo", EXTINFO);
        map.put("notifyUrl", notifyUrl);

        // The amount is turned into text by string concatenation before signing.
        map.put("orderAmount", order.getRealCurrencyAmount()+"");
        map.put("productDesc", order.getGoodsName());
        map.put("productName", order.getGoodsName());
        map.put("signMethod", "MD5");

        JSONObject jsonObject = new JSONObject();

        try {
            // HashMap iteration order is unspecified, so the key order inside sign_str is not
            // fixed.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 请求服务器对支付参数签名
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("sign_str", jsonObject.toString());
        hashMap.put("sign_type", "md5");
        // Asks another handler to sign sign_str with md5. The reply arrives later as event 1107,
        // which calls realPay while order is still set.
        EventBus.getInstance().fireEvent(1101, hashMap);

    }

    /**
     * Second half of the payment. A code of "0" means the signing succeeded; the returned sign
     * becomes the vivo signature, and mOpenId becomes the ext uid.
     */
    public void realPay(String data) {
        LogUtils.d("VivoSinglePurchaseManager--onGetSignSuccess:" + data);
        JSONObject response = null;
        try {
            response = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String code = JsonParser.getString(response, "code");

        if (code.equals("0")) {

            VivoPayInfo vivoPayInfo1 = new VivoPayInfo.Builder()
                    .setAppId(PlatformConfig.getInstance().get("vivo_app_id"))
                    .setCpOrderNo(order.getOrderId())
                    .setExtInfo(EXTINFO)
                    .setNotifyUrl(notifyUrl)
                    .setOrderAmount(order.getRealCurrencyAmount()+"")
                    .setProductDesc(order.getGoodsName())
                    .setProductName(order.getGoodsName())
                    .setVivoSignature(JsonParser.getString(response, "sign"))
                    .setExtUid(mOpenId)
                    .build();
            LogUtils.d("VivoSinglePurchaseManager--vivoPayInfo:" + vivoPayInfo1.toString());
            // The callback decides by result code. 0 is success, -1 is cancel, -100 triggers a
            // missing-order query, and anything else is a failure.
            VivoUnionSDK.payV2(mActivity, vivoPayInfo1, new VivoPayCallback() {
                @Override
                public void onVivoPayResult(int i, OrderResultInfo orderResultInfo) {

                    LogUtils.d("VivoSinglePurchaseManager--onVivoPayResult:"+i);
                    // On success the goods are delivered via event 1104 keyed by mOrderId, then
                    // the vivo transaction is reported as complete with isMiss false.
                    if (i == 0) {
                        //支付成功，通知发放道具并上报订单完成
                        LogUtils.d("VivoSinglePurchaseManager--pay Success:");
                        Map<String, Object> map = new HashMap<>();
                        map.put("jk_order_id", mOrderId);
                        EventBus.getInstance().postEvent(1104,map);
                        reportOrderComplete(orderResultInfo.getTransNo(), false);
                    } else if (i == -1) {
                        //支付取消
                        LogUtils.d("VivoSinglePurchaseManager--pay failed:");
                        if (mPayListener != null && order!=null) {
                            String result = getPayMessage(order.iapId, order.orderId,  3, "支付取消", order.getCpOrderId());
                            mPayListener.payFail(result);
                        }
                    } else if(i == -100) {
                        //查询缺失订单
                        VivoUnionSDK.queryMissOrderResult(mOpenId);
                    } else {
                        //支付失败
                        LogUtils.d("VivoSinglePurchaseManager--pay failed:");
                        if (mPayListener != null && order!=null) {
                            String result = getPayMessage(order.iapId, order.orderId,  3, "支付失败", order.getCpOrderId());
                            mPayListener.payFail(result);
                        }
                    }
                    // Cleared after every result code, so a late login event will not restart a
                    // payment that has already been answered.
                    order = null;
                }
            });


        } else {
            // A non-zero code sends a failure with code 3 to the pay listener when one is set.
            LogUtils.i("get sign fail : "+ data);
            if (mPayListener != null && order!=null) {
                String result = getPayMessage(order.iapId, order.orderId,  3, "支付失败", order.getCpOrderId());
                mPayListener.payFail(result);
            }
            order = null;


        }
    }

    /* 上报订单完成，告知vivo订单已发货给用户
     *
     *  transNo     上报的单号
     *  isMiss      是否丢单，补单处理时传true，其余场景传false
     */
    public static void reportOrderComplete(String transNo, boolean isMiss) {
        // A null or empty transaction number is ignored. Otherwise the single number is wrapped in
        // a list, because the SDK takes a list.
        if (TextUtils.isEmpty(transNo)) {
            return;
        }
        List<String> orderList = new ArrayList<String>();
        orderList.add(transNo);
        VivoUnionSDK.reportOrderComplete(orderList, isMiss);
    }

    /**
     * 退出
     */
    public boolean quit() {
        // Runs the vivo exit dialog on the UI thread and returns true at once, before the user
        // answers.
        LogUtils.d("VivoSinglePurchaseManager--quit");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
                    @Override
                    public void onExitConfirm() {
                        // On confirm, the activity is finished and then the process is killed.
                        // Cancel leaves everything running.
                        mActivity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    @Override
                    public void onExitCancel() {

                    }
                });
            }
        });
        return true;
    }

    /**
     * The superclass sees every event first, then this switch handles the vivo-specific ids.
     */
    @Override
    public void onEvent(int id, Object args) {
        super.onEvent(id, args);

        switch (id) {
            // Here args must be the Application, which the cast relies on. Privacy is passed as
            // agreed, and the missed-order handler is registered right after SDK init.
            case -1000: {
                LogUtils.i("VivoSinglePurchaseManager--APPLICATION_ON_CREATE");
                VivoConfigInfo configInfo = new VivoConfigInfo();
                configInfo.setPassPrivacy(true);
                String vivo_app_id = PlatformConfig.getInstance().get("vivo_app_id");
                VivoUnionSDK.initSdk((Application) args, vivo_app_id, false, configInfo);
                // 监听补单结果
                VivoUnionSDK.registerMissOrderEventHandler(mActivity, mMissOrderEventHandler);
                break;
            }
            case -10:
            {
                quit();
                break;
            }

            // Server login success sets the state to 1 and leaves anonymous mode. Any payment that
            // was held by the login gate is then resumed.
            case 1105: {
                LogUtils.i(getClass().getName() + " third login success");
                if (shouldBradedexLoginOnPlatformFail()) {
                    bradedexServerLoginState=1;
                    isAnonymousMode = false;
                    if (order!=null){
                        LogUtils.i(getClass().getName() + " paying  continue pay");
                        payVivo(order);
                    }
                }

                if (args instanceof String) {
                    LogUtils.d("UcOnlinePurchaseManager--THIRD_LOGIN_SUCCESS === ");
                }
                break;
            }
            // Server login failure sets the state to 2, which no longer blocks payVivo. A pending
            // payment is therefore retried; otherwise the Initialization login is shown again.
            case 1108: {
                LogUtils.i(getClass().getName() + " third login fail");
                if (shouldBradedexLoginOnPlatformFail()) {
                    bradedexServerLoginState=2;
                    if (order!=null){
                        LogUtils.i(getClass().getName() + " paying  continue pay");
                        payVivo(order);
                    }else{
                        Initialization.showLogin(mActivity);
                    }
                }
                break;
            }
            // The order JSON is parsed into an Order, which starts the signing step in payVivo.
            case 1106: {
                if (args instanceof String) {
                    LogUtils.d("VivoSinglePurchaseManager--THIRD_CREATE_ORDER_SUCCESS === " + args.toString());

                    Order dorder = JsonUtils.fromJson(args.toString(), Order.class);
                    payVivo(dorder);
                }
                break;

            }
            // Exceptions from realPay are caught here, so a malformed signing reply is only
            // printed.
            case 1107: {
                if (args instanceof String) {
                    LogUtils.d("VivoSinglePurchaseManager--THIRD_GET_SIGN_SUCCESS === " + args.toString());
                    try {
                        realPay(args.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    private String[] permissions = {};

    /**
     * The permissions array is empty, so no runtime permissions are requested.
     */
    @Override
    public String[] getPermissions() {
        return permissions;
    }

    /**
     * 查询实名认证信息，成功时异步返回年龄，未实名或查询失败时回调失败
     *
     * @param verificationInfoListener 返回查询信息
     */
    @Override
    public void getVerificationInfo(VerificationInfoListener verificationInfoListener) {

        // Uses the same gate as payVivo: an anonymous user without a server login attempt fails
        // with -1. Otherwise the vivo SDK is asked, and the age is reported only when the user is
        // real-name verified.
        LogUtils.i("VivoSinglePurchaseManager--getVerificationInfo");
        if (isAnonymousMode && bradedexServerLoginState == 0) {
            LogUtils.i(getClass().getName() + " login first");
            verificationInfoListener.verificationFail("not login", -1);
            return;
        }
        VivoUnionSDK.getRealNameInfo(mActivity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                if (isRealName) {
                    verificationInfoListener.verificationSuccess(age);
                } else {
                    verificationInfoListener.verificationFail("not real name", -1);
                }
            }

            @Override
            public void onGetRealNameInfoFailed() {
                verificationInfoListener.verificationFail("get fail", -1);
            }
        });
    }

    /**
     * 匿名模式下未登录时，先登录以提供实名信息
     */
    private VerificationInfoListener mVerifyListener;
    /**
     * Marks that a login was started for verification, so a login cancel fails mVerifyListener
     * instead of a payment.
     */
    private boolean verifyingRealName = false;
    /**
     * Acts only under the anonymous/untried-login gate, by storing the listener and starting vivo
     * login. In every other state it does nothing and never calls the listener.
     */
    @Override
    public void startVerifyActivity(VerificationInfoListener verificationInfoListener) {
        LogUtils.i("VivoSinglePurchaseManager--startVerifyActivity");
        if (isAnonymousMode && bradedexServerLoginState == 0) {
            LogUtils.i(getClass().getName() + " login first");
            verifyingRealName = true;
            mVerifyListener = verificationInfoListener;
            Toast.makeText(mActivity, "请登陆以提供实名信息", Toast.LENGTH_SHORT).show();
            login();
        }

    }

    /**
     * 上传实名认证信息
     */
    private void sendVerifyAgeEvent() {
        // Runs after each vivo login. Age and a birthday derived from it by DateUtils are sent as
        // custom event 190, only for real-name users; query failures are ignored.
        VivoUnionSDK.getRealNameInfo(mActivity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {

                if (isRealName) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("age", String.valueOf(age));
                        jsonObject.put("birthday", DateUtils.getBirthday(age));
                        Initialization.customizeEvent(190, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onGetRealNameInfoFailed() {

            }
        });
    }


    /**
     * Always returns true for this platform.
     */
    @Override
    public boolean isSupportPushVerify() {
        return true;
    }


    /*
     * 补单结果的处理
     */
    private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {
        // Each non-null recovered order is delivered via event 1104 using its cp order number,
        // then reported complete with isMiss true. An empty or null list means there is nothing to
        // recover.
        @Override
        public void process(List list) {
            //orderResultInfos 可能为空， 为空时说明没有补单结果
            LogUtils.i("VivoSinglePurchaseManager: orderResultInfos = " + list);
            if (null == list || list.isEmpty()) {
                return;
            }

            for (int i = 0; i < list.size(); i++) {
                OrderResultInfo info = (OrderResultInfo) list.get(i);
                if (null != info) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("jk_order_id",info.getCpOrderNumber());
                    EventBus.getInstance().postEvent(1104,map);
                    reportOrderComplete(info.getTransNo(), true);
                }
            }
        }
    };


}
