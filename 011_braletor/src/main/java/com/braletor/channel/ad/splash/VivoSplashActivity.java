/*
 * Shows a vivo splash ad and then launches com.braletor.activity.MainActivity. onCreate
 * initialises the SDK and finds the container. fetchSplashAd builds and loads the ad with a
 * 3-second timeout and the device orientation. The SDK's listener callbacks either place the ad
 * view in the container or move on through next. next uses the inherited mCanJump flag as a
 * two-step gate: a call that finds it false only sets it, and the jump happens on a call that
 * finds it true.
 */
package com.braletor.channel.ad.splash;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.braletor.ads.R;
import com.braletor.ads.config.AdSdkConfig;
import com.braletor.ads.splash.SplashCommon;
import com.braletor.ads.util.SharedPreferencesUtils;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class VivoSplashActivity extends SplashCommon implements UnifiedVivoSplashAdListener {

    private boolean isClicked = false;
    private ViewGroup fragmentContainer;
    private View adViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SDK初始化
        AdSdkConfig.init(this);
        String appId = AdSdkConfig.get("platform_ad_app_id");
        // Uses the same platform_ad_app_id key as the application-level init, here without a
        // result callback.
        VivoAdManager.getInstance().init(getApplication(), appId);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Null if the layout has no view with that id; onAdReady then skips the ad and calls next.
        fragmentContainer = findViewById(R.id.layout_splash_container);
    }

    @Override
    public void fetchSplashAd() {
        Log.i("LogUtils", "VivoSplashActivity--fetchSplashAd");
        fetchCommonSplashAd();
    }

    private void fetchCommonSplashAd() {
        try {
            AdParams.Builder builder = new AdParams.Builder(AdSdkConfig.get("platform_ad_splash_id"));
            builder.setFetchTimeout(3000); // 广告加载超时时间，单位毫秒
            // 根据当前设备的方向进行适配
            builder.setSplashOrientation(getResources().getConfiguration().orientation);

            UnifiedVivoSplashAd mSplashAd = new UnifiedVivoSplashAd(this, this, builder.build());
            // 加载广告
            mSplashAd.loadAd();

            Log.i("LogUtils", "VivoSplashActivity--fetchSplashAd vivo new SplashAd success");
        } catch (Exception e) {
            Log.e("LogUtils", "VivoSplashActivity--fetchSplashAd vivo feetchSplashAd error ", e);
            e.printStackTrace();
            // 如果出现异常，直接进入主窗口
            next();
        }

    }

    @Override
    public void next() {
        super.next();

        Log.i("LogUtils", "VivoSplashActivity--next, canJump:" + mCanJump);
        // Example: the first next with mCanJump false only flips it to true, and the activity
        // stays. A second call starts MainActivity and finishes this one, so Back does not return
        // to the splash.
        if (mCanJump) {
            Intent intent = new Intent();
            // The target is named by string in this app's package, so renaming that activity
            // breaks the jump at run time rather than at compile time.
            intent.setComponent(new ComponentName(getPackageName(), "com.braletor.activity.MainActivity"));
            startActivity(intent);
            this.finish();
        } else {
            mCanJump = true;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAdShow() {
        Log.i("LogUtils", "VivoSplashActivity--onAdShow");
        // The outcome is stored as a string preference under o7_ads_splash_event, and each later
        // event overwrites it.
        SharedPreferencesUtils.putSpString(this, "o7_ads_splash_event", "splash-shown");
    }

    /**
     * 开屏拉取失败
     */
    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.i("LogUtils", "VivoSplashActivity--onAdFailed:" + vivoAdError.getMsg());
        SharedPreferencesUtils.putSpString(this, "o7_ads_splash_event", "splash-shown-failed");

        // Setting the flag first makes next jump at once instead of only arming the gate.
        mCanJump = true;
        next();
    }

    @Override
    public void onAdReady(View view) {
        Log.i("LogUtils", "VivoSplashActivity--onAdReady:" + view);
        if (fragmentContainer != null) {
            fragmentContainer.removeAllViews();
            fragmentContainer.addView(view);
        } else {
            Log.i("LogUtils", "VivoSplashActivity--fragmentContainer is null" + view);
            next();
        }
    }

    @Override
    public void onAdClick() {
        Log.i("LogUtils", "VivoSplashActivity--onADClicked");
        isClicked = true;
    }

    @Override
    public void onAdSkip() {
        Log.i("LogUtils", "VivoSplashActivity--onAdSkip");
        // Clearing and nulling the container means a later onAdReady goes straight to next instead
        // of adding a view.
        if (fragmentContainer != null) {
            fragmentContainer.removeAllViews();
            fragmentContainer = null;
        }

        mCanJump = true;
        next();
    }

    @Override
    public void onAdTimeOver() {
        Log.i("LogUtils", "VivoSplashActivity--onAdTimeOver");
        if (fragmentContainer != null) {
            fragmentContainer.removeAllViews();
            fragmentContainer = null;
        }

        mCanJump = true;
        next();
    }
}
