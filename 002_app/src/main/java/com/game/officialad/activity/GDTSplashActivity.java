/*
 * Shows a full-screen splash ad from the ad SDK inside a layout container and reports the SDK's
 * events to a static callback that start stores before launching the activity. onCreate inflates
 * the layout by resource name and calls fetchSplashAd on both API branches; the SDK listener then
 * drives the rest. When the ad is dismissed, the resumed flag, kept by onResume, onPause and
 * finishOrResume, decides whether to finish now or on the next onResume. When loading fails,
 * finishing is delayed so the page stays up at least minDisplayTime milliseconds from the fetch
 * start.
 */
package com.game.officialad.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTSplashActivity extends Activity {
    public static final String TAG = "GDTSplashActivity";
    /**
     * Shared by all instances; start sets it before the intent is sent, and every listener event
     * reads it through getCallback.
     */
    public static ADCallback callback;

    public ViewGroup container;
    public SplashAD splashAD;
    /**
     * Set at each fetch and read in onNoAD to measure how long loading took.
     */
    public long startTime = 0;
    /**
     * Minimum on-screen time in milliseconds for the failure path only; the dismissal path does
     * not use it.
     */
    public int minDisplayTime = 500;
    public boolean resumed = false;
    public Handler handler = new Handler(Looper.getMainLooper());

    public static ADCallback getCallback(){
        return callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and container are looked up by name at runtime, so the resources must exist under
        // these exact names in the host package.
        setContentView(getResources().getIdentifier("gdtad_splash", "layout", getPackageName()));
        container = (ViewGroup) findViewById(getResources().getIdentifier("splash_container","id",getPackageName()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            loadSplash();
        } else {
            fetchSplashAd(this, container, AdConfig.platformOneSplashCode, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the delayed finish posted by onNoAD so it cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these key codes keeps the back key from closing the splash before the ad ends.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the activity as backgrounded so a dismissal that arrives now defers finishing to
        // the next onResume.
        this.resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fetchSplashAd(this, container, AdConfig.platformOneSplashCode, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first onResume the flag is still false, so nothing happens; only a return from
        // the background with the flag set triggers finishOrResume, which then finishes.
        if (resumed) {
            this.finishOrResume();
        }
        this.resumed = true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void loadSplash() {
        this.fetchSplashAd(this, container, AdConfig.platformOneSplashCode, 0);
    }

    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Two-step handshake: if dismissal comes while in the foreground the flag is true and it
     * finishes at once; if it comes while paused it sets the flag so the following onResume
     * finishes instead.
     */
    private void finishOrResume() {
        if (resumed) {
            this.finish();
        } else {
            this.resumed = true;
        }
    }

    /**
     * 拉取开屏广告。
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param position_id   广告ID
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAd(Activity activity, ViewGroup adContainer, String position_id, int fetchDelay) {
        startTime = System.currentTimeMillis();
        // The anonymous listener reaches activity state through the static accessors at the end of
        // the class.
        splashAD = new SplashAD(activity, position_id, new SplashADListener() {
            @Override
            public void onADPresent() {
                getCallback().onAdShown();
                Log.i(TAG, "SplashADPresent");
            }

            @Override
            public void onADClicked() {
                getCallback().onAdClicked();
                Log.i(TAG, "SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
            }

            /**
             * 倒计时回调，返回广告还将被展示的剩余时间。
             *
             * @param millisUntilFinished 剩余毫秒数
             */
            @Override
            public void onADTick(long millisUntilFinished) {
                Log.i(TAG, "SplashADTick " + millisUntilFinished + "ms");
            }

            @Override
            public void onADDismissed() {
                getCallback().onAdCompleted();
                Log.i(TAG, "SplashADDismissed");
                finishIfResumed(GDTSplashActivity.this);
            }

            @Override
            public void onNoAD(AdError error) {
                Log.i(TAG, String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                        error.getErrorCode(), error.getErrorMsg()));
                getCallback().onAdError(error.getErrorCode(), error.getErrorMsg());
                /* 如果加载广告失败，则直接跳转 */
                long alreadyDelayMills = System.currentTimeMillis() - getStartTime(GDTSplashActivity.this);//从广告开始加载到加载失败的总耗时
                // For example, with minDisplayTime 500, a failure after 200 ms posts finish after
                // 300 ms, while a failure after 700 ms posts it with 0 ms delay.
                long shouldDelayMills = alreadyDelayMills > getMinDisplayTime(GDTSplashActivity.this) ? 0L : getMinDisplayTime(GDTSplashActivity.this) - alreadyDelayMills;  //根据设置的minDisplayTime，计算开屏页还应该持续的时间
                getHandler(GDTSplashActivity.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GDTSplashActivity.this.finish();
                    }
                }, shouldDelayMills);
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "SplashADExposure");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                getCallback().onAdLoadSuccess();
                Log.i(TAG, "SplashADFetch expireTimestamp: " + expireTimestamp
                        + ", eCPMLevel = " + splashAD.getECPMLevel()
                );
            }
        }, fetchDelay);
        // Fetching and showing start together; results arrive later through the listener above.
        splashAD.fetchAndShowIn(adContainer);
    }

    public static void start(Context context,ADCallback callback){
        GDTSplashActivity.callback = callback;
        Intent intent  = new Intent(context,GDTSplashActivity.class);
        // NEW_TASK lets a non-activity context, such as the application context, start this
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void finishIfResumed(GDTSplashActivity gdtSplashActivity) {
        gdtSplashActivity.finishOrResume();
    }

    public static long getStartTime(GDTSplashActivity gdtSplashActivity) {
        return gdtSplashActivity.startTime;
    }

    public static int getMinDisplayTime(GDTSplashActivity gdtSplashActivity) {
        return gdtSplashActivity.minDisplayTime;
    }

    public static Handler getHandler(GDTSplashActivity gdtSplashActivity) {
        return gdtSplashActivity.handler;
    }

    public static SplashAD getSplashAD(GDTSplashActivity gdtSplashActivity) {
        return gdtSplashActivity.splashAD;
    }
}
