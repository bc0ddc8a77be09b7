/*
 * Shows a full-screen splash ad from the bytedance openadsdk library and forwards its events to a
 * caller-supplied ADCallback. launch stores the callback and ad mode in static fields and starts
 * this activity in a new task. onCreate looks up the layout and container by name, then
 * loadSplashAd builds an AdSlot for the chosen mode and requests the ad with a 3000 ms timeout.
 * The activity finishes through dismiss on load error, empty result, timeout, skip or time-over.
 * It also finishes when the user returns to it from the background.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.game.officialad.callback.ADCallback;
import com.game.officialad.c.AdConfig;
import com.game.officialad.core.CsjAdManager;
import com.game.officialad.utils.ScreenUtils;

public class CSJSplashActivity extends Activity {

    public static final String TAG = "CSJSplashActivity";

    //开屏广告加载超时时间(毫秒)
    public static final int TIMEOUT_MS = 3000;

    public FrameLayout splashContainer;

    //是否已经进入过onStop
    public boolean stopped;

    /**
     * Starts at 1080x1920 and keeps those values if reading the display metrics throws.
     */
    public int screenHeight = 1920;

    public int screenWidth = 1080;

    /**
     * Set only by launch and shared by every instance. The listener calls it with no null check,
     * so the activity must be started through launch, and a later launch replaces the callback of
     * an earlier one.
     */
    public static ADCallback callback;

    /**
     * A value of 9 selects the fixed image-size slot; any other value selects the express-view
     * slot sized to the screen.
     */
    public static int adMode = 9;

    public static ADCallback getCallback() {
        return callback;
    }

    public static FrameLayout getSplashContainer(CSJSplashActivity act) {
        return act.splashContainer;
    }

    private void loadSplashAd() {
        try {
            WindowManager windowManager = getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
            screenHeight = outMetrics.heightPixels;

        } catch (Exception e) {
        }

        //加载开屏广告
        AdSlot adSlot = null;
        // Mode 9 asks for an image of 1080x1920 pixels. The else branch converts the screen size
        // to dp, for example 1080 px at density 3.0 gives 360 dp.
        if (adMode == 9) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(AdConfig.platformTwoSplashCode)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        } else {
            float expressViewWidth = ScreenUtils.getScreenWidth(CSJSplashActivity.this) / getResources().getDisplayMetrics().density;
            float expressViewHeight = ScreenUtils.getScreenHeight(CSJSplashActivity.this) / getResources().getDisplayMetrics().density;
            adSlot = new AdSlot.Builder()
                    .setCodeId(AdConfig.platformTwoSplashCode)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //全屏广告
                    .build();
        }
        // Every result except a successful display ends in dismiss, which closes the splash page.
        CsjAdManager.get()
                .createAdNative(CSJSplashActivity.this)
                .loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        getCallback().onAdError(i, s);
                        CSJSplashActivity.dismiss(CSJSplashActivity.this);
                    }

                    @Override
                    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                        Log.d(TAG, "开屏广告请求成功");
                        if (ttSplashAd == null) {
                            getCallback().onAdError(0, "开屏广告请求成功，广告为空");
                            CSJSplashActivity.dismiss(CSJSplashActivity.this);
                            return;
                        }

                        //获取SplashView
                        View view = ttSplashAd.getSplashView();
                        // Reports an error and closes when there is no view or container, or when
                        // the activity is already finishing. The interaction listener below is
                        // still attached in that case.
                        if (view == null || getSplashContainer(CSJSplashActivity.this) == null || isFinishing()) {
                            getCallback().onAdError(0, "0");
                            CSJSplashActivity.dismiss(CSJSplashActivity.this);
                        } else {
                            getSplashContainer(CSJSplashActivity.this).removeAllViews();
                            //把SplashView 添加到ViewGroup中
                            getSplashContainer(CSJSplashActivity.this).addView(view);
                        }

                        //设置广告互动监听回调
                        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                Log.d(TAG, "onAdClicked");
                                getCallback().onAdClicked();
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                Log.d(TAG, "onAdShow");
                                getCallback().onAdShown();
                            }

                            // A skip and a natural time-over are both reported as onAdCompleted,
                            // so the caller can continue the same way after either.
                            @Override
                            public void onAdSkip() {
                                Log.d(TAG, "onAdSkip");
                                getCallback().onAdCompleted();
                                CSJSplashActivity.dismiss(CSJSplashActivity.this);
                            }

                            @Override
                            public void onAdTimeOver() {
                                Log.d(TAG, "onAdTimeOver");
                                getCallback().onAdCompleted();
                                CSJSplashActivity.dismiss(CSJSplashActivity.this);
                            }
                        });
                    }

                    // A timeout goes to onAdLoadFail rather than onAdError, so the caller can tell
                    // a timeout apart from an SDK error.
                    @Override
                    public void onTimeout() {
                        getCallback().onAdLoadFail(0, "加载超时");
                        CSJSplashActivity.dismiss(CSJSplashActivity.this);
                    }
                }, TIMEOUT_MS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the container id are resolved by name in the app's package at runtime,
        // not through generated R constants.
        setContentView(getResources().getIdentifier("ttad_splash", "layout", getPackageName()));
        splashContainer = (FrameLayout) findViewById(getResources().getIdentifier("splash_container", "id", getPackageName()));
        loadSplashAd();
    }

    @Override
    public void onResume() {
        //从后台返回时关闭开屏页
        if (stopped) {
            removeAndFinish();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    public static void dismiss(CSJSplashActivity act) {
        act.removeAndFinish();
    }

    private void removeAndFinish() {
        splashContainer.removeAllViews();
        finish();
    }

    public static void launch(Context ctx, int adMode, ADCallback callback) {
        CSJSplashActivity.callback = callback;
        CSJSplashActivity.adMode = adMode;
        final Intent intent = new Intent(ctx, CSJSplashActivity.class);
        // Needed because ctx may not be an Activity, and Android requires a new task when starting
        // an activity from any other Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

}
