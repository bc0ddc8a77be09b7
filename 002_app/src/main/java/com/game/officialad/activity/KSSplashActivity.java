/*
 * Full-screen activity that loads one splash ad from the Kuaishou ad SDK, shows it, and closes
 * when the ad ends, is skipped or fails. launch stores the ADCallback in a static field and starts
 * the activity. onCreate shows the empty placeholder and requests the ad, and a loaded ad's view
 * replaces the placeholder in the ad container. Each close goes through closeOrDefer: while paused
 * it only sets closeOnResume, and onResume completes the close later. Load and display events are
 * forwarded to the callback and printed with logTip.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.game.officialad.R;
import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

public class KSSplashActivity extends Activity {
    public static final String TAG = "KSSplashActivity";
    /**
     * emptyContainer is the placeholder shown until the ad starts displaying, and adContainer
     * receives the ad view.
     */
    public ViewGroup emptyContainer;
    public ViewGroup adContainer;

    /**
     * paused tracks the pause state between onPause and onResume. closeOnResume records that a
     * close must happen on the next resume.
     */
    public boolean paused;
    public boolean closeOnResume;

    /**
     * Set by launch before the activity starts. The listeners read it through getCallback, so the
     * latest launch call's callback is used.
     */
    public static ADCallback callback;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is looked up by name in this package, while the two containers come from the
        // generated R ids.
        setContentView(getResources().getIdentifier("ksad_activity_splash_screen", "layout", getPackageName()));

        emptyContainer = findViewById(R.id.splash_ad_empty);
        adContainer = findViewById(R.id.splash_ad_container);
        emptyContainer.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.GONE);
        loadSplashAd();
    }

    /**
     * Consumes the back and home key codes so they do not close the splash screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // 排除按下返回键和Home键
            return true;

        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onPause() {

        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Completes a close that was requested while paused, or one flagged by a click.
        if (closeOnResume) {
            closeOrDefer();
        }
    }

    public static ADCallback getCallback() {
        return callback;
    }

    public static void closeSplash (KSSplashActivity activity) {
        activity.closeOrDefer();
    }
    /**
     * While paused, the close is only recorded and runs on the next onResume. Otherwise the
     * activity finishes and onAdClose is reported.
     */
    private void closeOrDefer() {
        if (paused) {
            closeOnResume  = true;
        } else {
            finish();
            callback.onAdClose();
        }
    }

    public void loadSplashAd() {
        // The splash code is parsed with Long.valueOf, so a non-numeric value throws
        // NumberFormatException. The mini window is turned off.
        KsScene scene = new KsScene.Builder(Long.valueOf(AdConfig.platformFiveSplashCode)).needShowMiniWindow(false).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A load error puts the placeholder back, reports the failure and closes the
                // screen.
                getAdContainer(KSSplashActivity.this).setVisibility(View.GONE);
                getEmptyContainer(KSSplashActivity.this).setVisibility(View.VISIBLE);
                getCallback().onAdLoadFail(errorCode,errorMsg);
                logTip("开屏广告请求失败" + errorCode + errorMsg);
                closeSplash(KSSplashActivity.this);
            }
            @Override
            public void onRequestResult(int adNumber) {
                logTip("开屏广告广告填充" + adNumber);
            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd splashScreenAd) {
                // On load, the ad container becomes visible, success is reported and the ad view
                // is built.
                getAdContainer(KSSplashActivity.this).setVisibility(View.VISIBLE);
                getCallback().onAdLoadSuccess();
                logTip("开始数据返回成功");
                showAd(KSSplashActivity.this, splashScreenAd);

            }
        });
    }

    public static ViewGroup getEmptyContainer(KSSplashActivity activity){
        return activity.emptyContainer;
    }
    public static ViewGroup getAdContainer(KSSplashActivity activity){
        return activity.adContainer;
    }
    /**
     * Static setter used by the ad listener. It returns the value just stored.
     */
    public static boolean setCloseOnResume(KSSplashActivity activity,boolean value){
        activity.closeOnResume = value;
        return activity.closeOnResume;
    }

    public static void showAd(KSSplashActivity activity, KsSplashScreenAd ad){
        activity.renderAd(ad);
    }

    private void renderAd(KsSplashScreenAd splashScreenAd) {
        View splashView = splashScreenAd.getView(this, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                logTip("开屏广告点击");
                // A click flags closeOnResume, so when the user comes back from wherever the click
                // led, onResume closes the splash.
                setCloseOnResume(KSSplashActivity.this,true);
                getCallback().onAdClicked();
            }
            @Override
            public void onAdShowError(int code, String extra) {
                logTip("开屏广告显示错误 " + code + " extra " + extra);
                getCallback().onAdError(code,extra);
                closeSplash(KSSplashActivity.this);
            }

            @Override
            public void onAdShowStart() {
                logTip("开屏广告显示开始");
                getCallback().onAdShown();
                // The placeholder is hidden only once the ad actually starts showing.
                getEmptyContainer(KSSplashActivity.this).setVisibility(View.GONE);
            }

            @Override
            public void onAdShowEnd() {
                logTip("开屏广告显示结束");
                closeSplash(KSSplashActivity.this);
            }

            @Override
            public void onSkippedAd() {
                logTip("用户跳过开屏广告");
                closeSplash(KSSplashActivity.this);
            }

            @Override
            public void onDownloadTipsDialogShow() {
                logTip("开屏广告显示下载合规弹窗");

            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                logTip("开屏广告关闭下载合规弹窗");
            }

            @Override
            public void onDownloadTipsDialogCancel() {
                logTip("开屏广告取消下载合规弹窗");
            }

        });
        // The view is not added if the activity is already finishing, for example after an early
        // close. Otherwise it fills the ad container as its only child.
        if (!this.isFinishing()) {
            ViewGroup container = findViewById(R.id.splash_ad_container);
            container.removeAllViews();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            splashView.setLayoutParams(layoutParams);
            container.addView(splashView);
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
     */
    public static void launch(Context context, ADCallback adCallback) {
        callback = adCallback;
        Intent intent = new Intent(context, KSSplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Tips go to standard output rather than to Logcat.
     */
    public void logTip(String tip) {
        System.out.println("showTips " + tip);
    }

}
