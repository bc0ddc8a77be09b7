/*
 * Sets up the app at process start. attachBaseContext installs MultiDex and then forwards to an
 * optional plugin through reflect. onCreate initialises logging, the SDK config, tracking, ad
 * config and the GDT SDK. It then runs init either at once or, when the privacy agreement is
 * switched on, only after the user accepts it. Finally it forwards onApplicationCreate to the
 * plugin, so that call can come before init. init starts the remaining SDKs, fires event -1000,
 * calls the libraries listed in config and registers the activity lifecycle callbacks that drive
 * screen keep-on and the resume and pause hooks.
 */
package com.braletor.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.bradedex.demand.agreement.JkPrivacyAgreement;
import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;
import com.braletor.annotationlib.AptAnnotation;
import com.braletor.engine_common.SdkImpl.AiqiyiImpl;
import com.braletor.engine_common.SdkImpl.GdtImpl;
import com.braletor.engine_common.SdkImpl.HioImpl;
import com.braletor.engine_common.SdkImpl.KuaishouImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.ShareImpl;
import com.braletor.engine_common.SdkImpl.ToutiaoImpl;
import com.braletor.engine_common.SdkImpl.TrackingIoImpl;
import com.braletor.engine_common.SdkImpl.UMengPushImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogConfig;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.ads.config.AdSdkConfig;
import com.ixtenix.talkingtomcandyrun.TrackSdkConfig;

import java.lang.reflect.Method;

import org.litepal.LitePal;

@AptAnnotation(className = "WXEntryActivity", classPath = "com.ixtenix.bradedex.talkingtomkarting.m4399.wxapi", superClassName = "", superClassPath = "")
public class Application extends android.app.Application {
    private static final String COM_BRALETOR_CALL_JKSDKPLUGIN = "com.braletor.call.JKSDKPlugin";
    /**
     * Set inside init before the lifecycle callbacks are registered, so it is non-null whenever
     * those callbacks run; it is null until init has run.
     */
    public static ToutiaoImpl mToutiaoImpl;
    /**
     * Null until onCreate runs.
     */
    private static Context appContext;
    /**
     * This class and the instance below are created lazily by reflect and then reused for every
     * later forwarded call.
     */
    private Class<?> sJKSDKPluginClass;
    private Object sJKSDKPluginObject;
    // 需要隐私同意机制申请的权限
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // MultiDex must be installed here, before onCreate, so that classes in secondary dex
            // files can be loaded.
            MultiDex.install(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reflect("attachBaseContext", new Class[]{android.app.Application.class}, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        //Log初始化
        LogConfig.init(getApplicationContext());

        //内部SDK配置初始化
        SdkConfig.getInstance();
        SdkConfig.init(getApplicationContext());

        //跟踪初始化
        TrackSdkConfig.getInstance().init(getApplicationContext());
        //广告初始化
        AdSdkConfig.getInstance().init(getApplicationContext());

        GdtImpl.getInstance().init(this);

        // When open_privacy_agreement is "0", init waits for the user to accept the agreement; any
        // other value runs it at once.
        if ("0".equals(SdkConfig.getInstance().getKey("open_privacy_agreement"))) {
            PrivacyAgreementBuild privacyAgreementBuild = new PrivacyAgreementBuild();
            privacyAgreementBuild.setDebug(true);
            if ("0".equals(SdkConfig.getInstance().getKey("open_application_permissions"))) {
                privacyAgreementBuild.setPermissions(permissions);
                privacyAgreementBuild.setToastText("应用缺少SDK运行必须的<手机设备信息>、<数据存储> 两个权限！请点击\"应用权限\"，打开所需要的权限。");
            }
            JkPrivacyAgreementSDK.registerInit(Application.this, privacyAgreementBuild);
            JkPrivacyAgreementSDK.registerApplicationListener(new JkPrivacyAgreement.ApplicationListener() {
                @Override
                public void agreementAccept() {
                    LogUtils.d("Application--init");
                    // Application.this is needed because this code runs inside the anonymous
                    // listener.
                    Application.this.init();
                }
            });
        } else {
            init();
        }
        // Runs straight after the branch above, so when init is deferred the plugin sees
        // onApplicationCreate before the SDKs in init are started.
        reflect("onApplicationCreate", new Class[]{android.app.Application.class}, this);
    }

    private void init() {
        UserCenterImpl.getInstance().init(getApplicationContext());
        O7SdkImpl.getInstance().initApplication(this, true, "m4399");
        BillStartUp.initApplication(this);
        mToutiaoImpl = ToutiaoImpl.getInstance();
        mToutiaoImpl.init(this);
        TrackingIoImpl.getInstance().init(this);
        HioImpl.getInstance().init(this);
        KuaishouImpl.getInstance().init(this);
        AiqiyiImpl.getInstance().init(this);
        LitePal.initialize(this);

        ShareImpl.getInstance().init(this);
        UMengPushImpl.getInstance().init(this);
        adInit();
        //发布初始化完成事件
        EventBus.getInstance().fireEvent(-1000, this);

        // Read once here and captured by the callbacks, so a later change to the config has no
        // effect in this process.
        final boolean screenAlwaysOn = "1".equals(TrackSdkConfig.getInstance().get("screen_always_on"));
        LogUtils.i("screenAlwaysOn: " + screenAlwaysOn);
        calllibrary();
        //监听应用生命周期
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                UMengPushImpl.getInstance().onCreate();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The flag is added again on each resume; an activity with no window returns early
                // and also skips the Toutiao and Kuaishou resume calls.
                if (screenAlwaysOn) {
                    Window window = activity.getWindow();
                    if (window == null) {
                        LogUtils.i("activity no window " + activity);
                        return;
                    }
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                mToutiaoImpl.onResume(activity);
                KuaishouImpl.getInstance().onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Pairs with the onResume calls above for each activity.
                mToutiaoImpl.onPause(activity);
                KuaishouImpl.getInstance().onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * If com.braletor.call.JKApplication exists, nothing is invoked and null is returned.
     * Otherwise the call goes to the JKSDKPlugin method with that name. Errors are logged and give
     * null. synchronized guards the lazy creation of the cached class and instance.
     */
    private synchronized Object reflect(String function, Class[] luggage, Object... intel) {
        LogUtils.i("App--reflect--" + function);
        Class CJApp = null;
        try {
            // When the class is absent, forName throws and is caught, leaving CJApp null so the
            // plugin branch runs.
            CJApp = Class.forName("com.braletor.call.JKApplication");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Object result = null;
        if (CJApp != null) {
            LogUtils.i("found JKApplication");
        } else {
            try {
                //noinspection JavaReflectionMemberAccess
                if (null == sJKSDKPluginClass) {
                    sJKSDKPluginClass = Class.forName(COM_BRALETOR_CALL_JKSDKPLUGIN);
                }
                if (null == sJKSDKPluginObject) {
                    // newInstance needs an accessible no-argument constructor on the plugin class.
                    sJKSDKPluginObject = sJKSDKPluginClass.newInstance();
                }
                // getDeclaredMethod matches the exact parameter types and ignores inherited
                // methods, so the plugin must itself declare the method with an Application
                // parameter.
                Method mm = sJKSDKPluginClass.getDeclaredMethod(function, luggage);
                mm.setAccessible(true);
                result = mm.invoke(sJKSDKPluginObject, intel);
            } catch (Exception e) {
                e.printStackTrace();
                // For a method that threw, getCause holds the plugin's own exception, because
                // invoke wraps it.
                LogUtils.i(function + " error : " + e.getCause());
            }
        }

        return result;
    }

    private void calllibrary() {
        // jk_library holds comma-separated class names, for example "a.B, ,c.D", which calls a.B
        // and c.D once each after trimming and skips the blank entry.
        String libs = TrackSdkConfig.getInstance().get("jk_library");
        if (libs != null) {
            String[] split = libs.split(",");
            for (String lib : split) {
                if (lib != null) {
                    lib = lib.trim();
                    if (!TextUtils.isEmpty(lib)) {
                        try {
                            Class<?> aClass = Class.forName(lib);
                            Method init = aClass.getDeclaredMethod("init", android.app.Application.class);
                            init.setAccessible(true);
                            // The null receiver means init must be static; each library's failure
                            // is logged and the loop moves on to the next one.
                            init.invoke(null, this);
                        } catch (Exception e) {
                            Log.e("UNITYCALL", "LIB ERROR", e);
                        }
                    }
                }
            }
        }

    }


    //启动广告
    private void adInit() {
        // Ads start for any value of open_ad except "1".
        String key = SdkConfig.getInstance().getKey("open_ad");
        if (!"1".equals(key)) {
            try {
                Class<?> jk_ad = Class.forName("com.braletor.ads.AdStarUp");
                // getMethod finds only public methods, and the null receiver in invoke requires
                // the method to be static.
                Method createAdView = jk_ad.getMethod("initApplicatcion", android.app.Application.class);
                createAdView.invoke(null, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
