/*
 * Declares the ad facade that callers reach through one shared instance, with one abstract method
 * per ad format and step. getInstance creates an AdSdkImpl on its first call and returns that same
 * object afterwards. Callers pass an app id and an ADInitCallback to initAd, may preload by
 * position id, and then call a show method. Each show method reports its outcome through the
 * ADCallback passed to it.
 */
package com.game.officialad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.game.officialad.callback.ADCallback;
import com.game.officialad.callback.ADInitCallback;
import com.game.officialad.e.AdSdkImpl;

public abstract class ADSDK {

    /**
     * Public, static and not final, so any code can replace or clear it; getInstance creates a new
     * instance only while it is null.
     */
    public static ADSDK INST;

    /**
     * 获取AdSdk实例
     *
     * @return AdSdk实例
     */
    public static final synchronized ADSDK getInstance() {
        // The synchronized method makes this check and the creation atomic, so two threads making
        // the first call at once still get one instance; writes made straight to INST do not take
        // this lock.
        if (INST == null) {
            INST = new AdSdkImpl();
        }
        return INST;
    }

    /**
     * 初始化
     */
    public abstract void initAd(Context context, String appId, ADInitCallback callback);

    /**
     * 预加载广告
     */
    public abstract void preLoad(Activity activity, String posId);

    /**
     * 展示开屏广告
     */
    public abstract void showSplashAd(Activity activity, String codeId, ADCallback callback);

    /**
     * 展示插屏广告
     */
    public abstract void showInterstitialAd(Activity activity, String codeId, ADCallback callback);

    /**
     * 展示激励视频
     */
    public abstract void showRewardVideoAd(Activity activity, String codeId, ADCallback callback);

    /**
     * 预加载全屏视频
     */
    public abstract void preLoadFullScreenVideoAd(Activity activity, String posId);

    /**
     * 展示全屏视频
     */
    public abstract void showFullScreenVideoAd(Activity activity, String codeId, ADCallback callback);

    /**
     * 展示feed广告
     */
    public abstract void showFeedAd(Activity activity, String posId, ViewGroup container, final int width, final int height, final ADCallback callback);

    /**
     * 展示banner广告
     */
    public abstract void showBannerAd(Activity activity, String posId, final ViewGroup adContainer, final ADCallback callback);

    public abstract void showOpenOrInstallAppDialog();

}
