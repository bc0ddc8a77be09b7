/*
 * Routes the game's ad requests to format-specific managers and initialises the TTAdSdk. Callers
 * get the shared object from getInstance and call initSdk with the app id. After that they call
 * the show and load methods, which pick a manager from the numeric adType and pass the activity
 * and ADCallback through unchanged. getAdNative builds a TTAdNative on first use and keeps it in a
 * field for reuse.
 */
package com.game.officialad.e;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.game.officialad.activity.CSJSplashActivity;
import com.game.officialad.activity.CsjBannerExpressAd;
import com.game.officialad.activity.CsjBannerNativeAd;
import com.game.officialad.activity.ExpressBannerManager;
import com.game.officialad.activity.FullScreenVideoManager;
import com.game.officialad.activity.InterstitialAdManager;
import com.game.officialad.activity.NativeBannerManager;
import com.game.officialad.activity.RewardVideoAd;
import com.game.officialad.activity.RewardVideoManager;
import com.game.officialad.callback.ADCallback;
import com.game.officialad.callback.ADInitCallback;
import com.game.officialad.utils.AppUtils;

public class AdManager {
    public static AdManager instance = null;
    /**
     * Null until getAdNative first runs; it is built from the first activity passed in and reused
     * for every later activity.
     */
    public TTAdNative adNative;

    /**
     * Created lazily on first call without locking; each later call returns the same object.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showInterstitial(Activity activity) {
        RewardVideoAd.getInstance().preload(activity);
    }

    public void loadInterstitial(Activity activity,int adType, final ADCallback callback) {
        RewardVideoAd.getInstance().showAd(activity,adType, callback);
    }

    public void showSplashAd(Activity activity,int adType, final ADCallback callback) {
        CSJSplashActivity.launch(activity, adType, callback);
    }

    /**
     * Only adType 12 goes to RewardVideoManager; any other value, for example 8, is handled by
     * InterstitialAdManager.
     */
    public void showRewardAd(Activity activity, int adType, final ADCallback callback) {
        if (adType == 12) {
            RewardVideoManager.getInstance().showAd(activity, adType, callback);
        } else {
            InterstitialAdManager.getInstance().showAd(activity, adType, callback);
        }
    }

    public void showBanner(Activity activity) {
        FullScreenVideoManager.getInstance().preload(activity);
    }

    /**
     * The SDK is given the application context rather than the caller's context. The result is
     * reported through the supplied callback on both paths, so callback must not be null.
     */
    public void initSdk(Context context, String appId, final ADInitCallback callback) {
        // 创建TTAdConfig.Builder()传递参数App ID、App Name、是否显示通知栏等。
        TTAdSdk.init(context.getApplicationContext(),
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName(AppUtils.getAppName(context))
                        .titleBarTheme(1) //落地页主题
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .supportMultiProcess(false) //是否支持多进程，true支持
                        .directDownloadNetworkType(4, 3, 2, 5, 1)
                        .debug(false)
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int code, String msg) {
                        // The numeric error code is only printed; the callback receives just the
                        // message text.
                        System.out.println("csj init fail" + code + msg);
                        callback.onAdError(msg);
                    }
                    @Override
                    public void success() {
                        System.out.println("csj init success");
                        callback.onAdSuccess();
                    }
                });
    }

    public void loadDrawAd(Activity activity ,int adType, final ADCallback callback) {
        FullScreenVideoManager.getInstance().showAd(activity,adType, callback);
    }

    /**
     * adType 10 takes the native banner path and is the only branch that receives adSize; for
     * every other type adSize is ignored.
     */
    public void loadBannerAd(Activity activity,int adType, ViewGroup bannerContainer, int adSize, ADCallback callback) {
        if (adType == 10) {
            CsjBannerNativeAd.getInstance().loadBannerAd(activity, adType, bannerContainer, adSize, callback);
        } else {
            CsjBannerExpressAd.getInstance().loadBannerAd(activity, adType, bannerContainer, callback);
        }
    }

    /**
     * adType 5 gets an express banner sized by adWidth and adHeight; any other type goes to
     * NativeBannerManager, and the two sizes are dropped.
     */
    public void loadExpressAd(Activity activity, int adType, ViewGroup bannerContainer, int adWidth, int adHeight, ADCallback callback) {
        if (adType == 5) {
            ExpressBannerManager.getInstance().loadAd(activity, adType, bannerContainer, adWidth, adHeight, callback);
        } else {
            NativeBannerManager.getInstance().loadAd(activity, adType, bannerContainer, callback);
        }
    }

    /**
     * The activity is used only when the loader is first created; later calls return the cached
     * loader whatever activity they pass.
     */
    public TTAdNative getAdNative(Activity activity) {
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative(activity);
        }
        return adNative;
    }
}
