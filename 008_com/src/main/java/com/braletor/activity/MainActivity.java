/*
 * Hosts the Cocos2d-x Lua game and connects it to native services: login, payment, ads, push,
 * sensors, maps, sharing, account cancellation and play-time limits. Results almost always reach
 * the game through sendMsgToCocos2d, which hands an event name and a string (usually JSON) to
 * JKDeviceHelper on the UI thread. onCreate builds the SDK singletons and wires one login path
 * picked from TrackSdkConfig flags. Several public set*Listener, initMap and initAd methods are
 * not called here, so their callbacks exist only after something else invokes them. Lifecycle
 * callbacks are forwarded to the SDK wrappers and mirrored on the EventBus as negative codes.
 * Codes 1100 to 1104 arrive back from the bus in onEvent and drive third-party login, signing and
 * order checks.
 */
package com.braletor.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.listener.ICancelAccountDataListener;
import com.bradedex.helper.JKDeviceHelper;
import com.braletor.cocosCall.CocosCallImpl;
import com.braletor.engine_common.SdkImpl.AdImpl;
import com.braletor.engine_common.SdkImpl.GdtImpl;
import com.braletor.engine_common.SdkImpl.MapImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.PushImpl;
import com.braletor.engine_common.SdkImpl.UMengPushImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.engine_common.listener.IABTestVersionLoadListener;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
import com.braletor.engine_common.listener.ICreateOrderListener;
import com.braletor.engine_common.listener.IGameFriendsListener;
import com.braletor.engine_common.listener.IIsFirstRunListener;
import com.braletor.engine_common.listener.ILoaderLister;
import com.braletor.engine_common.listener.ILoginListener;
import com.braletor.engine_common.listener.IMapEventListener;
import com.braletor.engine_common.listener.IObtainSignListener;
import com.braletor.engine_common.listener.IPayListener;
import com.braletor.engine_common.listener.IPhotoAlbumListener;
import com.braletor.engine_common.listener.IPushListener;
import com.braletor.engine_common.listener.ISensorListener;
import com.braletor.engine_common.listener.IShareListener;
import com.braletor.engine_common.listener.IThirdLoginListener;
import com.braletor.engine_common.listener.IUmengRegisterListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.LoginListener;
import com.braletor.lib_billing.common.PayListener;
import com.braletor.lib_billing.common.VerificationInfoListener;
import com.braletor.utils.SpUtils;
import com.ixtenix.talkingtomcandyrun.TrackSdkConfig;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;
import com.ixtenix.talkingfriends.bradedex.listener.LoaderIsVerifyListener;
import com.ixtenix.talkingfriends.bradedex.listener.OnLimitBeforeLoginListener;
import com.ixtenix.talkingfriends.bradedex.listener.RemainingTimeCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered on the EventBus for codes 1100 to 1104 in initEvent. Bus codes fired from here follow
 * the lifecycle: -5 create, -3 start, -1 resume, -2 and -7 pause, -4 stop, -6 destroy, -9 activity
 * result, -10 back key, -12 restart, -13 new intent, -14 configuration, -2000 focus and -2001
 * permission results.
 */
public class MainActivity extends AppActivity implements EventListener {


    /**
     * Shared user-center singleton that receives login, pay, share, sensor, loader and photo
     * listeners, and is handed most lifecycle calls. It must be set before any listener below is
     * installed.
     */
    private UserCenterImpl mUserCenter;

    private CocosCallImpl mCocosCallImpl;

    private MapImpl mMapImpl;

    private PushImpl mPushImpl;

    private int i = 0;

    private O7SdkImpl mO7SdkImpl;
    private GdtImpl mGdtImpl;

    private AdImpl mAdImpl;

    /**
     * Set to true by a successful billing-library login. A later third-party login clears it and
     * turns verification off in LimitUtils, but only when BillStartUp.isSupportPushVerify is true.
     */
    private boolean isAnonymousMode = false;

    /**
     * Keys of the JSON sent with "adStatus" by handleAdListener. IS_COMPLETE and AD_VIEW_CONFIG
     * are also used to read the matching values out of the SDK's ad map.
     */
    public static final String IS_COMPLETE = "is_complete";
    public static final String AD_STATUS = "ad_status";
    public static final String AD_TYPE = "ad_type";
    public static final String AD_POSITION_ID = "ad_position_id";
    public static final String AD_VIEW_CONFIG = "ad_view_config";

    /**
     * Holds the open id from the most recent handleLoginSuccess. It stays "" until the first
     * login, so pay and first-login analytics sent earlier carry an empty jkopen_id. Logout does
     * not reset it.
     */
    private String currentOpenId = "";
    /**
     * Parsed with Long.valueOf at each analytics call. An empty or missing value is sent as null,
     * and a non-numeric value makes Long.valueOf throw.
     */
    private String mChannelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JkPrivacyAgreementSDK.setReplayApplicationListener(this);


        initWindowSettings();

        // The user center is created before the other singletons because setLoginListener, the
        // AB-test listener and LimitUtils callbacks all call into mUserCenter.
        mUserCenter = UserCenterImpl.getInstance();
        mUserCenter.onCreate(this);
        mUserCenter.shareInit(this);

        mCocosCallImpl = CocosCallImpl.getInstance(this);

        mMapImpl = MapImpl.getInstance();
        mPushImpl = PushImpl.getInstance();
        mAdImpl = AdImpl.getInstance();
        mO7SdkImpl = O7SdkImpl.getInstance();
        // Only the O7 SDK receives savedInstanceState directly; everything else gets it through
        // the -5 bus event below.
        mO7SdkImpl.onCreate(this, savedInstanceState);

        mGdtImpl = GdtImpl.getInstance();
        // The 1100 to 1104 listeners are registered before any bus event is fired from onCreate.
        initEvent();

        // Login callbacks use mGdtImpl, mO7SdkImpl and mUserCenter, so this must stay after those
        // fields are assigned.
        setLoginListener();

        // A failure in purchase initialisation is only printed. The activity keeps starting and
        // later BillStartUp calls run against whatever state that left.
        try {
            BillStartUp.initPurchase(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getInstance().fireEvent(-5, savedInstanceState);
        EventBus.getInstance().fireEvent(1011);

        // Push setup runs only when the launching intent carries hasPushPermission=true, and a
        // missing extra counts as false. The listener is set before registerPush so the token
        // callback has a receiver.
        boolean hasPushPermission = getIntent().getBooleanExtra("hasPushPermission", false);
        if (hasPushPermission) {
            CocosCallImpl.initPush();
            setPushListener();
            CocosCallImpl.registerPush();
        }

        // Forwards the AB-test version string to the game unchanged as getABTestVersionCallBack.
        mUserCenter.setABTestVersionLoadListener(new IABTestVersionLoadListener() {
            @Override
            public void getABTestVersionCallBack(String s) {
                sendMsgToCocos2d("getABTestVersionCallBack", s);
            }
        });

        mChannelId = TrackSdkConfig.getInstance().get("channel_id");
        TrackSdkConfig.getInstance().get("limit_type");
        /**
         * 限制工具初始化
         */
        initLimitUnits();
    }

    /**
     * Connects LimitUtils to the rest of the app: init receives store_name, channel verification
     * opens the billing library's verify screen, and the before-login prompt asks the game to show
     * its login.
     */
    private void initLimitUnits() {
        LimitUtils.getInstance().init(this, TrackSdkConfig.getInstance().get("store_name"));
        LimitUtils.getInstance().setChannelVerifyInterface(new LimitUtils.ChannelVerifyInterface() {
            @Override
            public void channelVerify() {
                LogUtils.d("MainActivity--调起渠道认证窗口");
                BillStartUp.startVerifyActivity(new VerificationInfoListener() {
                    @Override
                    public void verificationSuccess(int age) {
                        LogUtils.d("MainActivity--startVerifyActivity--verificationSuccess:" + age);
                        // A positive age is stored as verified. Zero or a negative age clears the
                        // stored state, so a result of 0 counts as unverified, not as age 0.
                        if (age > 0) {
                            LimitUtils.getInstance().saveVeriftStateAndAge(age);
                        } else {
                            LimitUtils.getInstance().cleanVeriftStateAndAge();
                        }
                    }

                    @Override
                    public void verificationFail(String msg, int code) {
                        LogUtils.d("MainActivity--startVerifyActivity--verificationFail:" + code + "--msg:" + msg);
                        // On a failed or refused verification LimitUtils shows its tips screen
                        // again instead of storing anything.
                        LimitUtils.getInstance().showAgainTipsActivity();
                    }
                });
            }
        });
        LimitUtils.getInstance().setLimitBeforLoginListener(new OnLimitBeforeLoginListener() {
            @Override
            public void onClick() {
                CocosCallImpl.showLogin();
            }
        });
    }

    /**
     * 设置全局无inset点
     */
    private void initWindowSettings() {
        LogUtils.d("MainActivity--initWindowSettings");
        // 透明状态栏
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Final so the listener below can reapply the same flags to this decor view.
        final View v = getWindow().getDecorView();
        // 沉浸式全屏，隐藏状态栏和导航栏
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        v.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The listener reapplies the flags only when the FULLSCREEN bit has been cleared,
                // for example when the system bars were revealed. Any other visibility change is
                // left alone.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
    }

    /**
     * 监听图片路径
     */
    public void setPhotoAlbumListener() {
        LogUtils.d("MainActivity--setPhotoAlbumListener");
        // Forwards the picked file path or the failure text as photoAlbumSuccess or
        // photoAlbumError.
        mUserCenter.setPhotoAlbumListener(new IPhotoAlbumListener() {
            @Override
            public void onSuccess(String mPhotoAlbumFilePath) {
                sendMsgToCocos2d("photoAlbumSuccess", mPhotoAlbumFilePath);
            }

            @Override
            public void onFail(String mPhotoAlbumMsg) {
                sendMsgToCocos2d("photoAlbumError", mPhotoAlbumMsg);
            }
        });
    }

    /**
     * 初始化地图
     */
    public void initMap() {
        String mapKey = TrackSdkConfig.getInstance().get("map_key");
        // Only a null key skips init, and then locationMsg is never sent. An empty string still
        // goes on to mMapImpl.init.
        if (mapKey == null) {
            LogUtils.d("MainActivity--initMap map key is null");
        } else {
            mMapImpl.init(this, mapKey, new IMapEventListener() {
                @Override
                public void onLocation(String locationMsg) {
                    sendMsgToCocos2d("locationMsg", locationMsg);
                }
            });
        }
    }

    /**
     * Reports with the same pushToken and pushErrorMsg names that setPushListener uses, so the
     * game receives both push paths as the same events.
     */
    public void setUMengPushListener() {
        LogUtils.d("MainActivity--setUMengPushListener");
        UMengPushImpl.getInstance().register(new IUmengRegisterListener() {
            @Override
            public void success(String deviceToken) {
                LogUtils.d("MainActivity--onRegister UmengPush Success");
                sendMsgToCocos2d("pushToken", deviceToken);
            }

            @Override
            public void fail(String s) {
                LogUtils.d("MainActivity--onRegister UMengPush Fail");
                sendMsgToCocos2d("pushErrorMsg", s);
            }
        });
    }

    /**
     * 监听推送消息
     */
    public void setPushListener() {
        LogUtils.d("MainActivity--setPushListener");
        // Token, error and message strings are passed to the game unchanged under pushToken,
        // pushErrorMsg and pushMsg.
        mPushImpl.setPushListener(new IPushListener() {
            @Override
            public void onRegisterSuccess(String pushToken) {
                LogUtils.d("MainActivity--onRegisterSuccess");
                sendMsgToCocos2d("pushToken", pushToken);
            }

            @Override
            public void onRegisterFail(String pushErrorMsg) {
                LogUtils.d("MainActivity--onRegisterFail");
                sendMsgToCocos2d("pushErrorMsg", pushErrorMsg);
            }

            @Override
            public void onMessage(String pushMsg) {
                LogUtils.d("MainActivity--onMessage");
                sendMsgToCocos2d("pushMsg", pushMsg);
            }
        });
    }

    /**
     * 监听传感器
     */
    public void setSensorListener() {
        LogUtils.d("MainActivity--setSensorListener");
        // Gravity and gyroscope readings arrive already formatted as strings and go to the game
        // unchanged.
        mUserCenter.setSensorListener(new ISensorListener() {
            @Override
            public void onGravity(String s) {
                LogUtils.d("MainActivity--onGravity");
                sendMsgToCocos2d("gravityMsg", s);
            }

            @Override
            public void onGyroscope(String s) {
                LogUtils.d("MainActivity--onGyroscope");
                sendMsgToCocos2d("gyroscopeMsg", s);
            }
        });
    }

    /**
     * 监听登录
     */
    public void setLoginListener() {
        LogUtils.d("MainActivity--setLoginListener");
        // The key "single" is read here as gameType. logoutSuccess later reads the same key and
        // compares it with "2".
        String gameType = TrackSdkConfig.getInstance().get("single");
        String channelType = TrackSdkConfig.getInstance().get("channel_type");
        // Exactly one login path is wired. The centralized listener is used when the billing
        // library reports isBradedex or either config flag is "1". Otherwise both the third-party
        // listener and the billing-library listener are installed.
        if (BillStartUp.isBradedex || "1".equals(gameType) || "1".equals(channelType)) {
            centralizationLoginListener();
        } else {
            setThirdLoginListener();    //登录
            billStartUpLoginListener();
        }
    }

    /**
     * 监听更新
     */
    public void setLoaderListener() {
        LogUtils.d("MainActivity--setLoaderListener");
        // Loader success and failure carry no data, so the game receives an empty message.
        mUserCenter.setLoaderListener(new ILoaderLister() {
            @Override
            public void onSuccess() {
                LogUtils.d("MainActivity--loaderSuccess");
                sendMsgToCocos2d("loader_success", "");
            }

            @Override
            public void onFail() {
                LogUtils.d("MainActivity--loaderFail");
                sendMsgToCocos2d("loader_fail", "");
            }
        });
    }

    /**
     * 监听支付结果
     */
    public void setPayListener() {
        LogUtils.d("MainActivity--setPayListener");
        // A missing or empty class name installs neither pay listener, and the pay results then
        // reach the game only through selectPay or the 1104 query path. "BlackPurchaseManager"
        // uses the user-center listener, and any other name uses the billing library's listener.
        String billingClassType = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");
        if (!TextUtils.isEmpty(billingClassType)) {
            if (billingClassType.equals("BlackPurchaseManager")) {
                mUserCenter.setPayListener(mIPayListener);
            } else {
                BillStartUp.setPayListener(mPayListener);
            }
        }
    }

    /**
     * 监听支付结果
     */
    IPayListener mIPayListener = new IPayListener() {
        // onSuccess reports pay_success and the GDT purchase first, then parses msg twice on its
        // own: once for the be_verification analytics event and once for purchaseSuccess. If msg
        // is not JSON, both parses only print, and pay_success has already been sent.
        @Override
        public void onSuccess(int code, String msg) {
            LogUtils.d("MainActivity--IPayListener--onSuccess");
            sendMsgToCocos2d("pay_success", msg);
            handleGdtPurchase();
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // optString with a null fallback passes absent keys as null into addEvent, not as
                // empty strings.
                String realAmount = jsonObject.optString("realAmount", null);
                String iapId = jsonObject.optString("iap_id", null);
                String orderNo = jsonObject.optString("order_id", null);

                JSONObject jsonObj = new JSONObject();
                // The analytics extra is a JSON string holding store "quick", the current open id
                // and order_no. It is built fresh for each success.
                jsonObj.put("store", "quick");
                jsonObj.put("jkopen_id", currentOpenId);
                jsonObj.put("order_no", orderNo);

                mO7SdkImpl.addEvent("be_verification", "purchase", realAmount, iapId,
                        null, TextUtils.isEmpty(mChannelId) == true ? null : Long.valueOf(mChannelId),
                        "true", null,
                         jsonObj.toString(), false);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // The has check means a message without realAmount skips purchaseSuccess instead
                // of reporting 0. optInt truncates, so a realAmount of 6.5 reports 6.
                if (jsonObject.has("realAmount")) {
                    int moneyAcount = jsonObject.optInt("realAmount");
                    mCocosCallImpl.purchaseSuccess(moneyAcount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFail(int code, String msg) {
            LogUtils.d("MainActivity--IPayListener--onFail");
            sendMsgToCocos2d("pay_fail", msg);
        }

        @Override
        public void onCancel(int code, String msg) {
            LogUtils.d("MainActivity--IPayListener--onCancel");
            sendMsgToCocos2d("pay_cancel", msg);
        }

        @Override
        public void onProcessing(int code, String msg) {
            LogUtils.d("MainActivity--IPayListener--onProcessing");
            sendMsgToCocos2d("paying", msg);
        }
    };

    /**
     * 监听支付结果
     */
    PayListener mPayListener = new PayListener() {

        // Unlike mIPayListener, this success path sends no be_verification event and does not call
        // purchaseSuccess.
        @Override
        public void paySuccess(String payResultInfoJson) {
            LogUtils.d("MainActivity--paySuccess");
            sendMsgToCocos2d("pay_success", payResultInfoJson);
            handleGdtPurchase();
        }

        @Override
        public void paying(String payResultInfoJson) {
            LogUtils.d("MainActivity--paying: " + payResultInfoJson);
            sendMsgToCocos2d("paying", payResultInfoJson);
        }

        @Override
        public void payFail(String payResultInfoJson) {
            LogUtils.d("MainActivity--payFail: " + payResultInfoJson);
            sendMsgToCocos2d("pay_fail", payResultInfoJson);
        }

        @Override
        public void payCancel(String payResultInfoJson) {
            LogUtils.d("MainActivity--payCancel: " + payResultInfoJson);
            sendMsgToCocos2d("pay_cancel", payResultInfoJson);
        }

        @Override
        public void selectPay(final String payDataStr) {
            LogUtils.d("MainActivity--selectPay");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUserCenter.setPayListener(mIPayListener);
                    handleBradedexPay(payDataStr);
                }
            });

        }
    };

    /**
     * 监听广告配置
     */
    IAdConfigLoadListener mIAdConfigLoadListener = new IAdConfigLoadListener() {
        // Config load results are sent as load_ad_config_success or load_ad_config_fail. This
        // listener is used only by initAd(String).
        @Override
        public void onSuccess(String successMsg) {
            sendMsgToCocos2d("load_ad_config_success", successMsg);
        }

        @Override
        public void onFail(String s) {
            sendMsgToCocos2d("load_ad_config_fail", s);
        }
    };

    /**
     * 处理支付选择后的下单
     *
     * @param jsonPayData
     */
    private void handleBradedexPay(String jsonPayData) {
        // Expects {"roleInfo": ..., "orderInfo": ...}, each holding an object or a JSON string. A
        // missing key gives "" and new JSONObject("") throws, so no purchase starts. Missing inner
        // fields become "" or 0. Every exception is only logged, and no pay_fail is sent to the
        // game.
        LogUtils.d("WebViewPresenter--handleBradedexPay");
        try {
            JSONObject payData = new JSONObject(jsonPayData);
            String roleInfoStr = payData.optString("roleInfo");
            String orderInfoStr = payData.optString("orderInfo");
            JSONObject mRoleInfoJson = new JSONObject(roleInfoStr);
            JSONObject mOrderInfoJson = new JSONObject(orderInfoStr);

            mUserCenter.launchPurchase(mOrderInfoJson.optString("iap_id")
                    , mOrderInfoJson.optString("cp_order_id")
                    , mOrderInfoJson.optString("extra_params")
                    , mOrderInfoJson.optInt("real_currency_amount")
                    , mOrderInfoJson.optString("real_currency_type")
                    , mRoleInfoJson.optInt("server_id")
                    , mRoleInfoJson.optString("role_id")
                    , mRoleInfoJson.optString("role_name")
                    , mRoleInfoJson.optInt("role_create_time")
                    , mRoleInfoJson.optInt("role_level")
                    , mRoleInfoJson.optInt("vip_level")
                    , mOrderInfoJson.optString("goods_name"));

        } catch (Exception e) {
            LogUtils.i("WebViewPresenter--handleBradedexPay exception : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 分享监听
     */
    public void setForeignShareListener() {
        LogUtils.d("MainActivity--setForeignShareListener");
        // Share outcomes carry no data; the game only learns which of the three callbacks fired.
        mUserCenter.setOnShareListener(new IShareListener() {
            @Override
            public void onSuccess() {
                LogUtils.d("MainActivity--foreignShareSuccess");
                sendMsgToCocos2d("shareSuccess", "");
            }

            @Override
            public void onCancel() {
                LogUtils.d("MainActivity--foreignShareCancel");
                sendMsgToCocos2d("shareCancel", "");
            }

            @Override
            public void onError() {
                LogUtils.d("MainActivity--foreignShareError");
                sendMsgToCocos2d("shareError", "");
            }
        });
    }

    /**
     * 好友列表
     */
    public void getFriendList() {
        LogUtils.d("MainActivity--getFriendList");
        // Success and error both use the event name getFriendsList, so the game must tell them
        // apart from the payload.
        mUserCenter.getFriendList(new IGameFriendsListener() {
            @Override
            public void onCompleted(String s) {
                LogUtils.d("MainActivity--getFriendList--onCompleted");
                sendMsgToCocos2d("getFriendsList", s);
            }

            @Override
            public void onError(String s) {
                LogUtils.d("MainActivity--getFriendList--onError");
                sendMsgToCocos2d("getFriendsList", s);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        LogUtils.d("MainActivity--onStart");

        // The user center is started before the -3 bus event is fired.
        mUserCenter.onStart();

        EventBus.getInstance().fireEvent(-3);
    }

    /**
     * 支付中台登录监听
     */
    private void billStartUpLoginListener() {
        LogUtils.d("MainActivity--billStartUpLoginListener");
        // loginSuccess forwards an empty user_id instead of the uid argument, then registers with
        // GDT, marks anonymous mode, runs the limit checks and posts 7124 with the open id.
        BillStartUp.setLoginListener(new LoginListener() {
            @Override
            public void loginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String uid) {
                handleLoginSuccess(mode, accountName, accountType, openId, accessToken, "", "");
                mGdtImpl.register();
                isAnonymousMode = true;
                LimitUtils.getInstance().checkIsVerify(openId);
                LimitUtils.getInstance().accountType(accountType);
                EventBus.getInstance().postEvent(7124, openId);
            }

            @Override
            public void loginFail(String msg, int code) {
                LogUtils.d("MainActivity--loginOnError:" + msg);
                // The game hears of the failure as login_error first. Analytics event 182 follows
                // with code, message and a timestamp in seconds.
                handleError(code, msg);

                JSONObject jsonLoginFail = new JSONObject();
                try {
                    jsonLoginFail.put("code", code);
                    jsonLoginFail.put("message", msg);
                    jsonLoginFail.put("time", System.currentTimeMillis() / 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mUserCenter.customizeEvent(182, jsonLoginFail.toString());
            }

            @Override
            public void logoutSuccess() {
                // LimitUtils is told about the logout in every case. The user center is logged out
                // too unless the "single" setting is exactly "2".
                handleLogoutSuccess();
                LimitUtils.getInstance().onLogout();
                String gameType = TrackSdkConfig.getInstance().get("single");
                if (!"2".equals(gameType)) {
                    mUserCenter.logout();
                }
            }

            @Override
            public void logoutFail(String msg, int code) {
                // A logout failure reaches the game as login_error with the failure code, through
                // the same handleError path.
                LogUtils.d("MainActivity--loginOnError:" + msg);
                handleError(code, msg);
            }
        });
    }

    /**
     * 中心化登录监听
     */
    public void centralizationLoginListener() {
        LogUtils.d("MainActivity--centralizationLoginListener");
        // Unlike the billing path, the real uid is forwarded, and the O7 UID is bound to the
        // account whenever getUID returns non-null. LimitUtils checks and the 7124 post match the
        // billing path.
        mUserCenter.setLoginListener(new ILoginListener() {
            @Override
            public void onLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String uid) {
                handleLoginSuccess(mode, accountName, accountType, openId, accessToken, uid, "");
                mGdtImpl.register();
                String uuid = mO7SdkImpl.getUID(MainActivity.this);
                if (uuid != null) {
                    mUserCenter.bindO7UID(uuid);
                }

                LimitUtils.getInstance().checkIsVerify(openId);
                LimitUtils.getInstance().accountType(accountType);
                EventBus.getInstance().postEvent(7124, openId);
            }

            @Override
            public void onLogoutSuccess() {
                handleLogoutSuccess();
                LimitUtils.getInstance().onLogout();
            }

            @Override
            public void onError(int code, String msg) {
                handleError(code, msg);
            }
        });
        //首次登录监听
        mUserCenter.setIsFirstLoginListener(new IIsFirstRunListener() {
            @Override
            public void onFirstRunNotify(boolean isFirstLogin) {
                LogUtils.d("MainActivity--centralizationLoginListener-isFirstLogin:" + isFirstLogin);

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("jkopen_id", currentOpenId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mO7SdkImpl.addEvent("log-in", "session", isFirstLogin ? "new" : null,
                        null, null, TextUtils.isEmpty(mChannelId) == true ? null : Long.valueOf(mChannelId),
                        null, null, jsonObj.toString(), false);
            }
        });
    }

    /**
     * 登录成功反馈
     *
     * @param mode
     * @param accountName
     * @param accountType
     * @param openId
     * @param accessToken
     * @param uid
     * @param otherOpenId
     */
    private void handleLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String uid, String otherOpenId) {
        LogUtils.d("MainActivity--handleLoginSuccess");
        // The open id is stored before the game is notified, so analytics fired while the game
        // reacts already see it.
        currentOpenId = openId;

        // loginFinish runs before login_success is sent. handleError does the same, so the login
        // state ends on both outcomes.
        CocosCallImpl.loginFinish();
        String loginSuccessReturn = handleLoginData(0, "success", mode, accountName, accountType, openId, accessToken, uid, otherOpenId);
        sendMsgToCocos2d("login_success", loginSuccessReturn);
    }

    /**
     * 整理反馈数据
     *
     * @param code
     * @param result
     * @param mode
     * @param accountName
     * @param accountType
     * @param openId
     * @param accessToken
     * @param uid
     * @param qianmianOpenId
     * @return
     */
    private String handleLoginData(int code, String result, String mode, String accountName, int accountType, String openId, String accessToken, String uid, String qianmianOpenId) {
        // Returns "" if building the JSON fails. A success gives
        // {"code":0,"result":"success","mode":...,"account_name":...,"account_type":...,"open_id":...,"access_token":...,"user_id":...}.
        // handleError fills it with its own code and message, account_type -1 and empty strings.
        String loginStr = "";
        try {
            JSONObject loginSuccess = new JSONObject();
            loginSuccess.put("code", code);
            loginSuccess.put("result", result);
            loginSuccess.put("mode", mode);
            loginSuccess.put("account_name", accountName);
            loginSuccess.put("account_type", accountType);
            loginSuccess.put("open_id", openId);
            loginSuccess.put("access_token", accessToken);
            loginSuccess.put("user_id", uid);
            // qianmian_open_id is added only when get_qianmian_open_id is "1". A null value
            // removes the key in org.json, so a failed getQianmianOpenId lookup leaves it out.
            if ("1".equals(TrackSdkConfig.getInstance().get("get_qianmian_open_id"))) {
                loginSuccess.put("qianmian_open_id", qianmianOpenId);
            }
            loginStr = loginSuccess.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginStr;
    }

    /**
     * 登出成功反馈
     */
    private void handleLogoutSuccess() {
        LogUtils.d("MainActivity--logoutSuccess");
        sendMsgToCocos2d("logout_success", "");
    }

    /**
     * 错误反馈
     *
     * @param code
     * @param errorMsg
     */
    private void handleError(int code, String errorMsg) {
        LogUtils.d("MainActivity--handleError");
        // The login error payload reuses handleLoginData, so the game parses login_success and
        // login_error with the same keys.
        CocosCallImpl.loginFinish();
        String loginErrorReturn = handleLoginData(code, errorMsg, "", "", -1, "", "", "", "");
        sendMsgToCocos2d("login_error", loginErrorReturn);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("MainActivity--onResume");

        // The O7 heartbeat goes out only on the first resume of each calendar day. isSameDay also
        // records today's date, so calling it anywhere else would stop the next heartbeat.
        mUserCenter.onResume(this);
        if (mO7SdkImpl != null) {
            mO7SdkImpl.onResume(this);

            if (!isSameDay()) {
                mO7SdkImpl.addEvent("heartbeat", "session", null,
                        null, null, TextUtils.isEmpty(mChannelId) == true ? null : Long.valueOf(mChannelId),
                        null, null, null, false);
            }
        }
        if (mGdtImpl != null) {
            // GDT startApp runs on every resume, not once per day like the heartbeat.
            mGdtImpl.startApp(this);
        }

        // LimitUtils resume and pause are paired with these lifecycle calls, so its play-time
        // tracking follows the activity's visibility.
        LimitUtils.getInstance().onResume();

        EventBus.getInstance().fireEvent(-1);
    }

    @Override
    public void onPause() {
        // The user center and O7 SDK are paused before LimitUtils, and the bus gets -2 followed by
        // -7.
        super.onPause();
        LogUtils.d("MainActivity--onPause");
        mUserCenter.onPause(this);
        if (mO7SdkImpl != null) {
            mO7SdkImpl.onPause(this);
        }

        LimitUtils.getInstance().onPause();

        EventBus.getInstance().fireEvent(-2);
        EventBus.getInstance().fireEvent(-7);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d("MainActivity--onStop");
        mUserCenter.onStop();
        EventBus.getInstance().fireEvent(-4);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("MainActivity--onDestroy");
        // Teardown order: user center, its broadcast receiver, map, the -6 bus event, then the ad
        // recycle.
        mUserCenter.onDestroy();
        mUserCenter.unregisterBroadrecevicer();
        mMapImpl.destroy();
        EventBus.getInstance().fireEvent(-6);
        if (mAdImpl != null) {
            mAdImpl.recycle();
        }
        if (mO7SdkImpl != null) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d("MainActivity--onBackPressed");

        // The back key is always reported as handled and super.onKeyDown is skipped for it. Every
        // other key goes to the superclass.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /**
             * 点击手机返回键弹出窗口
             */
            EventBus.getInstance().fireEvent(-10);
            /**
             * exit_window为"0"时渠道没有退出窗口，发送消息给cocos
             */
            String exit_window = TrackSdkConfig.getInstance().get("exit_window");
            if (TextUtils.isEmpty(exit_window)) {
                LogUtils.i("TrackSdkConfig.properties exit_window is null");
            }
            // Only exit_window "0" sends isExitWindow to the game. Any other value, including a
            // missing one, just logs, and the -10 bus event has already fired in both cases.
            if ("0".equals(exit_window)) {
                LogUtils.i("Channel does not exit the window");
                sendMsgToCocos2d("isExitWindow", "");
            } else {
                LogUtils.i("Channel has exit window");
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.d("MainActivity--onActivityResult");
        // The user center sees every result first, then the O7 SDK, the billing library and
        // finally the bus.
        mUserCenter.onActivityResult(requestCode, resultCode, intent);
        if (mO7SdkImpl != null) {
            String platformId = TrackSdkConfig.getInstance().get("platform_id");
            // On platform_id "173", request code 102 reaches the O7 SDK as 999. Any other pair,
            // such as 102 on another platform, passes through unchanged.
            if ("173".equals(platformId) && requestCode == 102) {
                mO7SdkImpl.onActivityResult(this, 999, resultCode, intent);
            } else {
                mO7SdkImpl.onActivityResult(this, requestCode, resultCode, intent);
            }
        }
        // super.onActivityResult runs only when handleGooglePayResult returns true.
        if (BillStartUp.handleGooglePayResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
        // The bus receives every result wrapped in ActivityResult, whatever the billing check
        // decided.
        ActivityResult activityResult = new ActivityResult(requestCode, resultCode, intent);
        EventBus.getInstance().fireEvent(-9, activityResult);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("MainActivity---onRequestPermissionsResult：" + requestCode);
        if (mGdtImpl != null) {
            mGdtImpl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        // Bus listeners get the raw request code, permission array and result array under these
        // three keys.
        Map<Object, Object> param = new HashMap<>();
        param.put("requestCode", requestCode);
        param.put("permissions", permissions);
        param.put("grantResults", grantResults);
        EventBus.getInstance().postEvent(-2001, param);
        
        uploadPermissionEvent(permissions, grantResults);
    }

    /**
     * Sends one analytics event 193 per permission not granted. For example, results [GRANTED,
     * DENIED] give a single event with reason permissions[1]. A null or empty result array sends
     * nothing. Index i is shared, so both arrays are assumed to have the same length.
     */
    private void uploadPermissionEvent(String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                JSONObject jsonLoginFail = new JSONObject();
                try {
                    jsonLoginFail.put("reason", permissions[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mUserCenter.customizeEvent(193, jsonLoginFail.toString());
            }
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.d("MainActivity--onSaveInstanceState");
    }

    /***
     * 如果App没有被销毁,则当App切换到前台时回调此方法
     *
     * @param intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        // -13 is fired before setIntent, so bus listeners get the new intent as the argument while
        // getIntent still returns the previous one.
        super.onNewIntent(intent);
        LogUtils.d("MainActivity--onNewIntent");
        EventBus.getInstance().fireEvent(-13, intent);
        setIntent(intent);
    }

    /**
     * 应用从后台恢复激活状态（不可见到可见）
     */
    @Override
    public void onRestart() {
        // After -12, super.onResume and super.onWindowFocusChanged are called directly. This skips
        // this class's overrides, so these calls fire no -1 or -2000 bus event and forward nothing
        // to the SDKs.
        super.onRestart();
        LogUtils.d("MainActivity--onRestart");
        EventBus.getInstance().fireEvent(-12);
        
        super.onResume();
        super.onWindowFocusChanged(true);
        
    }

    /**
     * 窗口焦点变化
     *
     * @param hasFocus 是否得到焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Bus listeners receive the focus state as a Boolean after the superclass has handled it.
        super.onWindowFocusChanged(hasFocus);
        EventBus.getInstance().fireEvent(-2000, hasFocus);
    }

    @Override
    public void onBackPressed() {
        // The O7 SDK is told only after the superclass has handled the back press.
        super.onBackPressed();
        if (mO7SdkImpl != null) {
            mO7SdkImpl.onBackPressed();
        }
    }

    /**
     * 配置变化
     *
     * @param newConfig 新设置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new Configuration goes to bus listeners after the superclass has applied it.
        EventBus.getInstance().fireEvent(-14, newConfig);
    }

    /**
     * Each code is registered with this activity as listener, and onEvent decides what each one
     * does.
     */
    private void initEvent() {
        EventBus.getInstance().addListener(1100, this);
        EventBus.getInstance().addListener(1101, this);
        EventBus.getInstance().addListener(1102, this);
        EventBus.getInstance().addListener(1103, this);
        EventBus.getInstance().addListener(1104, this);
    }

    //登录第三方平台
    public void setThirdLoginListener() {
        LogUtils.d("MainActivity--setThirdLoginListener");
        // Every platform login success fires 1105 with the raw message and analytics 181 with a
        // seconds timestamp, before any parsing. If open_id or access_token is missing, getString
        // throws and the rest, including the 7124 post and the limit checks, is skipped.
        mUserCenter.setThirdLoginListener(new IThirdLoginListener() {
            @Override
            public void onSuccess(int code, String msg) {
                EventBus.getInstance().fireEvent(1105, msg);

                mUserCenter.customizeEvent(181, System.currentTimeMillis() / 1000);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String auto = TrackSdkConfig.getInstance().get("bradedex_login_on_platform_fail");
                    // When bradedex_login_on_platform_fail is "1", a platform login reaches the game
                    // as login_success only while CocosCallImpl.isLogining() is true. The 7124
                    // event, analytics and limit checks below still run either way.
                    if (!"1".equals(auto) || CocosCallImpl.isLogining()) {
                        LogUtils.i("MainActivity--handleLoginSuccess");
                        if ("1".equals(TrackSdkConfig.getInstance().get("get_qianmian_open_id"))) {
                            String otherOpenId = getQianmianOpenId(msg);
                            handleLoginSuccess("", "", 11, jsonObject.getString("open_id"), jsonObject.getString("access_token"), "", otherOpenId);
                        } else {
                            handleLoginSuccess("", "", 11, jsonObject.getString("open_id"), jsonObject.getString("access_token"), "", "");
                        }
                    }

                    // The 7124 post is outside the login_success condition above, so it runs even
                    // when the game was not notified.
                    EventBus.getInstance().postEvent(7124, jsonObject.getString("open_id"));

                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("jkopen_id", jsonObject.getString("open_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // is_first_login defaults to false, so a message without it is logged as a
                    // returning session with a null label.
                    boolean isFirstLogin = jsonObject.optBoolean("is_first_login", false);
                    mO7SdkImpl.addEvent("log-in", "session", isFirstLogin ? "new" : null,
                            null, null, TextUtils.isEmpty(mChannelId) == true ? null : Long.valueOf(mChannelId),
                            null, null, jsonObj.toString(), false);

                    String uuid = mO7SdkImpl.getUID(MainActivity.this);
                    if (uuid != null) {
                        mUserCenter.bindO7UID(uuid);
                    }

                    // Clearing the flag first means the verification switch-off runs at most once
                    // per billing-library login.
                    if (isAnonymousMode && BillStartUp.isSupportPushVerify) {
                        isAnonymousMode = false;
                        LimitUtils.getInstance().setIsVerificationOpen(false, false);
                    }

                    // Platform logins are always recorded as account type 11, matching the type
                    // passed to handleLoginSuccess above.
                    LimitUtils.getInstance().accountType(11);

                    LimitUtils.getInstance().checkIsVerify(jsonObject.getString("open_id"));
                    // When LimitUtils' check finishes, verification data is fetched from the
                    // billing library and any age is saved. Unlike the channel-verify path, there
                    // is no check that the age is above 0. A fetch failure is only logged.
                    LimitUtils.getInstance().setLoaderListener(new LoaderIsVerifyListener() {
                        @Override
                        public void onLoaderSuccess(boolean b, boolean b1) {
                            LogUtils.d("MainActivity--isVerificationOpen:" + b + "----isVerify:" + b1);
                            BillStartUp.getVerificationInfo(new VerificationInfoListener() {
                                @Override
                                public void verificationSuccess(int age) {
                                    LogUtils.d("MainActivity--verificationSuccess:" + age);
                                    LimitUtils.getInstance().saveVeriftStateAndAge(age);
                                }

                                @Override
                                public void verificationFail(String msg, int code) {
                                    LogUtils.d("MainActivity--verificationFail--msg:" + msg + "--code:" + code);
                                }
                            });
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Failures always fire 1108 and analytics 182 with code, message and a seconds
                // timestamp. When bradedex_login_on_platform_fail is "1", the game gets no
                // login_error from this failure.
                EventBus.getInstance().fireEvent(1108, msg);
                JSONObject jsonLoginFail = new JSONObject();
                try {
                    jsonLoginFail.put("code", code);
                    jsonLoginFail.put("message", msg);
                    jsonLoginFail.put("time", System.currentTimeMillis() / 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mUserCenter.customizeEvent(182, jsonLoginFail.toString());
                String auto = TrackSdkConfig.getInstance().get("bradedex_login_on_platform_fail");
                if (!"1".equals(auto)) {
                    handleError(code, msg);
                }
            }
        });
    }

    public void setCreateOrderListener() {
        LogUtils.d("MainActivity--setCreateOrderListener");
        // Order creation success goes only to the bus as 1106. Failure goes to the bus as 1109 and
        // also reaches the game as pay_fail.
        mUserCenter.setCreateOrderListener(new ICreateOrderListener() {
            @Override
            public void onSuccess(int code, String msg) {
                EventBus.getInstance().fireEvent(1106, msg);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.d("MainActivity--pay Fail msg:" + msg);
                EventBus.getInstance().fireEvent(1109, msg);
                sendMsgToCocos2d("pay_fail", msg);
            }
        });
    }

    //第三渠道获取支付签名
    public void setObtainSignListener() {
        LogUtils.d("MainActivity--setObtainSignListener");
        // Sign results go to the bus as 1107 or 1110, and a failure also reaches the game as
        // pay_fail. onEvent reinstalls this listener before each obtainSign.
        mUserCenter.setObtainSignListener(new IObtainSignListener() {
            @Override
            public void onSuccess(int code, String msg) {
                EventBus.getInstance().fireEvent(1107, msg);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.d("MainActivity--pay Fail msg:" + msg);
                EventBus.getInstance().fireEvent(1110, msg);
                sendMsgToCocos2d("pay_fail", msg);
            }
        });
    }

    @Override
    public void onEvent(int eventType, Object obj) {
        Log.d("LogUtils", "MainActivity************onEvent");
        Map<String, String> data = null;
        if (obj instanceof Map) {
            data = (Map<String, String>) obj;
        }
        switch (eventType) {
            case 1100:
                Log.d("LogUtils", "MainActivity************onEvent--THIRD_LOGIN");
                if (data != null) {
                    mUserCenter.loginThirdAccount(data.get("third_login_message"));
                }
                break;
            case 1101:
                Log.d("LogUtils", "MainActivity************onEvent--THIRD_PAY_SIGN");
                if (data != null) {
                    // The listener is reinstalled before each request so the sign result is
                    // reported even if another caller replaced it.
                    setObtainSignListener();
                    mUserCenter.obtainSign(data.get("sign_str"), data.get("sign_type"));
                }
                break;
            case 1102:
                Log.d("LogUtils", "MainActivity************onEvent--THIRD_PAY_VERIFY_ORDER");
                if (data != null) {
                    mUserCenter.commonPayVerify(data.get("orderInfo"));
                }
                break;
            case 1103:
                Log.d("LogUtils", "MainActivity************onEvent--THIRD_PAY_RE_VERIFY_ORDER");
                if (data != null) {
                    mUserCenter.renewPostCommonPayVerify(data.get("extra_str"));
                }
                break;
            case 1104:
                Log.d("LogUtils", "MainActivity************onEvent--THIRD_QUERY_ORDER");
                if (data != null) {
                    String isBanHao = TrackSdkConfig.getInstance().get("is_banhao_pay_success");
                    // When is_banhao_pay_success is "1", no order is queried. The game immediately
                    // gets pay_test_success such as
                    // {"code":0,"message":"success","cp_order_id":<jk_order_id>}.
                    if ("1".equals(isBanHao)) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", 0);
                            jsonObject.put("message", "success");
                            jsonObject.put("cp_order_id", data.get("jk_order_id"));
                            sendMsgToCocos2d("pay_test_success", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The user-center pay listener is set before queryOrder so the query
                        // result is reported through mIPayListener.
                        mUserCenter.setPayListener(mIPayListener);
                        mUserCenter.queryOrder(data.get("jk_order_id"));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化广告
     */
    public void initAd() {
        // Both initAd overloads run on the UI thread and attach the shared iAdListener after init.
        // This one passes no config listener, so no load_ad_config event follows.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.initAd(MainActivity.this);
                mAdImpl.setAdListener(iAdListener);
            }
        });
    }

    public void initAd(final String userId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both ids start at -1. Integer.valueOf throws on null or non-numeric text, so
                // app_id "12" with platform_id "x" gives 12 and -1. A bad app_id leaves both at -1
                // because platform_id is never read.
                int appId = -1;
                int platId = -1;
                try {
                    appId = Integer.valueOf(TrackSdkConfig.getInstance().get("app_id"));
                    platId = Integer.valueOf(TrackSdkConfig.getInstance().get("platform_id"));
                } catch (NumberFormatException e) {
                    LogUtils.d("广告初始化获取app id或者平台id错误");
                    e.printStackTrace();
                }
                mAdImpl.initAd(MainActivity.this, userId, appId, platId, mIAdConfigLoadListener);
                mAdImpl.setAdListener(iAdListener);
            }
        });
    }

    /**
     * 广告状态监听
     */
    private IAdListener iAdListener = new IAdListener() {

        @Override
        public void loadSuccess(Map<Object, Object> map) {
            // Fetch results are only re-wrapped. Show, close and complete also drive the activity
            // lifecycle for non-banner ads.
            handleAdListener("adFetchSuccess", map);
        }

        @Override
        public void loadFail(Map<Object, Object> map) {
            handleAdListener("adFetchFail", map);
        }

        @Override
        public void showSuccess(Map<Object, Object> map) {
            // A missing ad_type becomes "" and is treated as non-banner. A full-screen ad showing
            // runs this activity's whole onPause forwarding, including the LimitUtils pause and
            // bus events.
            String adType = "";
            if (map.get("ad_type") != null) {
                adType = map.get("ad_type").toString();
            }
            if (!adType.equals("banner")) {
                onPause();
            }
            handleAdListener("adShowSuccess", map);

        }

        @Override
        public void showFail(Map<Object, Object> map) {
            handleAdListener("adShowFail", map);
        }

        @Override
        public void adClosed(Map<Object, Object> map) {
            String adType = "";
            if (map.get("ad_type") != null) {
                adType = map.get("ad_type").toString();
            }
            // Close and completion each call onResume, so an ad that reports both resumes twice,
            // forwarding each resume to the SDKs and firing -1 each time.
            if (!adType.equals("banner")) {
                onResume();
            }
            handleAdListener("adClose", map);
        }

        @Override
        public void adClicked(Map<Object, Object> map) {
            handleAdListener("adClick", map);
        }

        @Override
        public void showComplete(Map<Object, Object> map) {
            String adType = "";
            if (map.get("ad_type") != null) {
                adType = map.get("ad_type").toString();
            }
            if (!adType.equals("banner")) {
                onResume();
            }
            handleAdListener("adShowCmplete", map);
        }
    };

    /**
     * 广告信息再次封装
     *
     * @param adStatus
     * @param map
     */
    private void handleAdListener(String adStatus, Map<Object, Object> map) {
        // Every status carries ad_status, ad_type and ad_position_id, and only close, show-success
        // and the two failures add more. A null map value removes the key in org.json. For
        // example, a close with no is_complete gives just the three base keys.
        JSONObject adJson = new JSONObject();
        try {
            adJson.put(AD_STATUS, adStatus);
            adJson.put(AD_TYPE, map.get("ad_type"));
            adJson.put(AD_POSITION_ID, map.get("adPositionId"));
            if ("adClose".equals(adStatus)) {
                adJson.put(IS_COMPLETE, map.get(IS_COMPLETE));
            } else if ("adShowSuccess".equals(adStatus)) {
                adJson.put(AD_VIEW_CONFIG, map.get(AD_VIEW_CONFIG));
            } else if ("adFetchFail".equals(adStatus) || "adShowFail".equals(adStatus)) {
                adJson.put("ad_errcode", map.get("ad_errcode"));
                adJson.put("ad_errmsg", map.get("ad_errmsg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMsgToCocos2d("adStatus", adJson.toString());
    }

    @Deprecated
    public void fetchAd(final String adType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.fetchAd(adType);
            }
        });
    }

    @Deprecated
    public void fetchBannerAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchBannerAd();
                }
            }
        });
    }

    /**
     * Each ad wrapper posts the SDK call to the UI thread, so the calls can come from the game
     * thread.
     */
    public void fetchBannerAd(final String adId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchBannerAd(adId);
                }
            }
        });
    }

    public void fetchBannerAd(final String adId, final String adPositionId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchBannerAd(adId, adPositionId);
                }
            }
        });
    }

    @Deprecated
    public void isShowBannerAd(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.isShowBannerAd(isShow);
                }
            }
        });
    }

    /**
     * 是否显示Banner广告
     *
     * @param isShow
     */
    public void isShowBannerAd(final boolean isShow, final String adId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.isShowBannerAd(adId, isShow);
                }
            }
        });
    }

    @Deprecated
    public void showBannerAd(final int location, final int topMargin, final int leftMargin, final int rightMargin, final int bottomMargin) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                }
            }
        });
    }

    @Deprecated
    public void showBannerAd(final int origin) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showBannerAd(MainActivity.this, origin);
                }
            }
        });
    }

    public void showBannerAd(final int origin, final String adId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showBannerAd(MainActivity.this, origin, adId);
                }
            }
        });
    }

    @Deprecated
    public void showBannerAd(final int pixX, final int pixY) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showBannerAd(MainActivity.this, pixX, pixY);
                }
            }
        });
    }

    public void showBannerAd(final int pixX, final int pixY, final String adId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showBannerAd(MainActivity.this, pixX, pixY, adId);
                }
            }
        });
    }

    @Deprecated
    public void fetchInterAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchInterAd();
                }
            }
        });
    }

    public void fetchInterAd(final String adId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchInterAd(adId);
                }
            }
        });
    }

    public void fetchInterAd(final String adId, final String adPositionId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchInterAd(adId, adPositionId);
                }
            }
        });
    }

    @Deprecated
    public void showInterAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showInterAd();
                }
            }
        });
    }

    public void showInterAd(final String adId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showInterAd(adId);
                }
            }
        });
    }

    @Deprecated
    public void fetchRewardAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchRewardAd();
                }
            }
        });
    }

    public void fetchRewardAd(final String adId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchRewardAd(adId);
                }
            }
        });
    }

    public void fetchRewardAd(final String adId, final String adPositionId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchRewardAd(adId, adPositionId);
                }
            }
        });
    }

    @Deprecated
    public void showRewardAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showRewardAd();
                }
            }
        });
    }

    public void showRewardAd(final String adId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showRewardAd(adId);
                }
            }
        });
    }

    @Deprecated
    public void showAd(final String adType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.showAd(adType);
            }
        });
    }

    @Deprecated
    public void closeAd(final String adType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.closeAd(adType);
            }
        });
    }

    /**
     * runOnUiThread runs at once when already on the UI thread and posts otherwise, so messages
     * sent from one thread reach JKDeviceHelper in the order they were sent.
     */
    private void sendMsgToCocos2d(final String callBackName, final String mMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKDeviceHelper.getInstance();
                JKDeviceHelper.callbackByEventName(callBackName, mMessage);
            }
        });
    }

    /**
     * GDT内购统计
     */
    public void handleGdtPurchase() {
        // The value comes from mCocosCallImpl.getRealCurrencyAmount, not from the payment result
        // message. If put fails, GDT receives "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("value", mCocosCallImpl.getRealCurrencyAmount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mGdtImpl.purchase(jsonObject.toString());
    }

    /**
     * 检查是否在同一天
     *
     * @return
     */
    private boolean isSameDay() {
        // The first call on a new local calendar day, or with nothing stored yet, returns false
        // and stores today's yyyyMMdd. Every later call that day returns true.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String currentDate = sdf.format(Calendar.getInstance().getTime());
        String oldDate = SpUtils.getString(this, "isSameDay");
        boolean isSameDay = false;
        if (!currentDate.equals(oldDate)) {
            SpUtils.putString(this, "isSameDay", currentDate);
            isSameDay = false;
        } else {
            isSameDay = currentDate.equals(oldDate);
        }
        return isSameDay;
    }

    //限制时间设置回调
    public void setRemainingTimeCallback() {
        // A callback is installed only when bradedex_login_on_platform_fail or limit_type is "1".
        // Otherwise the game never receives remainingTimeCallback.
        String auto = TrackSdkConfig.getInstance().get("bradedex_login_on_platform_fail");
        // The two branches install the same callback, which forwards the remaining time to the
        // game as a decimal string, for example 30 becomes "30".
        if ("1".equals(auto)) {
            LimitUtils.getInstance().setRemainingTimeCallback(new RemainingTimeCallback() {
                @Override
                public void remainingTime(int i) {
                    LogUtils.d("MainActivity--setRemainingTimeCallback:" + i);
                    sendMsgToCocos2d("remainingTimeCallback", String.valueOf(i));
                }
            });
        } else {
            String limitType = TrackSdkConfig.getInstance().get("limit_type");
            if ("1".equals(limitType)) {
                LimitUtils.getInstance().setRemainingTimeCallback(new RemainingTimeCallback() {
                    @Override
                    public void remainingTime(int i) {
                        LogUtils.d("MainActivity--setRemainingTimeCallback:" + i);
                        sendMsgToCocos2d("remainingTimeCallback", String.valueOf(i));

                    }
                });
            }
        }
    }

    public void cancelAccountData() {
        // On success the game is told first, then the app's own data is cleared with "pm clear".
        // If starting that command throws, a toast is shown, the activity finishes and the process
        // is killed. A failure only forwards the message.
        JkPrivacyAgreementSDK.cancelAccountData(new ICancelAccountDataListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("cancelAccountData" + "--onSuccess");
                sendMsgToCocos2d("cancelAccountDataCallback", s);

                try {
                    LogUtils.d("clear Application Data");
                    Runtime runtime = Runtime.getRuntime();
                    // exec throws only if the command cannot be started, so a pm clear that starts
                    // but fails is not caught here.
                    runtime.exec("pm clear " + getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "清除数据失败", Toast.LENGTH_SHORT).show();
                    finish();
                    //杀死该应用进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

            }

            @Override
            public void onFail(String s, int i) {
                LogUtils.d("cancelAccountData" + "--onFail:" + s);
                sendMsgToCocos2d("cancelAccountDataCallback", s);
            }
        });
    }

    /**
     * Reads platform_info.other_open_id from the login response. A non-JSON response, a missing
     * object or a missing key all give null, which handleLoginData then leaves out.
     */
    private String getQianmianOpenId(String response) {
        String other_openId = null;
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("platform_info");
            other_openId = jsonObject.getString("other_open_id");
            LogUtils.d(" other_open_id:" + other_openId);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UNITYCALL", "getQianmianOpenId fail", e);
            other_openId = null;
        }
        return other_openId;
    }
}
