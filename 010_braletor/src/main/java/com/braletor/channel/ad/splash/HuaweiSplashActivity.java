package com.braletor.channel.ad.splash;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.openalliance.ad.inter.HiAd;
import com.braletor.ads.R;
import com.braletor.ads.config.AdSdkConfig;
import com.ixtenix.talkingtomcandyrun.TrackSdkConfig;
import com.braletor.ads.splash.SplashCommon;
import com.braletor.ads.util.SharedPreferencesUtils;
import com.braletor.ads.util.UiHelper;
import com.braletor.channel.ad.adapter.HuaweiNativeViewFactory;
import com.braletor.channel.ad.util.ExSplashServiceConnection;

/**
 * Splash screen that shows either a native fullscreen ad or a SplashView ad. Every path ends in
 * next(), which opens MainActivity once jumping is allowed.
 */
public class HuaweiSplashActivity extends SplashCommon {
    /**
     * Milliseconds to wait for a SplashView ad before the timeout message fires.
     */
    private static final int AD_TIMEOUT = 3000;

    /* 开屏倒计时的结束消息标志 */
    private static final int MSG_AD_TIMEOUT = 1001;

    /**
     * Handler 开屏消息回调类
     */
    private Handler timeoutHandler =
        new Handler(
            new Handler.Callback() {
                // The timeout leaves only when the window has focus. If the activity is stopped,
                // onStop() has already removed the message.
                @Override
                public boolean handleMessage(Message msg) {
                    /*
                     * 判断activity有没有被用户主动结束
                     * Determine whether the activity is ended by a user
                     */
                    if (hasWindowFocus()) {
                        // 获取不到开屏广告，跳转主页面
                        // If no splash Ad is displayed, go to the main screen
                        next();
                    }
                    return false;
                }
            });

    /**
     * 1 equals ActivityInfo.SCREEN_ORIENTATION_PORTRAIT. It is recomputed in onCreate() and reset
     * to 1 in onConfigurationChanged().
     */
    private int orientation = 1;

    private boolean speedSplashLoadFail = false;

    private boolean isSuccess = false;

    /*原生广告控件，沉浸式开屏广告*/
    private View adViewContainer;

    private NativeAd mNativeAd;

    private NativeAdLoader nativeAdLoader;

    private String isPortrait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AdSdkConfig.init(this);
        TrackSdkConfig.getInstance().init(getApplicationContext());
        isPortrait = TrackSdkConfig.getInstance().get("is_portrait");
        Log.i("LogUtils", "HuaweiSplashActivity--isPortrait: " + isPortrait);
        HwAds.init(this);
        /* 日志开关 */
        /* Log switch */
        HiAd.getInstance(this).initLog(true, Log.INFO);
        final String mSplashId = AdSdkConfig.get("platform_ad_splash_id");
        Log.i("LogUtils", "HuaweiSplashActivity--ad_splash_id: " + mSplashId);
        // With no splash id there is nothing to load. mCanJump is set first so that next() starts
        // MainActivity at once instead of only arming it.
        if (TextUtils.isEmpty(mSplashId)) {
            super.onCreate(savedInstanceState);
            mCanJump = true;
            next();
            return;
        }

        // Window flags are set before setContentView() so the splash layout is drawn fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_splash);
        /*
         * 暂不支持分屏和多屏开屏广告，如果处于其中一种模式，直接进入主页面
         * Currently, splash ads cannot be displayed in split-screen or multi-screen mode.
         * If an application in the split-screen or multi-screen mode, go to the main screen.
         */
        if (isMultiWin()) {
            super.onCreate(savedInstanceState);
            mCanJump = true;
            next();
            return;
        }

        HiAd.getInstance(this).enableUserInfo(true);
        // Forcing portrait here can cause a configuration change. In that case loading is left to
        // onConfigurationChanged().
        if (!TextUtils.isEmpty(isPortrait) && isPortrait.equals("1")) {
            /* Set the screen orientation to portrait */
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        orientation =
            UiHelper.isLandscape(this) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Log.i("LogUtils", "HuaweiSplashActivity--orientation " + orientation);
        super.onCreate(savedInstanceState);
        // A fetch starts here unless is_portrait is "1" on a landscape device: then forcing
        // portrait changes the configuration and the fetch starts in onConfigurationChanged().
        if (TextUtils.isEmpty(isPortrait) || !isPortrait.equals("1") || orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            fetchSplash();
        }
    }

    @Override
    protected void onStart() {
        Log.i("LogUtils", "HuaweiSplashActivity--onStart ");
        super.onStart();
        bindService();
    }

    public void fetchSplash() {
        Log.i("LogUtils", "HuaweiSplashActivity--fetchSplashAd");
        // The native splash is used only when the preference flag is true and a native id is
        // stored. Otherwise the SplashView ad is used.
        boolean useNativeSplash = SharedPreferencesUtils.getSpBoolean(this, "showNativeSplashFirst");
        String splashId = SharedPreferencesUtils.getSpString(this, "nativeSplashId");
        if (useNativeSplash && !TextUtils.isEmpty(splashId)) {
            fetchNativeSplashAd(splashId);
        } else {
            fetchCommonSplashAd();
        }
    }

    private void fetchNativeSplashAd(String nativSplashId) {
        Log.i("LogUtils", "HuaweiSplashActivity--fetchNativeSplashAd");
        findViewById(R.id.native_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.splash_ad_view).setVisibility(View.GONE);
        final FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        /* 全屏模式参数设定 */
        /* Full-screen layout parameters. */
        final FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, nativSplashId);
        builder.setNativeAdLoadedListener(
            new NativeAd.NativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd ad) {
                    /*
                     * 原生广告加载成功的callback需要判空
                     * Check whether the loaded native ad is null.
                     */
                    mNativeAd = ad;
                    // The loaded ad can be null; in that case nothing is added and no jump is
                    // triggered from here.
                    if (mNativeAd != null) {
                        Log.d("LogUtils", "onAdsLoaded, addAd, ad:" + mNativeAd.getTitle());
                        /* 创建开屏样式广告 */
                        /* Create the fullscreen mode ad. */
                        adViewContainer = HuaweiNativeViewFactory.createSplashView(mNativeAd, HuaweiSplashActivity.this, new HuaweiNativeViewFactory.NativeAdCloseListener() {
                            @Override
                            public void onNativeClose() {
                                // Closing the native ad sets mCanJump first so next() leaves
                                // immediately.
                                mCanJump = true;
                                next();
                            }
                        });
                        /* 展示开屏样式广告 */
                        /* Display the fullscreen mode ad. */
                        frameLayout.addView(adViewContainer, params);
                    }
                }
            });
        nativeAdLoader =
            builder.setAdListener(
                    new AdListener() {
                        @Override
                        public void onAdFailed(int i) {
                            /* 原生广告加载失败 */
                            Log.i("LogUtils", "HuaweiSplashActivity--fetchNativeAd-onAdFailed");
                            // mCanJump is not set here. If it is still false, this call only arms
                            // the jump and a later next() performs it.
                            next();
                        }

                        @Override
                        public void onAdLoaded() {
                            /* 广告加载成功 */
                        }
                    })
        .build();
        /* 加载原生广告 */
        /* Load the native ad. */
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    private void fetchCommonSplashAd() {
        Log.i("LogUtils", "HuaweiSplashActivity--fetchCommonSplashAd:" + orientation);
        final String mSplashId = AdSdkConfig.get("platform_ad_splash_id");
        // 广告请求参数
        /* Ad request parameters. */
        AdParam adParam = new AdParam.Builder().build();
        findViewById(R.id.logo).setVisibility(View.VISIBLE);
        SplashView splashView = findViewById(R.id.splash_ad_view);
        splashView.setVisibility(View.VISIBLE);
        /*
         * 设置广告Logo控件
         * Configure an ad logo control.
         */
        splashView.setLogo(findViewById(R.id.logo));
        /*
         * 设置默认广告logo的图片资源id
         * Set an ID for the default ad logo image resource.
         */
        splashView.setLogoResId(R.drawable.icon);
        /*
         * 设置广告媒体名称字符串
         * Set a string for media names.
         */
        splashView.setMediaNameResId(R.string.app_name);
        /* 设置开屏广告点击或展示监听 */
        /* Set a listener for ad clicks or displaying. */
        splashView.setAdDisplayListener(adDisplayListener);
        /*
         * 存在hw_splash_bg资源时设置为广告标语
         * Use the hw_splash_bg drawable as the ad slogan if it exists.
         */
        try {
            final int sloganResId =
                getResources()
                    .getIdentifier("hw_splash_bg", "drawable", getPackageName());
            // getIdentifier() returns 0 when the app has no hw_splash_bg drawable, so the slogan
            // is left unset.
            if (sloganResId != 0) {
                splashView.setSloganResId(sloganResId);
            }
        } catch (Exception e) {
            Log.i("LogUtils", "HuaweiSplashActivity--Exception:" + e.getMessage());
        }
        /*
         * 设置音频焦点类型
         * Set the audio focus type.
         */
        splashView.setAudioFocusType(1);
        splashView.load(mSplashId, orientation, adParam, splashAdLoadListener);
        // 超过指定时间没有获取到广告时直接跳过开屏广告进入主页面
        // End the splash ad display and go to the main screen if retrieving an ad exceeds a specified time.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }

    private SplashView.SplashAdLoadListener splashAdLoadListener =
        new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                Log.i("LogUtils", "HuaweiSplashActivity--onAdLoaded ");
                // After a successful load the timeout is cancelled, so only dismissal or failure
                // calls next().
                isSuccess = true;
                /* 获取到开屏广告，移除超时监听 */
                /* The ad has been successfully loaded. Remove the timeout listener. */
                timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("LogUtils", "HuaweiSplashActivity--onAdFailedToLoad: " + errorCode);
                SharedPreferencesUtils.putSpString(HuaweiSplashActivity.this, "o7_ads_splash_event", "splash-shown-failed");
                /* 获取媒体广告失败，跳转至主页面 */
                /* Failed to load the ad, go to the main screen. */
                next();
            }

            @Override
            public void onAdDismissed() {
                /* 开屏广告结束，跳转至主页面 */
                /* The splash ad has been displayed. Go to the main screen. */
                Log.i("LogUtils", "HuaweiSplashActivity--onAdDismissed ");
                next();
            }
        };

    private SplashAdDisplayListener adDisplayListener =
        new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                Log.i("LogUtils", "HuaweiSplashActivity--onAdShowed ");
                SharedPreferencesUtils.putSpString(HuaweiSplashActivity.this, "o7_ads_splash_event", "splash-shown");
            }

            @Override
            public void onAdClick() {
                Log.i("LogUtils", "HuaweiSplashActivity--onAdClick ");
            }
        };

    /**
     * 跳转主页面
     **/
    @Override
    public void next() {
        // super.next() always runs before the jump check.
        super.next();
        Log.i("LogUtils", "HuaweiSplashActivity--next " + mCanJump);
        // The jump is two-step. When mCanJump is false (for example after onStop()), a call only
        // sets it to true and a later call jumps. Example: the ad is dismissed while in the
        // background, then onRestart() calls next() and MainActivity opens.
        if (mCanJump) {
            Intent intent = new Intent();
            intent.setComponent(
                new ComponentName(getPackageName(), "com.braletor.activity.MainActivity"));
            startActivity(intent);
            finish();
        } else {
            // 本次不跳转，下一次调用时再跳转
            mCanJump = true;
        }
    }

    /**
     * 判断设备是否处于多窗口模式。
     *
     * @return boolean 处于多窗口模式时返回true;反之,返回false.
     */
    private boolean isMultiWin() {
        // isInMultiWindowMode() exists from API 24 (N), so older devices are treated as
        // single-window.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        /* 多窗口模式下直接跳转 */
        /* In multi-window mode, go on directly. */
        if (isMultiWin()) {
            next();
            return;
        }
        // A new ad is requested only when portrait is forced. orientation is reset to portrait (1)
        // for that request.
        if (!TextUtils.isEmpty(isPortrait) && isPortrait.equals("1")) {
            orientation = 1;
            fetchSplash();
        }
    }

    @Override
    protected void onStop() {
        /*
         * 用户如果将App切换到后台，则需要将开屏置为不可跳转状态。
         * When the app is moved to the background, the splash screen must not jump.
         */
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        // Cancelling the timeout and clearing mCanJump means callbacks arriving in the background
        // only arm the jump instead of opening MainActivity.
        mCanJump = false;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        /*
         * 从后台返回时直接跳转主页面
         * When returning from the background, go to the main screen.
         */
        mCanJump = true;
        // Returning from the background goes straight to the main screen, whatever state the ad is
        // in.
        next();
    }

    /**
     * Binds to the HMS exsplash service in com.huawei.hwid on every onStart(). Any exception is
     * logged and reported as false, and onStart() ignores the result.
     */
    private boolean bindService() {
        boolean result = false;
        try {
            serviceConnection = new ExSplashServiceConnection(this);
            Intent intent = new Intent("com.huawei.hms.ads.EXSPLASH_SERVICE");
            intent.setPackage("com.huawei.hwid");
            result = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.d("LogUtils", "bindService error: " + e.toString());
        }
        Log.d("LogUtils", "bindService result: " + result);
        return result;
    }

    private ExSplashServiceConnection serviceConnection;
}
