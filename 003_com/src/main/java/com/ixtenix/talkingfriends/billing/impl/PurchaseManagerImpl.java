/*
 * Drives in-app purchases through the MiCommplatform SDK on top of ChinaPurchaseManager. init
 * registers for event-bus events and schedules a login half a second later on the main looper. buy
 * pays at once when logged in; otherwise it reports a cancel and starts login. Paying has two
 * steps: goToLaunchPurchase creates an order whose listener passes the order id to PayMiSdk, which
 * records orderId→iapId in the order_data preferences before calling miUniPay. Each successful
 * login runs checkOrderInfo to query every stored order and deliver or drop it. The islogin and
 * isLogining flags are shared by the handler, SDK callbacks, events and the limit listener, and
 * they stop loginMiSDK from starting a second login.
 */
package com.ixtenix.talkingfriends.billing.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.quanorix.CreateOrderListener;
import com.quanorix.Initialization;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;
import com.ixtenix.funnetworks.util.Log;
import com.ixtenix.talkingfriends.billing.PurchaseManager;
import com.ixtenix.talkingfriends.china.ChinaPurchaseManager;
import com.braletor.engine_common.event.EventBus;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.pay.QueryOrderCallback;

import java.util.Map;

public class PurchaseManagerImpl extends ChinaPurchaseManager {

    private static final String TAG = "xiaomi_PurchaseManagerImpl";
    /**
     * Used both as the Handler message code that triggers the delayed login and as the event-bus
     * id whose payload carries a login result.
     */
    private static final int XIAOMI_LOGIN = -2232;
    /**
     * Milliseconds between init and the first login attempt.
     */
    private static final int XIAOMI_LOGIN_DELAY = 500;
    /**
     * Name of the private SharedPreferences file that maps cp order ids to iap ids for orders
     * whose result is not yet settled.
     */
    private static final String DATA_NAME = "order_data";

    private Handler mHandler;

    private Activity mActivity;
    /**
     * islogin is set only by a successful login callback or a zero XIAOMI_LOGIN event; isLogining
     * is true while an miLogin call is outstanding.
     */
    private boolean islogin ;
    private boolean isLogining;

    public PurchaseManagerImpl() {
        super();
        // Registered from the constructor, before init; the listener body uses activity, which is
        // set only by init.
        bradedexLimitMode();
        //延迟登录小米SDK
        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == XIAOMI_LOGIN){
                    loginMiSDK();
                }
            }
        };
        isLogining = false;
    }

    @Override
    public void init(Activity activity, EventBus eventBus, BigQueryTracker bigQueryTracker) {
        super.init(activity, eventBus, bigQueryTracker);
        // Kept for the SDK login, pay and exit calls.
        mActivity = this.activity;
        // Called before any other MiCommplatform call made from this class.
        MiCommplatform.getInstance().onUserAgreed(this.activity);
        Log.d(TAG, "XiaomiPurchaseManager constructor");
        // onEvent below acts on -1, -6 and XIAOMI_LOGIN and passes every event to super first.
        this.eventBus.addListener(-1, this);
        this.eventBus.addListener(-2, this);
        this.eventBus.addListener(XIAOMI_LOGIN, this);
        ANALYTICS_BILLING_PARAM_KEY = "xiaomi";
        // Billing is marked ready before login finishes; buy handles the not-logged-in case
        // itself.
        isBillingInitialized = true;
        // First login runs 500 ms later through handleMessage.
        mHandler.sendEmptyMessageDelayed(XIAOMI_LOGIN,XIAOMI_LOGIN_DELAY);
    }

    //登录部分的代码
    private void loginMiSDK() {
        // After a successful login nothing runs, and while a login is in flight a second miLogin
        // is not started.
        if (islogin) {
            return;
        }
        if (isLogining) {
            return;
        }
        // Set before the SDK call, so calls from the handler, events or the limit listener that
        // arrive meanwhile return early.
        isLogining = true;
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            public void finishLoginProcess(int code, MiAccountInfo arg1) {
                switch (code) {
                    case 0: // 登录成功
                        // Pending orders are queried before the session is verified.
                        checkOrderInfo();
                        // 通过arg1.getUid()和arg1.getSessionId()获取用户的id和session
                        String uId = arg1.getUid();
                        String uSessionId = arg1.getSessionId();

                        // Builds the form body appId=…&session=…&uid=…; VerifySession signs
                        // exactly this string with AppSecret, so the field order here is the order
                        // that gets signed.
                        StringBuffer sb = new StringBuffer();
                        sb.append("appId=");
                        sb.append(preferences.APP_ID);
                        sb.append("&session=");
                        sb.append(uSessionId);
                        sb.append("&uid=");
                        sb.append(uId);
                        com.ixtenix.funnetworks.util.Log.e("MILOG","-----------------LoginMiSDK : uid="+uId);

                        LimitUtils.getInstance().setIsLimitLoginOpen(false);

                        //里面有两个回调，成功，失败
                        VerifySession.Init().doPost(activity,sb.toString(), preferences.AppSecret,new VerifySession.VerifyState() {
                            @Override
                            public void Successful() {
                            }

                            @Override
                            public void Failure() {
                            }
                        });

                        // Set as soon as verification starts, not after it returns, so buy can pay
                        // while the session check is still running.
                        islogin = true;
                        isLogining = false;
                        break;
                    // isLogining stays true on -18006, so later loginMiSDK calls return early
                    // until another callback clears it.
                    case -18006: // 忽略此结果
                        break;
                    default: // 登录失败
                        // Cleared before the retry so the scheduled loginMiSDK is not blocked by
                        // its own guard.
                        isLogining = false;
                        // Retries every 3 seconds for as long as login keeps failing, and on each
                        // retry shows the ID-card view when LimitUtils asks for it.
                        mHandler.postDelayed(() -> {
                            loginMiSDK();
                            LimitUtils.getInstance().setIsLimitLoginOpen(false);
                            boolean showIDCardView = LimitUtils.getInstance().isShowIDCardView();
                            if (showIDCardView){
                                LimitUtils.getInstance().showIDCardView();
                            }
                            android.util.Log.d(TAG, "login xiami  fail, bradedex time end "+showIDCardView);
                        },3000);
                        break;
                }
            }
        });
    }

    @Override
    public boolean buy(String iapId) {
        // Delegates with a null payload.
        return buy(iapId,null);
    }

    @Override
    public boolean buy(String iapId, String developerPayload) {
        super.buy(iapId, developerPayload);
        // When not logged in, the purchase is reported canceled at once and login starts; the
        // caller has to buy again after login.
        if (islogin){
            goToPay(iapId);
        }else {
            PayState(0,lastTransaction_iapId);
            loginMiSDK();
        }
        // Always true; the real outcome arrives later through purchaseStateChange.
        return true;
    }

    private void goToPay(String iapId) {
        // Order creation starts before the listener is set; the listener captures this iapId and
        // forwards the order id to PayMiSdk.
        goToLaunchPurchase(iapId);

        //订单回调成功，自动进入到payMiSdk
        Initialization.setCreateOrderListener(new CreateOrderListener() {
            @Override
            public void onSuccess(int resultCode, String resultMsg) {
                String orderId = getOrderId(resultMsg);
                android.util.Log.d(TAG, "order_id:"+orderId);
                PayMiSdk(orderId,iapId);
            }

            @Override
            public void onFail(int i, String s) {
            }
        });
    }
    private void PayMiSdk(String orderId, String iapId) {
        //保存当前的订单，登录后用于查漏单
        saveOrderData(orderId, iapId);
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(orderId);
        // The SDK product code is the "miId" entry of priceList for this iap id; an iap id missing
        // from priceList throws NullPointerException here.
        miBuyInfo.setProductCode(priceList.get(iapId).get("miId"));// 设置商品代码
        miBuyInfo.setCount(1);

        MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {

            public void finishPayProcess(int code) {
                // Only success passes the order id on for removal from order_data; failure and
                // cancel keep it stored, so the next login queries it again.
                switch (code) {
                    case -18006: // 忽略此结果
                        break;
                    case 0: // 支付成功
                        PayState(1, orderId);
                        break;
                    case -18003:// 支付失败
                        PayState(-1,orderId);
                        break;
                    // -18004 and any unlisted code are reported as canceled.
                    case -18004:// 取消支付
                    default:
                        PayState(0,orderId);
                        break;
                }
            }
        });

    }

    //退出部分代码
    @Override
    public boolean quitWithCustomAd() {
        //带有退出界面
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
            public void onExit(int code) {
                // Only 10001 ends the app: pending handler messages and retries are removed first,
                // then the activity finishes and the process is killed.
                if (code == 10001) {
                    // 退出游戏
                    if ( null != mHandler ) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler = null;
                    }
                    activity.finish();
                    Process.killProcess(Process.myPid());
                }
            }
        });
        // Returns at once; the exit dialog's result arrives in onExit.
        return true;
    }


    //支付的回调
    private void PayState(int isOK, final String orderId) {
        // Results are always delivered on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOK == 1) {
                    // Every state is reported against lastTransaction_iapId; orderId is used only
                    // to clear order_data on success.
                    purchaseStateChange(PurchaseManager.PurchaseState.PURCHASED, lastTransaction_iapId);
                    removeIapID(orderId);
                    android.util.Log.d(TAG, "移除缓存orderId：" + orderId);
                } else if (isOK == -1) {
                    purchaseStateChange(PurchaseManager.PurchaseState.ERROR, lastTransaction_iapId);
                } else {
                    purchaseStateChange(PurchaseManager.PurchaseState.CANCELED, lastTransaction_iapId);
                }
            }
        });
    }

    @Override
    public void onEvent(int event, Object data) {
        super.onEvent(event, data);
        switch (event) {
            // -6 tells the SDK the main activity is gone and kills the process without finishing
            // the activity.
            case -6:
                // 通知SDK主界面销毁并结束进程
                MiCommplatform.getInstance().onMainActivityDestory();
                Process.killProcess(Process.myPid());
                break;
            case XIAOMI_LOGIN:
                // A non-null payload must be an Integer: non-zero clears islogin and logs in
                // again, zero marks the user logged in without calling the SDK.
                if (data != null) {
                    int loginresult = (int)data;
                    if (loginresult != 0){
                        islogin = false;
                        loginMiSDK();
                    }else {
                        islogin = true;
                    }
                }
                break;
            case -1:
                //未登录时重新登录，登录成功后会检查漏单
                if (!islogin) {
                    loginMiSDK();
                }
                break;
        }
    }

    /**
     * Reads every stored orderId→iapId pair and queries each one; an exception while iterating is
     * logged and the remaining entries are skipped.
     */
    private void checkOrderInfo() {
        Map<String, ?> orderData = getOrderData();
        try {
            if (orderData == null||orderData.isEmpty()) {
                Log.d(TAG, "漏掉的订单为空");
                return;
            }
            Log.d(TAG, "查单中: " + orderData.size());
            // Queries are asynchronous; removals happen later in each query callback, not inside
            // this loop.
            reportOrder("","");
            for (Map.Entry<String, ?> item : orderData.entrySet()) {
                String s = item.getKey();
                reportOrder(s,item.getValue().toString());
            }
        } catch (Exception e) {
            Log.d(TAG, "补单失败");
        }
    }

    private void reportOrder(final String cpOrderId, final String iapID){
        MiCommplatform.getInstance().queryOrderStatus(cpOrderId, new QueryOrderCallback(){

            @Override
            public void queryResult(String status) {
                com.ixtenix.funnetworks.util.Log.e(TAG,"checkOrderInfo-----------------订单状态:"+status +" cpOrderId:"+cpOrderId);
                // Only TRADE_SUCCESS delivers the item, using the stored iapID; it and the other
                // four listed statuses drop the order, while any other status or onError keeps it
                // for the next login.
                if ("TRADE_SUCCESS".equals(status)) {
                    // 支付成功，发货
                    purchaseStateChange(PurchaseManager.PurchaseState.PURCHASED, iapID);
                    removeIapID(cpOrderId);
                } else if ("WAIT_BUYER_PAY".equals(status)) {
                    removeIapID(cpOrderId);
                } else if ("TRADE_CLOSED".equals(status)) {
                    removeIapID(cpOrderId);
                } else if ("TRADE_FAIL".equals(status)) {
                    removeIapID(cpOrderId);
                } else if ("REPEAT_PURCHASE".equals(status)) {
                    removeIapID(cpOrderId);
                }
            }

            @Override
            public void onError(int status) {
                com.ixtenix.funnetworks.util.Log.e("checkOrderInfo","-----------------查询订单状态失败");
            }
        });
    }

    // 以订单ID为key,IapID为value
    private void saveOrderData(String orderId,String iapId) {
        // Keyed by order id, so saving the same order id again overwrites its iap id; apply writes
        // asynchronously.
        SharedPreferences.Editor edit = activity.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(orderId,iapId);
        edit.apply();
    }

    private void removeIapID(String orderId) {
        SharedPreferences.Editor edit = activity.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE).edit();
        edit.remove(orderId);
        edit.apply();
    }

    private Map<String, ?> getOrderData() {
        SharedPreferences dataPref = activity.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        // Every stored entry; empty when no order is pending.
        return dataPref.getAll();
    }

    /**
     * 防沉迷限制回调：已登录时提示实名认证，未登录时进行登录
     */
    private void bradedexLimitMode(){
        LimitUtils.getInstance().setLimitBeforLoginListener(() -> {
            android.util.Log.d(TAG, "bradedexLimitModule "+islogin);
            if (islogin){
                activity.runOnUiThread(() ->
                        LimitUtils.getInstance().showVisitorView("游客模式体验结束，根据国家相关规定，请重登游戏完成实名认证后再继续游戏。")
                );
            }else {
                loginMiSDK();
            }
        });
    }

}
