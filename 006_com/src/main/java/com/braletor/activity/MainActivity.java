/*
 * Hosts the Unity player and connects it to the native SDK layer. Its public methods start login,
 * payment, ads, sharing, permissions, image cropping and real-name checks, and most results reach
 * the game through sendMessageToUnity as named methods on the JKSdk object. onCreate loads
 * SdkConfig and fetches the shared singletons (UserCenterImpl, UnityCallImpl, AdImpl, O7SdkImpl,
 * GdtImpl and others). It then picks the login listeners from TrackSdkConfig keys and sets up
 * LimitUtils. Each lifecycle callback forwards to those singletons and fires a matching
 * CommonEvents id on the shared EventBus, and onEvent handles the numbered EventBus requests this
 * activity registers for. Fields such as limitType, isAnonymousMode, currentOpenId and the crop
 * settings hold shared state that later callbacks read.
 */
package com.braletor.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.listener.ICancelAccountDataListener;
import com.braletor.contract.CaptureScreenListener;
import com.braletor.engine_common.SdkImpl.AdImpl;
import com.braletor.engine_common.SdkImpl.GdtImpl;
import com.braletor.engine_common.SdkImpl.MapImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.PushImpl;
import com.braletor.engine_common.SdkImpl.ShareImpl;
import com.braletor.engine_common.SdkImpl.UMengPushImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.braletor.engine_common.event.EventListener;
import com.braletor.engine_common.listener.IABTestVersionLoadListener;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
import com.braletor.engine_common.listener.ICreateOrderListener;
import com.braletor.engine_common.listener.IGameFriendsListener;
import com.braletor.engine_common.listener.IHotUpdateLoadListener;
import com.braletor.engine_common.listener.IIdCardVerificationResultListener;
import com.braletor.engine_common.listener.IIsFirstRunListener;
import com.braletor.engine_common.listener.IIsVerificationResultListener;
import com.braletor.engine_common.listener.ILoaderLister;
import com.braletor.engine_common.listener.ILoginListener;
import com.braletor.engine_common.listener.IMapEventListener;
import com.braletor.engine_common.listener.IObtainSignListener;
import com.braletor.engine_common.listener.IPayListener;
import com.braletor.engine_common.listener.IPhotoAlbumListener;
import com.braletor.engine_common.listener.IPushListener;
import com.braletor.engine_common.listener.ISensorListener;
import com.braletor.engine_common.listener.IShareCallback;
import com.braletor.engine_common.listener.IShareListener;
import com.braletor.engine_common.listener.IThirdLoginListener;
import com.braletor.engine_common.listener.IThirdVerificationResultListener;
import com.braletor.engine_common.listener.IUmengRegisterListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.imagecroplib.ImageCropActivity;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.LoginListener;
import com.braletor.lib_billing.common.PayListener;
import com.braletor.lib_billing.common.VerificationInfoListener;
import com.braletor.unityCall.UnityCallImpl;
import com.braletor.utils.CheckPermissionUtils;
import com.braletor.utils.NetworkUtils;
import com.braletor.utils.SpUtils;
import com.ixtenix.talkingtomcandyrun.TrackSdkConfig;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;
import com.ixtenix.talkingfriends.bradedex.listener.ChannnelVerificationCallBack;
import com.ixtenix.talkingfriends.bradedex.listener.IsVerificationCallBack;
import com.ixtenix.talkingfriends.bradedex.listener.LimitMoneyListener;
import com.ixtenix.talkingfriends.bradedex.listener.LoaderIsVerifyListener;
import com.ixtenix.talkingfriends.bradedex.listener.RemainingTimeCallback;
import com.ixtenix.talkingfriends.bradedex.listener.VerificationResultCallBack;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EventListener so that onEvent receives the ids registered in initEvent. An id that
 * reaches onEvent without a matching case falls through the switch and does nothing.
 */
public class MainActivity extends UnityPlayerActivity implements EventListener {

    /**
     * Built once per instance, when the activity is constructed, from the external storage root
     * plus unity3d. The -5000 branch of onEvent appends a separator, the app_id config value and
     * CAPTURE_SCREEN_NAME, which gives a path such as root/unity3d/app_id/dessertchain.jpg.
     */
    private final String CAPTURE_SCREEN_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "unity3d";
    private final String CAPTURE_SCREEN_NAME = "/dessertchain.jpg";
    /**
     * Posted with event 1015 in place of a file path when the capture listener reports failure, so
     * a receiver tells failure from success by comparing against this exact string.
     */
    public static final String getCaptureScreenFailMsg = "GET CAPTURE FAIL";
    /**
     * Request codes passed to requestPermissions and compared in onRequestPermissionsResult. GAME
     * forwards each permission's result to Unity, and PAY calls unityCall.showLogin once no denied
     * permission is left. LOGIN has no branch of its own there.
     */
    private static final int PERMISSON_REQUESTCODE_LOGIN = 1000;
    private static final int PERMISSON_REQUESTCODE_PAY = 1001;
    private static final int PERMISSON_REQUESTCODE_GAME = 1003;
    /**
     * Only compared in onActivityResult to recognise the crop result. Its value sits between the
     * permission codes, so it must not be reused for a permission request.
     */
    private static final int REQUEST_CROP_IMAGE = 1002;
    /**
     * Ensures the login listeners are bound only once. onCreate sets it to true right after its
     * first call to setLoginListener, and any later call to setLoginListener returns early.
     */
    private boolean hasSetLoginListener = false;
    /**
     * Crop settings that jumpToImageCrop reads. mWidth and mHeight size the crop frame, and
     * onCreate changes them to 600 by 800. mRadius matters with isDrawCircle. The mImg,
     * mCompressRate and mAlpha fields describe the saved image and keep these defaults until
     * initCropParams changes them.
     */
    private int mWidth = 800;
    private int mHeight = 800;
    private int mRadius = 400;
    private int mImgWidth = 400;
    private int mImgHeight = 400;
    private int mCompressRate = 100;
    private int mAlpha = 0;
    private boolean isDrawCircle = false;
    UserCenterImpl userCenter;
    private UnityCallImpl unityCall;
    /**
     * Stays -1 unless TrackSdkConfig limit_type is exactly "1", in which case onCreate sets it to
     * 1. The value 1 gates LimitUtils verification after login, the recharge report after payment,
     * lifecycle forwarding to LimitUtils, the real-name listeners and getPushVerifyInfo.
     */
    private int limitType = -1;
    /**
     * The billing login path sets this to true. A later third-party login success clears it only
     * when BillStartUp.isSupportPushVerify holds, and that same step turns LimitUtils verification
     * off.
     */
    private boolean isAnonymousMode = false;
    /**
     * Public flag for the last login outcome. Every login success, login failure, login error and
     * logout callback in this class updates it.
     */
    public boolean isLoginSuccess = false;
    /**
     * Open id of the last login that handleLoginSuccess processed, and empty until then. It is
     * copied into the jkopen_id field of the O7 purchase and ad events.
     */
    private String currentOpenId = "";

    private MapImpl mMapImpl;
    private PushImpl mPushImpl;
    private AdImpl mAdImpl;
    private O7SdkImpl mO7SdkImpl;
    private GdtImpl mGdtImpl;

    /**
     * Keys shared by the ad callback maps and the adStatus JSON sent to Unity. handleAdListener
     * reads ad_type, sub_type, is_complete and ad_view_config from the map under these same names.
     * It reads the position id from the map key adPositionId and writes it out as ad_position_id.
     */
    public static final String IS_COMPLETE = "is_complete";
    public static final String AD_TYPE = "ad_type";
    public static final String AD_SUB_TYPE = "sub_type";
    public static final String AD_POSITION_ID = "ad_position_id";
    public static final String IS_GRANTED = "is_granted";
    public static final String AD_STATUS = "ad_status";
    public static final String AD_VIEW_CONFIG = "ad_view_config";

    /**
     * Lets the window draw into the short-edge cutout area on API 28 and above, and only when
     * SdkConfig set_cutout is the string "true". onCreate, onResume, the centralized login success
     * and the third-party login success all call it, so the attribute is set again each time one
     * of them runs.
     */
    private void setDisplayCutout() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && "true".equals(SdkConfig.getInstance().getKey("set_cutout"))) {
            LogUtils.i("MainActivity--set display cutout");
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * SdkConfig is initialised first because setDisplayCutout and the open_o7_ads check near the
     * end read its keys. The singletons are fetched before initEvent registers this activity on
     * the EventBus. A billing init failure is only printed, so creation continues without billing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkConfig.getInstance().init(this);
        setDisplayCutout();

        JkPrivacyAgreementSDK.setReplayApplicationListener(this);

        userCenter = UserCenterImpl.getInstance();
        userCenter.onCreate(this);
        userCenter.shareInit(this);
        // unityCall also serves as a marker that onCreate has run. onStart, onResume, onPause,
        // onStop, onDestroy and onActivityResult forward to userCenter only when unityCall is
        // non-null.
        unityCall = UnityCallImpl.getInstance((this));
        mMapImpl = MapImpl.getInstance();
        mPushImpl = PushImpl.getInstance();
        mAdImpl = AdImpl.getInstance();
        mO7SdkImpl = O7SdkImpl.getInstance();
        // O7 receives the saved state Bundle, which is null on a fresh start, just as
        // MAIN_ACTIVITY_ON_CREATE does below.
        mO7SdkImpl.onCreate(this, savedInstanceState);
        mGdtImpl = GdtImpl.getInstance();
        initEvent();

        try {
            BillStartUp.initPurchase(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_CREATE, savedInstanceState);

        // setLoginListener checks hasSetLoginListener itself. Marking the flag after the call lets
        // this first call through and turns later calls into no-ops.
        if (!hasSetLoginListener) {
            setLoginListener();
            hasSetLoginListener = true;
        }
        // A missing hasPushPermission extra counts as false, so push is not started on a plain
        // launch. setPushListener runs between initPush and registerPush, so a listener is already
        // in place when registration reports its token or error.
        boolean hasPushPermission = getIntent().getBooleanExtra("hasPushPermission", false);
        if (hasPushPermission) {
            unityCall.initPush();
            setPushListener();
            unityCall.registerPush();
        }
        // Sets the crop frame to 600 wide by 800 high, replacing the 800 by 800 field defaults.
        // Unity can still change it later through initCropRect.
        initCropRect(600, 800);
        // The first-run, hot-update and AB-test results are passed to Unity unchanged. The
        // first-run boolean is sent as the text "true" or "false".
        userCenter.setIsFirstRunListener(new IIsFirstRunListener() {
            @Override
            public void onFirstRunNotify(boolean b) {
                sendMessageToUnity("is_first_run", String.valueOf(b));
            }
        });
        userCenter.setHotUpdateLoadListener(new IHotUpdateLoadListener() {
            @Override
            public void getHotUpdateConfigCallBack(String result) {
                sendMessageToUnity("getHotUpdateConfigCallback", result);
            }
        });
        userCenter.setABTestVersionLoadListener(new IABTestVersionLoadListener() {
            @Override
            public void getABTestVersionCallBack(String result) {
                sendMessageToUnity("getABTestVersionCallBack", result);
            }
        });
        EventBus.getInstance().postEvent(1011);

        // Both branches call initLimitUnits, so LimitUtils is always initialised. Only limit_type
        // "1" also sets limitType: "1" gives 1, while a missing value or "2" leaves it at -1.
        String limitStr = TrackSdkConfig.getInstance().get("limit_type");
        LogUtils.d("MainActivity--limitStr:" + limitStr);
        if ("1".equals(limitStr)) {
            limitType = Integer.valueOf(limitStr);
            initLimitUnits();
        } else {
            initLimitUnits();
        }
        // When toufang_upload_pay_on_start is "1", a broadcast with action
        // com.bradedex.action.purchase and fixed extras is sent 3000 ms later. The extras include
        // content_id 7, currency CNY, is_success true and currency_amount 100. The Handler is
        // created on the main thread, so the broadcast is sent from there.
        if ("1".equals(TrackSdkConfig.getInstance().get("toufang_upload_pay_on_start"))) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("UNITYCALL", "Main post broadcast");
                    Bundle bundle = new Bundle();
                    bundle.putString("content_type", "bradedex");
                    bundle.putString("content_name", "bradedex2");
                    bundle.putString("content_id", "7");
                    bundle.putInt("content_num", 1);
                    bundle.putString("payment_channel", "bradedex");
                    bundle.putString("currency", "CNY");
                    bundle.putBoolean("is_success", true);
                    bundle.putInt("currency_amount", 100);
                    Intent intent = new Intent();
                    intent.setAction("com.bradedex.action.purchase");
                    intent.putExtras(bundle);
                    sendBroadcast(intent);
                }
            }, 3000);
        }
        // When open_o7_ads is "0", a splash result stored under o7_ads_splash_event is sent to O7
        // as an ads event. splash-shown goes with a null result, and any other stored value goes
        // with request-fail. A missing or empty value sends nothing.
        if ("0".equals(SdkConfig.getInstance().getKey("open_o7_ads"))) {
            String o7SplashEvent = SpUtils.getString(this, "o7_ads_splash_event");
            if (!TextUtils.isEmpty(o7SplashEvent)) {
                if (o7SplashEvent.equals("splash-shown")) {
                    mO7SdkImpl.addEvent(o7SplashEvent, "ads", null, null, null, null, null, null, "", false);
                } else {
                    mO7SdkImpl.addEvent(o7SplashEvent, "ads", "request-fail", null, null, null, null, null, "", false);
                }
            }
        }
    }

    /**
     * Initialises LimitUtils with the store_name config value and installs two callbacks. The
     * first is a channel verification hook that opens the billing verification screen. The second
     * is a money-limit hook that reports a payFail to Unity.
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
                        // An age above 0 is saved as verified. An age of 0 or below clears the
                        // saved state, so verificationSuccess(0) acts as a reset rather than a
                        // success.
                        if (age > 0) {
                            LimitUtils.getInstance().saveVeriftStateAndAge(age);
                        } else {
                            LimitUtils.getInstance().cleanVeriftStateAndAge();
                        }
                    }

                    @Override
                    public void verificationFail(String msg, int code) {
                        LogUtils.d("MainActivity--startVerifyActivity--verificationFail:" + code + "--msg:" + msg);
                        // Unlike the third-party login path, which clears the saved state on
                        // failure, a failed channel verification here shows the tips activity
                        // again.
                        LimitUtils.getInstance().showAgainTipsActivity();
                    }
                });
            }
        });
        LimitUtils.getInstance().setLimitMoneyListener(new LimitMoneyListener() {
            @Override
            public void limitMoney(int code, String msg) {
                LogUtils.d("MainActivity--limitMoney--code:" + code + "--msg:" + msg);
                // msg must be a JSON object. Its message field is overwritten before Unity
                // receives payFail. If msg does not parse, the JSONException is printed and Unity
                // gets no message for this limit.
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    jsonObject.put("message", "防沉迷充值错误");
                    sendMessageToUnity("payFail", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 相册选图成功后透传给图片裁剪
     */
    public void setPhotoAlbumListener() {
        // A picked image does not go straight back to Unity. onSuccess hands the path to
        // jumpToImageCrop, and the final result arrives in onActivityResult as photoAlbumSuccess
        // or photoAlbumError. Only a failure of the picker itself is sent directly from here.
        LogUtils.d("MainActivity--setPhotoAlbumListener");
        userCenter.setPhotoAlbumListener(new IPhotoAlbumListener() {

            @Override
            public void onSuccess(String path) {
                jumpToImageCrop(path);
            }

            @Override
            public void onFail(String errorMsg) {
                sendMessageToUnity("photoAlbumError", errorMsg);
            }
        });
    }

    /**
     * 设置裁剪矩形框宽高
     */
    public void initCropRect(int width, int height) {
        // The values are only stored. They take effect at the next jumpToImageCrop, and a crop
        // screen that is already open keeps the values it was started with.
        mWidth = width;
        mHeight = height;
    }

    /**
     * 设置裁剪框是否画成圆形
     */
    public void drawCircle(boolean isDraw, int radius) {
        // The radius is stored even when isDraw is false. jumpToImageCrop passes both values as
        // the isShowCircle and radius extras.
        isDrawCircle = isDraw;
        mRadius = radius;
    }

    /**
     * 设置裁剪结果图片的宽高、压缩质量和透明度
     */
    public void initCropParams(int imgWidth, int imgHeight, int compressRate, int isAlpha) {
        // isAlpha is an int despite its name. It is stored as given and sent as the save_alpha
        // extra, with 0 as the default.
        mImgWidth = imgWidth;
        mImgHeight = imgHeight;
        mCompressRate = compressRate;
        mAlpha = isAlpha;
    }

    /**
     * Packs the current crop fields into intent extras and starts ImageCropActivity for a result
     * under REQUEST_CROP_IMAGE. The cropped file path comes back as the resultPath extra in
     * onActivityResult.
     */
    public void jumpToImageCrop(String path) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("filePath", path);
        intent.putExtra("width", mWidth);
        intent.putExtra("height", mHeight);
        intent.putExtra("isShowCircle", isDrawCircle);
        intent.putExtra("radius", mRadius);
        intent.putExtra("save_width", mImgWidth);
        intent.putExtra("save_height", mImgHeight);
        intent.putExtra("save_quality", mCompressRate);
        intent.putExtra("save_alpha", mAlpha);

        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * Only a null map_key stops initialisation, and nothing is sent to Unity in that case. An
     * empty key is not null and still reaches MapImpl.init. Each location update is forwarded as
     * locationMsg.
     */
    public void initMap() {
        String mapKey = TrackSdkConfig.getInstance().get("map_key");
        if (mapKey == null) {
            LogUtils.d("MainActivity--initMap map key is null");
            return;
        } else {
            mMapImpl.init(this, mapKey, new IMapEventListener() {
                @Override
                public void onLocation(String locationMsg) {
                    sendMessageToUnity("locationMsg", locationMsg);
                }
            });
        }
    }

    /**
     * Reports to the same pushToken and pushErrorMsg Unity methods as setPushListener, so the
     * method name does not tell Unity which push provider answered.
     */
    public void setUMengPushListener() {
        LogUtils.d("MainActivity--setUMengPushListener");
        UMengPushImpl.getInstance().register(new IUmengRegisterListener() {
            @Override
            public void success(String deviceToken) {
                LogUtils.d("MainActivity--onRegister UmengPush Success");
                sendMessageToUnity("pushToken", deviceToken);
            }

            @Override
            public void fail(String errorMsg) {
                LogUtils.d("MainActivity--onRegister UMengPush Fail");
                sendMessageToUnity("pushErrorMsg", errorMsg);
            }
        });
    }

    /**
     * Installs the listener on the shared PushImpl. Calling this again passes a new listener
     * object to setPushListener each time, and incoming push messages reach Unity as pushMsg.
     */
    public void setPushListener() {
        LogUtils.d("MainActivity--setPushListener");
        mPushImpl.setPushListener(new IPushListener() {
            @Override
            public void onRegisterSuccess(String token) {
                LogUtils.d("MainActivity--onRegisterSuccess");
                sendMessageToUnity("pushToken", token);
            }

            @Override
            public void onRegisterFail(String errorMsg) {
                LogUtils.d("MainActivity--onRegisterFail");
                sendMessageToUnity("pushErrorMsg", errorMsg);
            }

            @Override
            public void onMessage(String pushMsg) {
                LogUtils.d("MainActivity--onMessage");
                sendMessageToUnity("pushMsg", pushMsg);
            }
        });
    }

    /**
     * Gravity and gyroscope readings are passed through as the strings that the sensor listener
     * produced, under gravityMsg and gyroscopeMsg.
     */
    public void setSensorListener() {
        LogUtils.d("MainActivity--setSensorListener");
        userCenter.setSensorListener(new ISensorListener() {
            @Override
            public void onGravity(String message) {
                LogUtils.d("MainActivity--onGravity");
                sendMessageToUnity("gravityMsg", message);
            }

            @Override
            public void onGyroscope(String message) {
                LogUtils.d("MainActivity--onGyroscope");
                sendMessageToUnity("gyroscopeMsg", message);
            }
        });
    }

    public void setLoginListener() {
        if (hasSetLoginListener) {
            LogUtils.d("MainActivity--already set loginListener");
            return;
        }
        LogUtils.d("MainActivity--setLoginListener");
        // Both keys are compared with "1" as strings. A missing key gives null, fails the
        // comparison and does not throw.
        String single = TrackSdkConfig.getInstance().get("single");
        String channelType = TrackSdkConfig.getInstance().get("channel_type");
        // The centralized user-center login is used for the Bradedex billing build or when single or
        // channel_type is "1". Otherwise the third-party login and the billing login listeners are
        // both bound.
        if (BillStartUp.isBradedex || "1".equals(single) || "1".equals(channelType)) {
            centralizationLoginListener();
        } else {
            setThirdLoginListener();
            billStartUpLoginListener();
        }
    }

    /**
     * On loader success, the distributor and channel ids saved in SpUtils are copied into
     * TrackSdkConfig before Unity hears loaderSuccess. Code that reacts to that message therefore
     * sees the updated ids.
     */
    public void setLoaderListener() {
        LogUtils.d("MainActivity--setLoaderListener");
        userCenter.setLoaderListener(new ILoaderLister() {
            @Override
            public void onSuccess() {
                LogUtils.d("MainActivity--loaderSuccess");
                TrackSdkConfig.getInstance().setDistributorId(SpUtils.getInt(MainActivity.this, "distributor_id"));
                TrackSdkConfig.getInstance().setChannelId(SpUtils.getInt(MainActivity.this, "channel_id"));
                sendMessageToUnity("loaderSuccess", "loader success");
            }

            @Override
            public void onFail() {
                LogUtils.d("MainActivity--loaderFail");
                sendMessageToUnity("loaderFail", "loader fail");
            }
        });
    }

    /**
     * 配置了 lib_billing 反射类名时设置支付回调
     */
    public void setPayListener() {
        LogUtils.d("MainActivity--setPayListener");
        // When the reflex class name is missing or empty, neither pay listener is installed by
        // this method. selectPay and the 1104 query still install mIPayListener on the user center
        // themselves.
        String impl = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");
        if (!TextUtils.isEmpty(impl)) {
            userCenter.setPayListener(mIPayListener);
            BillStartUp.setPayListener(mPayListener);
        }
    }

    /**
     * Shared pay listener for the user-center path. It is installed here, in selectPay and before
     * queryOrder in onEvent, so all three routes report through the same paySuccess, payFail,
     * payCancel and paying Unity methods.
     */
    IPayListener mIPayListener = new IPayListener() {
        @Override
        public void onSuccess(int code, String msg) {
            LogUtils.d("MainActivity--IPayListener--onSuccess");
            // Unity is told first and the Gdt purchase report comes next. If msg is not JSON, the
            // O7 purchase event is skipped, but those two earlier steps have already run.
            sendMessageToUnity("paySuccess", msg);
            handleGdtPurchase();
            try {
                JSONObject object = new JSONObject(msg);
                // realAmount and iap_id become null when absent. An order_id that is missing or 0
                // is sent to O7 as null, not 0.
                String realAmount = object.optString("realAmount", null);
                String iapIdStr = object.optString("iap_id", null);
                Long orderIdLong = object.optLong("order_id", 0);
                JSONObject additonalJson = new JSONObject();
                additonalJson.put("store", "m4399");
                additonalJson.put("jkopen_id", currentOpenId);
                mO7SdkImpl.addEvent("be_verification", "purchase", realAmount, iapIdStr, null, orderIdLong == 0 ? null : orderIdLong, "true", null, additonalJson.toString(), false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With limitType 1, the recharge amount is passed to unityCall.purchaseSuccess, but
            // only when msg contains realAmount. optInt yields 0 for a value that cannot be read
            // as a number.
            if (limitType == 1) {
                try {
                    JSONObject object = new JSONObject(msg);
                    if (object.has("realAmount")) {
                        int rechargeMoney = object.optInt("realAmount");
                        unityCall.purchaseSuccess(rechargeMoney);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFail(int code, String msg) {
            // Code -1 is changed to 9999 with a network message only when the device is offline.
            // Online, the parsed msg is sent unchanged. Code 1203 becomes a not-logged-in message,
            // and any other code stores the code and the raw msg. If msg is not JSON, jsonObject
            // stays null and Unity receives nothing.
            LogUtils.d("MainActivity--IPayListener--onFail");
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(msg);
                if (code == -1) {
                    if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                        jsonObject.put("code", 9999);
                        jsonObject.put("message", "网络开小差了");
                    }
                } else if (code == 1203) {
                    jsonObject.put("code", code);
                    jsonObject.put("message", "用户未登录");
                } else {
                    jsonObject.put("code", code);
                    jsonObject.put("message", msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                sendMessageToUnity("payFail", jsonObject.toString());
            }
        }

        @Override
        public void onCancel(int code, String msg) {
            LogUtils.d("MainActivity--IPayListener--onCancel");
            sendMessageToUnity("payCancel", msg);
        }

        @Override
        public void onProcessing(int code, String msg) {
            LogUtils.d("MainActivity--IPayListener--onProcessing");
            sendMessageToUnity("paying", msg);
        }

    };

    /**
     * Pay listener for the billing layer. selectPay switches to the UI thread, points the user
     * center at mIPayListener and launches the purchase, so that purchase's outcome returns
     * through mIPayListener. The other four callbacks pass the billing layer's own results
     * straight to Unity.
     */
    PayListener mPayListener = new PayListener() {
        @Override
        public void selectPay(final String payDataStr) {
            LogUtils.d("MainActivity--selectPay");
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    userCenter.setPayListener(mIPayListener);
                    handleBradedexPay(payDataStr);
                }
            });
        }

        @Override
        public void paySuccess(String payResponse) {
            LogUtils.d("MainActivity--paySuccess:msg:");
            sendMessageToUnity("paySuccess", payResponse);
            // Only paySuccess triggers the Gdt report on this path. Unlike mIPayListener, it sends
            // no O7 purchase event and no limit recharge.
            handleGdtPurchase();
        }

        @Override
        public void paying(String payResponse) {
            LogUtils.d("MainActivity--paying:msg:");
            sendMessageToUnity("paying", payResponse);
        }

        @Override
        public void payFail(String payResponse) {
            LogUtils.d("MainActivity--payFail:msg:");
            sendMessageToUnity("payFail", payResponse);
        }

        @Override
        public void payCancel(String payResponse) {
            LogUtils.d("MainActivity--payCancel:msg:");
            sendMessageToUnity("payCancel", payResponse);
        }
    };

    /**
     * payDataStr must hold roleInfo and orderInfo as JSON strings, and each is parsed again as its
     * own object. A missing part becomes an empty string, which fails to parse, so the exception
     * is logged and no purchase starts. Missing numeric fields fall back to 0 and missing text
     * fields to empty strings.
     */
    private void handleBradedexPay(String payDataStr) {
        LogUtils.d("WebViewPresenter--handleBradedexPay");
        try {
            JSONObject object = new JSONObject(payDataStr);
            String roleInfoStr = object.optString("roleInfo");
            String orderInfoStr = object.optString("orderInfo");
            JSONObject roleInfo = new JSONObject(roleInfoStr);
            JSONObject orderInfo = new JSONObject(orderInfoStr);
            userCenter.launchPurchase(orderInfo.optString("iap_id"),
                    orderInfo.optString("cp_order_id"),
                    orderInfo.optString("extra_params"),
                    orderInfo.optInt("real_currency_amount"),
                    orderInfo.optString("real_currency_type"),
                    roleInfo.optInt("server_id"),
                    roleInfo.optString("role_id"),
                    roleInfo.optString("role_name"),
                    roleInfo.optInt("role_create_time"),
                    roleInfo.optInt("role_level"),
                    roleInfo.optInt("vip_level"),
                    orderInfo.optString("goods_name"));
        } catch (Exception e) {
            LogUtils.i("WebViewPresenter--handleBradedexPay exception : " + e.getCause());
            e.printStackTrace();
        }
    }

    public void setForeignShareListener() {
        LogUtils.d("MainActivity--setForeignShareListener");
        // Each outcome sends a fixed string that is the same as the Unity method name. No details
        // from the share result are forwarded.
        userCenter.setOnShareListener(new IShareListener() {
            @Override
            public void onSuccess() {
                LogUtils.d("MainActivity--foreignShareSuccess");
                sendMessageToUnity("shareSuccess", "shareSuccess");
            }

            @Override
            public void onCancel() {
                LogUtils.d("MainActivity--foreignShareCancel");
                sendMessageToUnity("shareCancel", "shareCancel");
            }

            @Override
            public void onError() {
                LogUtils.d("MainActivity--foreignShareError");
                sendMessageToUnity("shareError", "shareError");
            }
        });
    }

    public void getFriendList() {
        LogUtils.d("MainActivity--getFriendList");
        // An error is sent to the same getFriendsList method as an empty string, so Unity sees a
        // failure as an empty result rather than a separate error call.
        userCenter.getFriendList(new IGameFriendsListener() {
            @Override
            public void onCompleted(String result) {
                LogUtils.d("MainActivity--getFriendList--onCompleted");
                sendMessageToUnity("getFriendsList", result);
            }

            @Override
            public void onError(String errorMsg) {
                LogUtils.d("MainActivity--getFriendList--onError");
                sendMessageToUnity("getFriendsList", "");
            }
        });
    }

    /**
     * Billing-side login listener, used when the centralized login is not selected. On success,
     * Unity hears loginSuccess, mGdtImpl.register runs, event 7124 is posted with the open id, and
     * LimitUtils verification may start.
     */
    private void billStartUpLoginListener() {
        LogUtils.d("MainActivity--billStartUpLoginListener");
        BillStartUp.setLoginListener(new LoginListener() {
            @Override
            public void loginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String bradedexToken) {
                // The billing path passes "" as user_id. Only the centralized path forwards
                // bradedexToken.
                handleLoginSuccess(mode, accountName, accountType, openId, accessToken, "");
                mGdtImpl.register();
                // isAnonymousMode is set before the check below. On this path the second operand
                // therefore reduces to shouldBradedexLoginOnPlatformFail().
                isAnonymousMode = true;
                isLoginSuccess = true;
                EventBus.getInstance().postEvent(7124, openId);
                if (limitType == 1 || (isAnonymousMode && TrackSdkConfig.getInstance().shouldBradedexLoginOnPlatformFail())) {
                    LimitUtils.getInstance().checkIsVerify(openId);
                    LimitUtils.getInstance().accountType(accountType);
                    // When verification is open and bradedex_limit_take_over is "1", only the
                    // play-time schedule starts. Unlike the centralized path, an unverified user
                    // is not shown an ID card view here.
                    LimitUtils.getInstance().setLoaderListener(new LoaderIsVerifyListener() {
                        @Override
                        public void onLoaderSuccess(boolean isVerificationOpen, boolean isVerify) {
                            if (isVerificationOpen) {
                                String bradedex_limit_take_over = TrackSdkConfig.getInstance().get("bradedex_limit_take_over");
                                if (!TextUtils.isEmpty(bradedex_limit_take_over) && bradedex_limit_take_over.equals("1")) {
                                    LimitUtils.getInstance().scheduleTimeStart();
                                }
                            }
                        }
                    });
                }
            }


            @Override
            public void loginFail(String errorMsg, int code) {
                // Unity receives loginError through handleLoginError. Custom event 182 then
                // records the code, the message and the time in whole seconds since the epoch.
                LogUtils.d("MainActivity--loginOnError:" + errorMsg);
                isLoginSuccess = false;
                handleLoginError(code, errorMsg);
                JSONObject additonalJson = new JSONObject();
                try {
                    additonalJson.put("code", code);
                    additonalJson.put("message", errorMsg);
                    additonalJson.put("time", System.currentTimeMillis() / 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userCenter.customizeEvent(182, additonalJson.toString());
            }


            @Override
            public void logoutSuccess() {
                // After Unity and LimitUtils are told, the user center is also logged out unless
                // single is "2". With "2", only the billing side has logged out.
                handleLogoutSuccess();
                isLoginSuccess = false;
                if (limitType == 1) {
                    LimitUtils.getInstance().onLogout();
                }

                String single = TrackSdkConfig.getInstance().get("single");
                if (!"2".equals(single)) {
                    userCenter.logout();
                }
            }

            @Override
            public void logoutFail(String errorMsg, int code) {
                // Logout failures reuse handleLoginError, so Unity receives them as loginError,
                // not as a separate logout error.
                LogUtils.d("MainActivity--loginOnError:" + errorMsg);
                handleLoginError(code, errorMsg);
            }
        });
    }

    /**
     * Login listener installed on the user center. On success it reapplies the cutout, tells
     * Unity, binds the O7 UID when one exists, posts 7124 and runs verification when limitType is
     * 1. The first-login listener below sends an O7 log-in event that is marked new only on a
     * first login.
     */
    public void centralizationLoginListener() {
        LogUtils.d("MainActivity--centralizationLoginListener");
        userCenter.setLoginListener(new ILoginListener() {
            @Override
            public void onLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String bradedexToken) {
                setDisplayCutout();
                handleLoginSuccess(mode, accountName, accountType, openId, accessToken, bradedexToken);
                isLoginSuccess = true;
                String o7_uid = mO7SdkImpl.getUID(MainActivity.this);
                if (o7_uid != null) {
                    userCenter.bindO7UID(o7_uid);
                }
                EventBus.getInstance().postEvent(7124, openId);
                if (limitType == 1) {
                    LimitUtils.getInstance().checkIsVerify(openId);
                    LimitUtils.getInstance().accountType(accountType);
                    LimitUtils.getInstance().setLoaderListener(new LoaderIsVerifyListener() {
                        @Override
                        public void onLoaderSuccess(boolean isVerificationOpen, boolean isVerify) {
                            if (isVerificationOpen) {
                                String bradedex_limit_take_over = TrackSdkConfig.getInstance().get("bradedex_limit_take_over");
                                if (!TextUtils.isEmpty(bradedex_limit_take_over) && bradedex_limit_take_over.equals("1")) {
                                    LimitUtils.getInstance().scheduleTimeStart();
                                    // An unverified user is shown the LimitUtils ID card view when
                                    // isShowIDCardView returns true, and the other view otherwise.
                                    // Neither view is shown when verification is closed or
                                    // take-over is not "1".
                                    if (!isVerify) {
                                        if (LimitUtils.getInstance().isShowIDCardView()) {
                                            LimitUtils.getInstance().showIDCardView();
                                        } else {
                                            LimitUtils.getInstance().showBradedexIDCardView();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onLogoutSuccess() {
                // The flag is cleared before Unity hears logoutSuccess, and LimitUtils is told
                // about the logout only when limitType is 1.
                isLoginSuccess = false;
                handleLogoutSuccess();
                if (limitType == 1) {
                    LimitUtils.getInstance().onLogout();
                }
            }

            @Override
            public void onError(int i, String message) {
                handleLoginError(i, message);
                isLoginSuccess = false;
            }
        });
        userCenter.setIsFirstLoginListener(new IIsFirstRunListener() {
            @Override
            public void onFirstRunNotify(boolean isFirstLogin) {
                LogUtils.d("MainActivity--centralizationLoginListener-isFirstLogin:" + isFirstLogin);
                mO7SdkImpl.addEvent("log-in", "session", isFirstLogin ? "new" : null, null, null, null, null, null, null, false);
            }
        });
    }


    /**
     * loginFinish runs first, and openId is stored as currentOpenId so that later pay and ad
     * events carry it. The JSON always has code 0. userId is the bradedexToken on the centralized
     * path and an empty string on the billing and third-party paths.
     */
    private void handleLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String userId) {
        LogUtils.d("MainActivity--handleLoginSuccess");
        UnityCallImpl.loginFinish();
        currentOpenId = openId;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
            jsonObject.put("message", "login success");
            jsonObject.put("mode", mode);
            jsonObject.put("account_name", accountName);
            jsonObject.put("account_type", accountType);
            jsonObject.put("open_id", openId);
            jsonObject.put("access_token", accessToken);
            jsonObject.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String loginResponse = jsonObject.toString();
        sendMessageToUnity("loginSuccess", loginResponse);
    }

    private void handleLogoutSuccess() {
        LogUtils.d("MainActivity--logoutSuccess");
        sendMessageToUnity("logoutSuccess", "logoutSuccess");
    }

    /**
     * 登录错误的回调
     */
    private void handleLoginError(int code, String message) {
        // Calls UnityCallImpl.loginFinish just as the success path does, so loginFinish runs
        // whichever way a login ends before Unity receives loginError.
        LogUtils.d("MainActivity--handleLoginError");
        UnityCallImpl.loginFinish();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String loginResponse = jsonObject.toString();
        sendMessageToUnity("loginError", loginResponse);
    }

    /**
     * 支付错误的回调
     */
    private void handlePayError(int code, String message) {
        // Only showPayErrorWithoutPermission calls this, with code 9998. The payload holds just
        // code and message and goes to Unity as payFail.
        LogUtils.d("MainActivity--handlePayError");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String errorMsg = jsonObject.toString();
        LogUtils.d("MainActivity---errorMsg:" + errorMsg);
        sendMessageToUnity("payFail", errorMsg);
    }

    /**
     * userCenter is forwarded only once unityCall has been set in onCreate. MAIN_ACTIVITY_ON_START
     * fires in every case.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d("MainActivity--onStart");
        if (unityCall != null) {
            userCenter.onStart();
        }
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_START);
    }

    /**
     * O7 gets a heartbeat session event only on the first resume of a calendar day, because
     * isSameDay stores today's date the first time it sees it. LimitUtils resumes when limitType
     * is 1 or when the platform-fail login setting applies.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("MainActivity--onResume");
        setDisplayCutout();

        if (unityCall != null) {
            userCenter.onResume(this);
        }

        if (mO7SdkImpl != null) {
            mO7SdkImpl.onResume(this);
            if (!isSameDay()) {
                mO7SdkImpl.addEvent("heartbeat", "session", null, null, null, null, null, null, null, false);
            }
        }
        if (mGdtImpl != null) {
            mGdtImpl.startApp(this);
        }

        if (limitType == 1 || TrackSdkConfig.getInstance().shouldBradedexLoginOnPlatformFail()) {
            LimitUtils.getInstance().onResume();
        }
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_RESUME);
    }

    @Override
    protected void onPause() {
        // The ad listener also calls this directly when a non-banner ad shows, so these steps run
        // outside the real lifecycle too. Both ON_PAUSE and ON_PAUSE_UNDER_SOFT_PAUSE fire, in
        // that order.
        LogUtils.d("MainActivity--onPause");
        super.onPause();
        if (unityCall != null) {
            userCenter.onPause(this);
        }

        if (mO7SdkImpl != null) {
            mO7SdkImpl.onPause(this);
        }

        if (limitType == 1 || TrackSdkConfig.getInstance().shouldBradedexLoginOnPlatformFail()) {
            LimitUtils.getInstance().onPause();
        }
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_PAUSE);
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d("MainActivity--onStop");
        if (unityCall != null) {
            userCenter.onStop();
        }
        // Pauses the Unity player explicitly after the user center stops and before ON_STOP fires.
        mUnityPlayer.pause();
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_STOP);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes are sent to the EventBus as event -2000, with the new focus state as a
        // Boolean.
        EventBus.getInstance().fireEvent(-2000, hasFocus);
    }

    @Override
    protected void onDestroy() {
        // The user center is torn down, including its broadcast receiver, and then the map.
        // ON_DESTROY fires before mAdImpl.recycle, so listeners of that event run while the ad
        // implementation is still active.
        super.onDestroy();
        LogUtils.d("MainActivity--onDestroy");
        if (unityCall != null) {
            userCenter.onDestroy();
            userCenter.unregisterBroadrecevicer();
        }
        if (mMapImpl != null) {
            mMapImpl.destroy();
        }

        if (mO7SdkImpl != null) {
        }
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_DESTROY);

        if (mAdImpl != null) {
            mAdImpl.recycle();
        }
    }

    //物理返回键被点击，返回键事件总是被消费
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, exit_window "0" asks Unity to handle exit through isExitWindow. Any
        // other value, including a missing one, only logs, and the key is still reported as
        // handled. Other keys go to the parent activity.
        boolean backable = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.d("MainActivity--onBackPressed");
            EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_BACK_PRESSED);
            String exitWindow = TrackSdkConfig.getInstance().get("exit_window");
            if (TextUtils.isEmpty(exitWindow)) {
                LogUtils.i("TrackSdkConfig.properties exit_window is null");
            }
            if ("0".equals(exitWindow)) {
                LogUtils.i("Channel does not exit the window");
                sendMessageToUnity("isExitWindow", "isExitWindow");
            } else {
                LogUtils.i("Channel has exit window");
            }
        } else {
            backable = super.onKeyDown(keyCode, event);
        }
        return backable;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A crop result is reported only for RESULT_OK, so a cancelled crop sends nothing to
        // Unity. An OK result with no data or an empty resultPath becomes photoAlbumError. Every
        // result is then passed to the user center, O7 and billing. super.onActivityResult runs
        // only when handleGooglePayResult returns true, and the event fires last.
        LogUtils.d("MainActivity--onActivityResult");
        if (requestCode == REQUEST_CROP_IMAGE && resultCode == RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("resultPath");
                if (TextUtils.isEmpty(path)) {
                    sendMessageToUnity("photoAlbumError", "图片裁剪失败");
                } else {
                    sendMessageToUnity("photoAlbumSuccess", path);
                }
            } else {
                sendMessageToUnity("photoAlbumError", "图片裁剪失败");
            }
        }
        if (unityCall != null) {
            userCenter.onActivityResult(requestCode, resultCode, data);
        }
        if (mO7SdkImpl != null) {
            mO7SdkImpl.onActivityResult(this, requestCode, resultCode, data);
        }

        if (BillStartUp.handleGooglePayResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        ActivityResult activityResult = new ActivityResult(requestCode, resultCode, data);
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_ACTIVITY_RESULT_AFTER_RESUME, activityResult);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.d("MainActivity--onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent runs after the event fires, so getIntent() still returns the previous intent
        // while listeners handle MAIN_ACTIVITY_ON_NEW_INTENT.
        super.onNewIntent(intent);
        LogUtils.d("MainActivity--onNewIntent");
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_NEW_INTENT, intent);
        setIntent(intent);
    }

    /**
     * Calls the parent onResume and focus handlers directly and skips this class's overrides. None
     * of the SDK forwarding, the cutout, the heartbeat or the -2000 event runs.
     */
    public void setRestart() {
        super.onResume();
        super.onWindowFocusChanged(true);
    }

    @Override
    protected void onRestart() {
        // After ON_RESTART, it makes the same direct parent calls as setRestart. The lifecycle
        // then still runs onStart and this class's onResume as usual.
        super.onRestart();
        LogUtils.d("MainActivity--onRestart");
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_RESTART);
        super.onResume();
        super.onWindowFocusChanged(true);
    }

    @Override
    public void onBackPressed() {
        // O7 is told after the default back handling has run.
        super.onBackPressed();
        if (mO7SdkImpl != null) {
            mO7SdkImpl.onBackPressed();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The new Configuration is forwarded as the event payload after the parent class has
        // applied it.
        super.onConfigurationChanged(newConfig);
        EventBus.getInstance().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_CONFIGURATION_CHANGE, newConfig);
    }

    /**
     * Registers this activity for exactly the ids that onEvent switches on: 1100 to 1104 and
     * -5000. onCreate calls it once.
     */
    private void initEvent() {
        EventBus.getInstance().addListener(1100, this);
        EventBus.getInstance().addListener(1101, this);
        EventBus.getInstance().addListener(1102, this);
        EventBus.getInstance().addListener(1103, this);
        EventBus.getInstance().addListener(1104, this);
        EventBus.getInstance().addListener(-5000, this);
    }

    /**
     * Third-party login result from the user center. On success it fires 1105 with the raw
     * response and records custom event 181 with the time in seconds, then parses the response.
     * open_id and access_token are read with getString, so a response missing either one throws
     * and every later step is skipped.
     */
    public void setThirdLoginListener() {
        LogUtils.d("MainActivity--setThirdLoginListener");
        userCenter.setThirdLoginListener(new IThirdLoginListener() {
            @Override
            public void onSuccess(int code, String response) {

                LogUtils.d("金科账号作为第三方登录，登录成功返回数据给游戏");
                setDisplayCutout();
                isLoginSuccess = true;
                EventBus.getInstance().fireEvent(1105, response);
                userCenter.customizeEvent(181, System.currentTimeMillis() / 1000);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // When bradedex_login_on_platform_fail is "1", loginSuccess reaches Unity only
                    // while UnityCallImpl reports a login in progress. The open id event and the
                    // analytics below still run either way.
                    if (!"1".equals(TrackSdkConfig.getInstance().get("bradedex_login_on_platform_fail")) || UnityCallImpl.isLogining()) {
                        handleLoginSuccess("", "",
                                11,
                                jsonObject.getString("open_id"),
                                jsonObject.getString("access_token"), "");
                    }

                    EventBus.getInstance().postEvent(7124, jsonObject.getString("open_id"));

                    // is_first_login defaults to false, which sends a null result to O7 instead of
                    // new.
                    boolean is_first_login = jsonObject.optBoolean("is_first_login", false);
                    mO7SdkImpl.addEvent("log-in", "session", is_first_login ? "new" : null, null, null, null, null, null, null, false);


                    String o7_uid = mO7SdkImpl.getUID(MainActivity.this);
                    if (o7_uid != null) {
                        userCenter.bindO7UID(o7_uid);
                    }

                    // Only a login that followed a billing login, on a build with push verify
                    // support, clears anonymous mode and switches LimitUtils verification off.
                    if (isAnonymousMode && BillStartUp.isSupportPushVerify) {
                        isAnonymousMode = false;
                        LimitUtils.getInstance().setIsVerificationOpen(false, false);
                    }
                    // The account type is fixed at 11 here, the same value that handleLoginSuccess
                    // receives above.
                    if (limitType == 1) {
                        LimitUtils.getInstance().accountType(11);
                        LimitUtils.getInstance().checkIsVerify(jsonObject.getString("open_id"));
                        LimitUtils.getInstance().setLoaderListener(new LoaderIsVerifyListener() {
                            @Override
                            public void onLoaderSuccess(final boolean isVerificationOpen, final boolean isVerify) {
                                LogUtils.d("MainActivity--isVerificationOpen:" + isVerificationOpen + "----isVerify:" + isVerify);
                                // Both flags are saved so that getPushVerifyInfo can read them
                                // later without running a new check.
                                SpUtils.putBoolean(MainActivity.this, "isVerificationOpen", isVerificationOpen);
                                SpUtils.putBoolean(MainActivity.this, "isVerify", isVerify);
                                if (isVerificationOpen) {
                                    // When verification is open, the age is fetched again from
                                    // billing. A failure here clears the saved state, unlike the
                                    // channel hook in initLimitUnits, which shows the tips
                                    // activity.
                                    BillStartUp.getVerificationInfo(new VerificationInfoListener() {
                                        @Override
                                        public void verificationSuccess(int age) {
                                            LogUtils.d("MainActivity--verificationSuccess:" + age);
                                            if (age > 0) {
                                                LimitUtils.getInstance().saveVeriftStateAndAge(age);
                                            } else {
                                                LimitUtils.getInstance().cleanVeriftStateAndAge();
                                            }
                                        }

                                        @Override
                                        public void verificationFail(String msg, int code) {
                                            LogUtils.d("MainActivity--verificationFail--msg:" + msg + "--code:" + code);
                                            LimitUtils.getInstance().cleanVeriftStateAndAge();
                                        }
                                    });
                                    String bradedex_limit_take_over = TrackSdkConfig.getInstance().get("bradedex_limit_take_over");
                                    if (!TextUtils.isEmpty(bradedex_limit_take_over) && bradedex_limit_take_over.equals("1")) {
                                        LimitUtils.getInstance().scheduleTimeStart();
                                    }
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String response) {
                // Fires 1108 with the response, and custom event 182 records the code, the
                // response and the time in seconds. Only after that is it decided whether Unity
                // gets loginError.
                isLoginSuccess = false;
                EventBus.getInstance().fireEvent(1108, response);
                JSONObject additonalJson = new JSONObject();
                try {
                    additonalJson.put("code", code);
                    additonalJson.put("message", response);
                    additonalJson.put("time", System.currentTimeMillis() / 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userCenter.customizeEvent(182, additonalJson.toString());
                // With bradedex_login_on_platform_fail set to "1", a failed third-party login sends
                // no loginError to Unity. Only the 1108 event and custom event 182 report it.
                if (!"1".equals(TrackSdkConfig.getInstance().get("bradedex_login_on_platform_fail"))) {
                    handleLoginError(code, response);
                }
            }
        });
    }

    /**
     * Order results go to the EventBus as 1106 or 1109. A failure also reaches Unity as payFail
     * with the same code handling as mIPayListener.onFail, except that msg is not parsed. Code -1
     * while online therefore sends an empty JSON object.
     */
    public void setCreateOrderListener() {
        LogUtils.d("MainActivity--setCreateOrderListener");
        userCenter.setCreateOrderListener(new ICreateOrderListener() {
            @Override
            public void onSuccess(int code, String response) {
                LogUtils.d("MainActivity--createOrder success");
                EventBus.getInstance().fireEvent(1106, response);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.d("MainActivity--createOrder fail,code:" + code + ",msg:" + msg);
                EventBus.getInstance().fireEvent(1109, msg);
                JSONObject jsonObject = new JSONObject();
                try {
                    if (code == -1) {
                        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                            jsonObject.put("code", 9999);
                            jsonObject.put("message", "网络开小差了");
                        }
                    } else if (code == 1203) {
                        jsonObject.put("code", code);
                        jsonObject.put("message", "用户未登录");
                    } else {
                        jsonObject.put("code", code);
                        jsonObject.put("message", msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMessageToUnity("payFail", jsonObject.toString());
            }
        });
    }

    /**
     * Sign results go to the EventBus as 1107 or 1110, and a failure also sends the raw msg to
     * Unity as payFail. onEvent installs this listener again before each obtainSign.
     */
    public void setObtainSignListener() {
        LogUtils.d("MainActivity--setObtainSignListener");
        userCenter.setObtainSignListener(new IObtainSignListener() {
            @Override
            public void onSuccess(int code, String response) {
                EventBus.getInstance().fireEvent(1107, response);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.d("MainActivity--obtain sign fail msg:" + msg);
                EventBus.getInstance().fireEvent(1110, msg);
                sendMessageToUnity("payFail", msg);
            }
        });

    }

    /**
     * param is used only when it is a Map, cast without a check to Map<String, String>. For ids
     * 1100 to 1104, a null or non-Map param skips the call. The -5000 case does not read param.
     */
    @Override
    public void onEvent(int eventType, Object param) {
        Log.d("LogUtils", "MainActivity************onEvent");
        Map<String, String> eventData = null;
        if (param instanceof Map) {
            eventData = (Map<String, String>) param;
        }
        switch (eventType) {
            case 1100:
                Log.d("LogUtils", "MainActivity************onEvent--THIRD_LOGIN");
                if (eventData != null) {
                    unityCall.loginThirdAccount(eventData.get("third_login_message"));
                }
                break;
            case 1101:
                Log.d("LogUtils", "MainActivity************onEvent--THIRD_PAY_SIGN");
                if (eventData != null) {
                    setObtainSignListener();
                    // The sign listener is installed before obtainSign, so the result of this
                    // request is delivered to setObtainSignListener's callbacks.
                    unityCall.obtainSign(eventData.get("sign_str"), eventData.get("sign_type"));
                }
                break;
            case 1102:
                Log.d("LogUtils", "MainActivity************onEvent--THIRD_PAY_VERIFY_ORDER");
                if (eventData != null) {
                    unityCall.commonPayVerify(eventData.get("orderInfo"));
                }
                break;
            case 1103:
                Log.d("LogUtils", "MainActivity************onEvent--THIRD_PAY_RE_VERIFY_ORDER");
                if (eventData != null) {
                    unityCall.renewPostCommonPayVerify(eventData.get("extra_str"));
                }
                break;
            case 1104:
                Log.d("LogUtils", "MainActivity************onEvent--THIRD_QUERY_ORDER");
                if (eventData != null) {
                    // mIPayListener is installed before queryOrder, so the query's outcome reaches
                    // Unity through the usual pay messages.
                    userCenter.setPayListener(mIPayListener);
                    unityCall.queryOrder(eventData.get("jk_order_id"));
                }
                break;

            case -5000:
                LogUtils.d("MainActivity--CAPTURE_SCREEN_ID");
                // The directory path includes the app_id config value. Only when the directory is
                // missing are it and an empty dessertchain.jpg created. If the directory already
                // exists, the file is left as it is.
                String captureScreenGamePath = CAPTURE_SCREEN_PATH + File.separator + TrackSdkConfig.getInstance().get("app_id");
                File dirGame = new File(captureScreenGamePath);
                if (!dirGame.exists()) {
                    try {
                        dirGame.mkdirs();
                        dirGame = new File(captureScreenGamePath + CAPTURE_SCREEN_NAME);
                        dirGame.createNewFile();
                    } catch (IOException e) {
                        LogUtils.d("MainActivity************create capture file error");
                        e.printStackTrace();
                    }
                }

                // Unity is asked to write the capture to this path. The outcome comes back through
                // the listener set next, and both outcomes post event 1015.
                getCaptureScreen(captureScreenGamePath + CAPTURE_SCREEN_NAME);

                unityCall.setCaptureScreenListener(new CaptureScreenListener() {
                    @Override
                    public void onGetCaptureScreenSucceed(String path) {
                        LogUtils.d("MainActivity************get capture succeed");
                        // Success posts the path this method built, not the path argument the
                        // callback receives.
                        EventBus.getInstance().postEvent(1015, captureScreenGamePath + CAPTURE_SCREEN_NAME);
                    }

                    @Override
                    public void onGetCaptureScreenFail(String path) {
                        LogUtils.d("MainActivity************get capture fail");
                        EventBus.getInstance().postEvent(1015, getCaptureScreenFailMsg);
                    }
                });
                break;
        }

    }

    public void getCaptureScreen(String path) {
        LogUtils.d("MainActivity--getCaptureScreen：" + path);
        // Unity receives the full target file path as the getCapture message.
        sendMessageToUnity("getCapture", path);
    }

    /**
     * Reports loginError 9998 with the given text, then asks again for every permission still
     * listed in CheckPermissionUtils.denyPermissions under the LOGIN request code.
     */
    public void showLoginErrorWithoutPermission(String errorMsg) {
        LogUtils.i("MainActivity--showLoginErrorWithoutPermission: " + errorMsg);
        handleLoginError(9998, errorMsg);
        requestPermission(PERMISSON_REQUESTCODE_LOGIN);
    }

    /**
     * Reports payFail 9998, then asks again under the PAY code. onRequestPermissionsResult calls
     * unityCall.showLogin once every listed permission has been granted.
     */
    public void showPayErrorWithoutPermission(String errorMsg) {
        LogUtils.i("MainActivity--payFail:showPayErrorWithoutPermission: " + errorMsg);
        handlePayError(9998, errorMsg);
        requestPermission(PERMISSON_REQUESTCODE_PAY);
    }

    /**
     * Does nothing when denyPermissions is empty or the device is below Android 6.0, where runtime
     * requests do not exist. The list is copied into an array before the request, and any
     * exception is only logged.
     */
    public void requestPermission(int requestcode) {
        try {
            if (!CheckPermissionUtils.denyPermissions.isEmpty()) {
                String[] permissions = CheckPermissionUtils.denyPermissions.toArray(new String[CheckPermissionUtils.denyPermissions.size()]);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, requestcode);
                }
            }
        } catch (Exception e) {
            LogUtils.d("申请权限出错：" + e.getMessage());
        }
    }


    /**
     * On Android 6.0 and above, the answer arrives later in onRequestPermissionsResult as
     * permissionRequestResult under the GAME code. Below that, Unity gets an immediate result of
     * 0, the value of PERMISSION_GRANTED.
     */
    public void requestPermission(String permission) {
        LogUtils.d("MainActivity---requestPermission");
        try {
            String[] permissions = new String[]{permission};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, PERMISSON_REQUESTCODE_GAME);
            } else {
                sendMessageToUnity("permissionRequestResult", getPermissionResult(permission, 0));
            }
        } catch (Exception e) {
            LogUtils.d("申请权限出错：" + e.getMessage());
        }
    }

    /**
     * Returns JSON holding the permission name and a result that is 0 when granted or -1 when
     * denied, following the PackageManager constants. Below Android 6.0 the result is always 0
     * because the initial value is never replaced.
     */
    public String checkPermissionGranted(String permission) {
        LogUtils.d("MainActivity---checkPermissionGranted");
        int result = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = this.checkSelfPermission(permission);
        }
        return getPermissionResult(permission, result);
    }

    /**
     * Builds the permission and result JSON shared by checkPermissionGranted, the pre-6.0 request
     * path and the per-permission GAME results.
     */
    private String getPermissionResult(String permission, int result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("permission", permission);
            jsonObject.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("MainActivity---getPermissionResult--result:" + jsonObject.toString());
        return jsonObject.toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("MainActivity---onRequestPermissionsResult：" + requestCode);
        if (userCenter != null) {
            userCenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (mGdtImpl != null) {
            mGdtImpl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED && permissions.length > i) {
                CheckPermissionUtils.denyPermissions.remove(permissions[i]);
            }
            if (requestCode == PERMISSON_REQUESTCODE_GAME) {
                sendMessageToUnity("permissionRequestResult", getPermissionResult(permissions[i], grantResults[i]));
            }
        }

        // PAY continues to showLogin only when this result leaves no denied permission. A partial
        // grant leaves the flow waiting for another request.
        if (requestCode == PERMISSON_REQUESTCODE_PAY) {
            if (CheckPermissionUtils.denyPermissions.isEmpty()) {
                unityCall.showLogin();
            }
        }
        // The raw request is posted as event -2001 in a map with requestCode, permissions and
        // grantResults. Each denied entry is then reported as custom event 193.
        Map<String, Object> data = new HashMap<>();
        data.put("requestCode", requestCode);
        data.put("permissions", permissions);
        data.put("grantResults", grantResults);
        EventBus.getInstance().postEvent(-2001, data);
        uploadPermissionEvent(permissions, grantResults);
    }

    /**
     * 上报被拒绝的权限
     */
    private void uploadPermissionEvent(String[] permissions, int[] grantResults) {
        // An empty or null result array, which happens when a request is interrupted, reports
        // nothing. Otherwise one event 193 is sent per denied permission, with the permission name
        // as reason.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("reason", permissions[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userCenter.customizeEvent(193, jsonObject.toString());
            }
        }
    }

    @Deprecated
    public void initAd() {
        // Older entry point that takes no ad id or config listener. Both initAd variants install
        // the same iAdListener after init.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.initAd(MainActivity.this);
                mAdImpl.setAdListener(iAdListener);
            }
        });
    }

    /**
     * Receives the outcome of the ad config load started by initAd(String) and relays it unchanged
     * to Unity.
     */
    IAdConfigLoadListener mIAdConfigLoadListener = new IAdConfigLoadListener() {
        @Override
        public void onSuccess(String msg) {
            sendMessageToUnity("load_ad_config_success", msg);
        }

        @Override
        public void onFail(String msg) {
            sendMessageToUnity("load_ad_config_fail", msg);
        }
    };

    public void initAd(String id) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // appId and platformId stay -1 when a value is missing or not numeric. Parsing
                // stops at the first failure, so a bad app_id also leaves platformId at -1.
                int platformId = -1;
                int appId = -1;
                try {
                    appId = Integer.valueOf(TrackSdkConfig.getInstance().get("app_id"));
                    platformId = Integer.valueOf(TrackSdkConfig.getInstance().get("platform_id"));
                } catch (NumberFormatException e) {
                    LogUtils.d("广告初始化获取app id或者平台id错误");
                    e.printStackTrace();
                }
                mAdImpl.initAd(MainActivity.this, id, appId, platformId, mIAdConfigLoadListener);
                mAdImpl.setAdListener(iAdListener);
            }
        });
    }

    /**
     * Sends every ad callback to Unity as an adStatus message. Reward and interstitial events also
     * go to sendO7AdsEvents.
     */
    private IAdListener iAdListener = new IAdListener() {
        @Override
        public void loadSuccess(Map<Object, Object> map) {
            handleAdListener("adFetchSuccess", map);
            sendO7AdsEvents(map.get(AD_TYPE).toString(), "adFetchSuccess");
        }

        @Override
        public void loadFail(Map<Object, Object> map) {
            handleAdListener("adFetchFail", map);
            sendO7AdsEvents(map.get(AD_TYPE).toString(), "adFetchFail");
        }

        @Override
        public void showSuccess(Map<Object, Object> map) {
            String adType = "";
            if (map.get(AD_TYPE) != null) {
                adType = map.get(AD_TYPE).toString();
            }
            // A non-banner ad pauses this activity by calling onPause directly, and closing or
            // completing it calls onResume. A banner leaves the activity running. A missing
            // ad_type becomes an empty string, which counts as non-banner.
            if (!adType.equals("banner")) {
                MainActivity.this.onPause();
            }
            sendO7AdsEvents(adType, "adShowSuccess");
            handleAdListener("adShowSuccess", map);
        }

        @Override
        public void showFail(Map<Object, Object> map) {
            handleAdListener("adShowFail", map);
            sendO7AdsEvents(map.get(AD_TYPE).toString(), "adShowFail");
        }

        @Override
        public void adClosed(Map<Object, Object> map) {
            String adType = "";
            if (map.get(AD_TYPE) != null) {
                adType = map.get(AD_TYPE).toString();
            }
            if (!adType.equals("banner")) {
                MainActivity.this.onResume();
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
            if (map.get(AD_TYPE) != null) {
                adType = map.get(AD_TYPE).toString();
            }
            if (!adType.equals("banner")) {
                MainActivity.this.onResume();
            }
            sendO7AdsEvents(adType, "adShowCmplete");
            handleAdListener("adShowCmplete", map);
        }
    };


    /**
     * The adType parameter is really the status name and is written as ad_status, while the map's
     * own ad_type is copied under ad_type. Platform ids 6 and 60 add is_granted for
     * READ_PHONE_STATE. Error fields are added only for failures, is_complete only for adClose and
     * ad_view_config only for adShowSuccess.
     */
    private void handleAdListener(String adType, Map<Object, Object> map) {
        JSONObject jsonObject = new JSONObject();
        try {
            // String.valueOf turns a missing platform_id into the text "null", so the equals
            // checks below never run on a null value.
            String platformId = String.valueOf(TrackSdkConfig.getInstance().get("platform_id"));
            if (platformId.equals("6") || platformId.equals("60")) {
                jsonObject.put(IS_GRANTED, CheckPermissionUtils.checkPermssionGranted(this, "android.permission.READ_PHONE_STATE"));
            }
            jsonObject.put(AD_STATUS, adType);
            jsonObject.put(AD_TYPE, map.get(AD_TYPE));
            jsonObject.put(AD_SUB_TYPE, map.get(AD_SUB_TYPE));
            jsonObject.put(AD_POSITION_ID, map.get("adPositionId"));
            if ("adFetchFail".equals(adType) || "adShowFail".equals(adType)) {
                jsonObject.put("ad_errcode", map.get("ad_errcode"));
                jsonObject.put("ad_errmsg", map.get("ad_errmsg"));
            }
            if ("adClose".equals(adType)) {
                jsonObject.put(IS_COMPLETE, map.get(IS_COMPLETE));
            }
            if ("adShowSuccess".equals(adType)) {
                jsonObject.put(AD_VIEW_CONFIG, map.get(AD_VIEW_CONFIG));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("UnityCallImpl--handleAdListener---" + jsonObject.toString());
        sendMessageToUnity("adStatus", jsonObject.toString());
    }

    /**
     * Runs on the calling thread and, unlike the fetch and show wrappers, is not moved to the UI
     * thread.
     */
    public boolean isOpeningAd(String id) {
        return mAdImpl.isOpeningAd(id);
    }

    @Deprecated
    public void fetchAd(final String adType) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.fetchAd(adType);
            }
        });
    }

    @Deprecated
    public void fetchBannerAd() {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchBannerAd();
                }
            }
        });
    }

    public void fetchBannerAd(String pageId) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchBannerAd(pageId);
                }
            }
        });
    }


    public void fetchBannerAd(String pageId, String id) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchBannerAd(pageId, id);
                }
            }
        });
    }

    public void fetchBannerAd(String pageId, String id, final int width, final int height) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchBannerAd(pageId, id, width, height);
                }
            }
        });
    }

    @Deprecated
    public void isShowBannerAd(final boolean isShow) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.isShowBannerAd(isShow);
                }
            }
        });
    }

    public void isShowBannerAd(final boolean isShow, final String id) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.isShowBannerAd(id, isShow);
                }
            }
        });
    }

    @Deprecated
    public void showBannerAd(final int gravity, final int offestX, final int offestY, final int width, final int height) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                }
            }
        });
    }

    @Deprecated
    public void showBannerAd(final int gravity) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showBannerAd(MainActivity.this, gravity);
                }
            }
        });
    }

    public void showBannerAd(final int gravity, final String id) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showBannerAd(MainActivity.this, gravity, id);
                }
            }
        });
    }

    @Deprecated
    public void showBannerAd(final int offestX, final int offestY) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showBannerAd(MainActivity.this, offestX, offestY);
                }
            }
        });
    }

    public void showBannerAd(final int offestX, final int offestY, final String id) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showBannerAd(MainActivity.this, offestX, offestY, id);
                }
            }
        });
    }


    @Deprecated
    public void fetchInterAd() {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchInterAd();
                }
            }
        });
    }

    public void fetchInterAd(String pageId) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchInterAd(pageId);
                }
            }
        });
    }

    public void fetchInterAd(String pageId, final String id) {
        // The O7 request event is sent on the calling thread before the fetch is queued. Only this
        // overload and the two-argument fetchRewardAd send a request event.
        sendO7AdsEvents("interstitial", "adFetchInterstitial");
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchInterAd(pageId, id);
                }
            }
        });
    }

    @Deprecated
    public void showInterAd() {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showInterAd();
                }
            }
        });
    }

    public void showInterAd(final String id) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showInterAd(id);
                }
            }
        });
    }

    @Deprecated
    public void fetchRewardAd() {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchRewardAd();
                }
            }
        });
    }

    public void fetchRewardAd(String pageId) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchRewardAd(pageId);
                }
            }
        });
    }
    public void fetchRewardAd(String pageId, final String id) {
        // Sends the reward request event, which sendO7AdsEvents maps from adFetchVideo, before
        // queuing the fetch on the UI thread.
        sendO7AdsEvents("reward", "adFetchVideo");
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchRewardAd(pageId, id);
                }
            }
        });
    }

    @Deprecated
    public void showRewardAd() {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showRewardAd();
                }
            }
        });
    }

    public void showRewardAd(final String id) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showRewardAd(id);
                }
            }
        });
    }


    public void fetchNativeAd(final String id, final String adType, final String adSize) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.fetchNativeAd(id, adType, adSize);
                }
            }
        });
    }


    public void showNativeAd(final String adType, final String id, final String orientation) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.showNativeAd(MainActivity.this, adType, id, orientation);
                }
            }
        });
    }

    public void isShowNativeAd(final String id, final boolean isShow) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdImpl != null) {
                    mAdImpl.isShowNativeAd(id, isShow);
                }
            }
        });
    }


    @Deprecated
    public void showAd(final String adType) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.showAd(adType);
            }
        });
    }

    @Deprecated
    public void closeAd(final String adType) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.closeAd(adType);
            }
        });
    }

    /**
     * Posts each message to the UI thread and sends it to the JKSdk object, so callers on any
     * thread can use it. The message is delivered later, not before this method returns.
     */
    private void sendMessageToUnity(final String methodName, final String message) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUnityPlayer.UnitySendMessage("JKSdk", methodName, message);
            }
        });
    }

    /**
     * Only the per-platform onSuccess and onCancel reach Unity, as UNITY_SHARE_CALLBACK with
     * result 0 or 1 and the platform type. The plain callbacks and onFail only log. These two send
     * from the callback thread itself rather than through sendMessageToUnity.
     */
    public void share(final int shareResourceType, final String imgTitle, final String imgTitleUrl,
                      final String text, final String imgPath, final String imgUrl, final String url, final String siteUrl) {
        ShareImpl.getInstance().showShare(this, shareResourceType, imgTitle,
                imgTitleUrl, text, imgPath, imgUrl, url, siteUrl, new IShareCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d("UnityCallImpl--share success");
                    }

                    @Override
                    public void onFail() {
                        LogUtils.d("UnityCallImpl--share fail");
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.d("UnityCallImpl--share cancel");
                    }

                    @Override
                    public void onSuccess(int platform) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 0);
                            jsonObject.put("type", platform);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtils.i("share success:" + jsonObject.toString());
                        mUnityPlayer.UnitySendMessage("JKSdk", "UNITY_SHARE_CALLBACK", jsonObject.toString());
                    }

                    @Override
                    public void onCancel(int platform) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 1);
                            jsonObject.put("type", platform);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtils.i("share cancel:" + jsonObject.toString());
                        mUnityPlayer.UnitySendMessage("JKSdk", "UNITY_SHARE_CALLBACK", jsonObject.toString());
                    }
                });

    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    /**
     * The value comes from unityCall.getRealCurrencyAmount, not from the pay response. The Gdt
     * report is a JSON object with a single value field holding that amount.
     */
    public void handleGdtPurchase() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("value", unityCall.getRealCurrencyAmount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mGdtImpl.purchase(jsonObject.toString());
    }


    /**
     * Chooses the branch in setIsVerificationResultListener: true forwards the response as it is,
     * and false runs the parse and billing fallback. isRealNameVerify sets it to false before each
     * request.
     */
    private boolean mVerifyUseCache;

    /**
     * Asks LimitUtils.getVerificationInfo rather than the user center. Both routes report to Unity
     * through verifyResultCallback.
     */
    public void isRealNameVerifyUseCache() {
        getVerification();
    }

    public void isRealNameVerify() {
        // The flag and the listener are set before the request so the response is handled by the
        // non-cache branch.
        mVerifyUseCache = false;
        setIsVerificationResultListener();
        userCenter.isRealNameVerification();
    }

    private void getVerification() {
        LimitUtils.getInstance().getVerificationInfo(new IsVerificationCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("getVerificationInfo--success:");
                sendMessageToUnity("verifyResultCallback", result);
            }

            @Override
            public void onFail(String msg, int code) {
                LogUtils.d("getVerificationInfo--onFail:" + msg + "---code:" + code);
                try {
                    JSONObject failJson = new JSONObject();
                    failJson.put("code", code);
                    failJson.put("message", msg);
                    sendMessageToUnity("verifyResultCallback", failJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setIsVerificationResultListener() {
        userCenter.setIsVerificationResultListener(new IIsVerificationResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("setIsVerificationResultListener--success:" + response);
                if (mVerifyUseCache) {
                    sendMessageToUnity("verifyResultCallback", response);
                } else {
                    // A response that lacks any of the three substrings is dropped without a Unity
                    // message. A response that contains them but does not parse as JSON is also
                    // dropped, after printing.
                    if (response.contains("code") && response.contains("verification_open") && response.contains("verified")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean verification_open = jsonObject.getBoolean("verification_open");
                            boolean verified = jsonObject.getBoolean("verified");
                            // Only an open, unverified result on a build with real-name support
                            // falls back to billing verification. The age then goes to the user
                            // center, and its answer becomes verifyResultCallback. A result with
                            // verified true is forwarded as received.
                            if (verification_open && !verified && BillStartUp.isSupportRealName) {
                                BillStartUp.getVerificationInfo(new VerificationInfoListener() {
                                    @Override
                                    public void verificationSuccess(int age) {
                                        userCenter.thirdVerificationInfo(age);
                                        userCenter.setThirdVerificationResultLister(new IThirdVerificationResultListener() {
                                            @Override
                                            public void onSuccess(String response) {
                                                LogUtils.d("setThirdVerificationResultLister--onSuccess:" + response);
                                                sendMessageToUnity("verifyResultCallback", response);
                                            }

                                            @Override
                                            public void onFail(String msg, int code) {
                                                LogUtils.d("setThirdVerificationResultLister--onFail:" + msg + "---code:" + code);
                                                try {
                                                    JSONObject failJson = new JSONObject();
                                                    failJson.put("code", code);
                                                    failJson.put("message", msg);
                                                    sendMessageToUnity("verifyResultCallback", failJson.toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void verificationFail(String msg, int code) {
                                        LogUtils.d("verificationFail--onFail:" + msg + "---code:" + code);
                                        try {
                                            JSONObject failJson = new JSONObject();
                                            failJson.put("code", code);
                                            failJson.put("message", msg);
                                            sendMessageToUnity("verifyResultCallback", failJson.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                sendMessageToUnity("verifyResultCallback", response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg, int code) {
                // A user-center failure is sent as a code and message JSON on the same
                // verifyResultCallback method, so Unity tells it apart by content.
                LogUtils.d("setIsVerificationResultListener--onFail:" + msg + "---code:" + code);
                try {
                    JSONObject failJson = new JSONObject();
                    failJson.put("code", code);
                    failJson.put("message", msg);
                    sendMessageToUnity("verifyResultCallback", failJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Without billing real-name support, the LimitUtils ID card view is shown. With it, billing
     * verification runs and the age is passed to the user center. Success goes to
     * startVerifyActivityCallback. Every failure sends code -1 and a fixed message to
     * startVerifyActivityFailed, dropping the original code and msg.
     */
    public void startVerifyActivity() {
        if (!BillStartUp.isSupportRealName) {
            LimitUtils.getInstance().showBradedexIDCardView();
            LimitUtils.getInstance().setVerificationResultCallBack(new VerificationResultCallBack() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.d("setVerificationResultListener--onSuccess:");
                    sendMessageToUnity("startVerifyActivityCallback", result);
                }

                @Override
                public void onFail(String msg, int code) {
                    LogUtils.d("setVerificationResultListener--onFail:" + msg + "---code:" + code);
                    try {
                        JSONObject failJson = new JSONObject();
                        failJson.put("code", -1);
                        failJson.put("message", "verify failed");
                        sendMessageToUnity("startVerifyActivityFailed", failJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            BillStartUp.startVerifyActivity(new VerificationInfoListener() {
                @Override
                public void verificationSuccess(int age) {
                    userCenter.thirdVerificationInfo(age);
                    userCenter.setThirdVerificationResultLister(new IThirdVerificationResultListener() {
                        @Override
                        public void onSuccess(String response) {
                            LogUtils.d("setThirdVerificationResultLister--onSuccess:");
                            sendMessageToUnity("startVerifyActivityCallback", response);
                        }

                        @Override
                        public void onFail(String msg, int code) {
                            LogUtils.d("setThirdVerificationResultLister--onFail:" + msg + "---code:" + code);
                            try {
                                JSONObject failJson = new JSONObject();
                                failJson.put("code", -1);
                                failJson.put("message", "verify failed");
                                sendMessageToUnity("startVerifyActivityFailed", failJson.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void verificationFail(String msg, int code) {
                    LogUtils.d("startVerifyActivity--onFail:" + msg + "---code:" + code);
                    try {
                        JSONObject failJson = new JSONObject();
                        failJson.put("code", -1);
                        failJson.put("message", "verify failed");
                        sendMessageToUnity("startVerifyActivityFailed", failJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * A successful response is passed through unchanged as verifyIDCardCallback. A failure is
     * replaced by code -1 and a fixed message on verifyIDCardFailed.
     */
    public void IdCardVerification(String name, String idCard) {
        userCenter.IdCardVerification(name, idCard);
        userCenter.setIdCardVerificationResultLister(new IIdCardVerificationResultListener() {
            @Override
            public void onSuccess(String response) {
                sendMessageToUnity("verifyIDCardCallback", response);
            }

            @Override
            public void onFail(String msg, int code) {
                LogUtils.d("setIdCardVerificationResultLister--onFail:" + msg + "---code:" + code);
                try {
                    JSONObject failJson = new JSONObject();
                    failJson.put("code", -1);
                    failJson.put("message", "verify failed");
                    sendMessageToUnity("verifyIDCardFailed", failJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Acts only when limitType is 1, is_refresh_realname_msg is "1" and the saved flags show
     * verification open but not yet verified. Those flags are the ones the third-party login path
     * saved. String.valueOf turns a missing key into the text "null", which fails the check.
     */
    public void getPushVerifyInfo() {
        if (limitType == 1) {
            String is_refresh_realname_msg = String.valueOf(TrackSdkConfig.getInstance().get("is_refresh_realname_msg"));
            if ("1".equals(is_refresh_realname_msg)) {
                boolean isVerificationOpen = SpUtils.getBoolean(this, "isVerificationOpen");
                boolean isVerify = SpUtils.getBoolean(this, "isVerify");
                LogUtils.d("MainActivity--is_refresh_realname_msg:" + isVerificationOpen + "---verify:" + isVerify);
                if (isVerificationOpen && !isVerify) {
                    BillStartUp.getVerificationInfo(new VerificationInfoListener() {
                        @Override
                        public void verificationSuccess(int age) {
                            LogUtils.d("MainActivity--verificationSuccess:" + age);
                            if (age > 0) {
                                LimitUtils.getInstance().saveVeriftStateAndAge(age);
                            } else {
                                LimitUtils.getInstance().cleanVeriftStateAndAge();
                            }
                        }

                        @Override
                        public void verificationFail(String msg, int code) {
                            LogUtils.d("MainActivity--verificationFail--msg:" + msg + "--code:" + code);
                            LimitUtils.getInstance().cleanVeriftStateAndAge();
                        }
                    });
                }
            }
        }
    }

    /**
     * Compares today's yyyyMMdd string with the one stored under isSameDay. On a mismatch,
     * including a first run with nothing stored, it saves today and returns false. Every later
     * call on the same day returns true.
     */
    private boolean isSameDay() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        String nowDate = formatter.format(calendar.getTime());
        String lastDate = SpUtils.getString(this, "isSameDay");
        if (!nowDate.equals(lastDate)) {
            SpUtils.putString(this, "isSameDay", nowDate);
            return false;
        }
        return nowDate.equals(lastDate);
    }

    /**
     * 设置剩余可玩时间回调
     */
    public void setRemainingTimeCallback() {

        // Acts only for app_id 56 with platform_id 47. The platform-fail login setting is checked
        // first and limit_type second. Either way, the remaining time reaches Unity as
        // remainingTimeCallback in text form.
        String app_id = TrackSdkConfig.getInstance().get("app_id");
        String platform_id = TrackSdkConfig.getInstance().get("platform_id");
        if (app_id.equals("56") && platform_id.equals("47")) {
            if ("1".equals(TrackSdkConfig.getInstance().get("bradedex_login_on_platform_fail"))) {
                LimitUtils.getInstance().setRemainingTimeCallback(new RemainingTimeCallback() {
                    @Override
                    public void remainingTime(int msgData) {
                        LogUtils.d("MainActivity--setRemainingTimeCallback:" + msgData);
                        sendMessageToUnity("remainingTimeCallback", String.valueOf(msgData));
                    }
                });
            } else if ("1".equals(TrackSdkConfig.getInstance().get("limit_type"))) {
                LimitUtils.getInstance().setRemainingTimeCallback(new RemainingTimeCallback() {
                    @Override
                    public void remainingTime(int msgData) {
                        LogUtils.d("MainActivity--setRemainingTimeCallback:" + msgData);
                        sendMessageToUnity("remainingTimeCallback", String.valueOf(msgData));
                    }
                });
            }
        }

    }

    /**
     * 设置实名认证结果监听，将结果通知游戏
     */
    public void setRealNameSuccessListener() {
        // When limitType is 1, both the LimitUtils result and the channel result go to
        // realNameResultCallback, with failures sent as code -1 and a fixed message. With any
        // other limitType, nothing is installed.
        if (limitType == 1) {
            LimitUtils.getInstance().setVerificationResultCallBack(new VerificationResultCallBack() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.d("setVerificationResultCallBack--onSuccess:");
                    sendMessageToUnity("realNameResultCallback", result);
                }

                @Override
                public void onFail(String msg, int code) {
                    LogUtils.d("setVerificationResultCallBack--onFail:" + msg);
                    try {
                        JSONObject failJson = new JSONObject();
                        failJson.put("code", -1);
                        failJson.put("message", "verify failed");
                        sendMessageToUnity("realNameResultCallback", failJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            LimitUtils.getInstance().setChannnelVerificationCallBack(new ChannnelVerificationCallBack() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.d("setChannnelVerificationCallBack--onSuccess:");
                    sendMessageToUnity("realNameResultCallback", result);
                }

                @Override
                public void onFail(String msg, int code) {
                    LogUtils.d("setChannnelVerificationCallBack--onFail:" + msg);
                    try {
                        JSONObject failJson = new JSONObject();
                        failJson.put("code", -1);
                        failJson.put("message", "verify failed");
                        sendMessageToUnity("realNameResultCallback", failJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void cancelAccountData() {
        // On success, Unity is told first, and then the pm clear command for this package is
        // started. Only when starting that command throws does the app show a toast, finish and
        // kill its own process. A failure forwards msg unchanged.
        JkPrivacyAgreementSDK.cancelAccountData(new ICancelAccountDataListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("cancelAccountData--onSuccess");
                sendMessageToUnity("cancelAccountDataCallback", result);
                try {
                    LogUtils.d("clear Application Data");
                    Runtime.getRuntime().exec("pm clear " + getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "清除数据失败", Toast.LENGTH_SHORT).show();
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

            @Override
            public void onFail(String msg, int code) {
                LogUtils.d("cancelAccountData--onFail:" + msg);
                sendMessageToUnity("cancelAccountDataCallback", msg);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is fired as event -2002 before normal dispatch. Listeners cannot consume it,
        // because the return value comes from the parent class.
        EventBus.getInstance().fireEvent(-2002, event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * 向游戏发送模拟的充值成功结果
     */
    public void sendFakeChargeResult(String msg) {
        // Sends the given msg as paySuccess with no billing call, no Gdt report and no O7 purchase
        // event.
        LogUtils.d("MainActivity--sendFakeChargeResult");
        sendMessageToUnity("paySuccess", msg);
    }


    /**
     * Runs only when open_o7_ads is "0" and the ad type is reward or interstitial. Each status
     * maps to an event name, and failures also get request-fail or load-fail. A status with no
     * case, such as adShowCmplete for an interstitial, leaves the event empty but still sends it.
     * The additional field carries jkopen_id.
     */
    public void sendO7AdsEvents(String adType, String adStatus) {
        if ("0".equals(SdkConfig.getInstance().getKey("open_o7_ads")) &&
                (adType.equals("reward") || adType.equals("interstitial"))) {
            String event = "";
            String result = null;
            String additional = "";
            if (adType.equals("reward")) {
                switch (adStatus) {
                    case "adFetchVideo":
                        event = "video-requesed";
                        break;
                    case "adFetchSuccess":
                        event = "video-loaded";
                        break;
                    case "adFetchFail":
                        event = "video-requesed-failed";
                        result = "request-fail";
                        break;
                    case "adShowSuccess":
                        event = "video-shown";
                        break;
                    case "adShowFail":
                        event = "video-shown-failed";
                        result = "load-fail";
                        break;
                    case "adShowCmplete":
                        event = "video-shown-complete";
                        break;
                }
            } else {
                switch (adStatus) {
                    case "adFetchInterstitial":
                        event = "interstitial-requested";
                        break;
                    case "adFetchSuccess":
                        event = "interstitial-loaded";
                        break;
                    case "adFetchFail":
                        event = "interstitial-failed";
                        result = "request-fail";
                        break;
                    case "adShowSuccess":
                        event = "interstitial-shown";
                        break;
                    case "adShowFail":
                        event = "interstitial-shown-failed";
                        result = "load-fail";
                        break;
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("jkopen_id", currentOpenId);
                additional = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mO7SdkImpl != null) {
                mO7SdkImpl.addEvent(event, "ads", result, null, null, null, null, null, additional, false);
            }
        }
    }
}
