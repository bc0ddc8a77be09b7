/*
 * Platform one (GDT): starts the GDT SDK with the application context and hands each show or
 * preload to the GDT singleton for that format. Banners and feeds pick their layer from the
 * position type. Every other format goes to a single layer with no branching. The class holds no
 * state beyond its own instance.
 */
package com.game.officialad.e;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.game.officialad.activity.BannerAd;
import com.game.officialad.activity.FullScreenVideoAd;
import com.game.officialad.activity.GDTSplashActivity;
import com.game.officialad.activity.InterstitialAd;
import com.game.officialad.activity.NativeBannerAd;
import com.game.officialad.activity.NativeExpressFeedAdManager;
import com.game.officialad.activity.RewardVideoHelper;
import com.game.officialad.activity.UnifiedFeedAdManager;
import com.game.officialad.callback.ADCallback;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * Platform one (GDT): starts its SDK and hands each ad type to its GDT layer. As for platform two,
 * position type 10 takes the native banner and 5 the express feed.
 */
public class AdPlatformOne {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static AdPlatformOne instance;

    public static AdPlatformOne getInstance() {
        if (instance == null) {
            instance = new AdPlatformOne();
        }
        return instance;
    }

    public void initSdk(Context context, String appId) {
        // The SDK receives the application context, not the context that was passed in, even when
        // the caller passes an activity.
        GDTAdSdk.init(context.getApplicationContext(), appId);
    }

    public void showSplashAd(Activity activity, int positionType, ADCallback callback) {
        GDTSplashActivity.start(activity, callback);
    }

    public void showRewardVideoAd(Activity activity, ADCallback callback) {
        RewardVideoHelper.getInstance().show(activity, callback);
    }

    public void preloadRewardVideo(Activity activity) {
        RewardVideoHelper.getInstance().preload(activity);
    }

    public void showFullScreenVideoAd(Activity activity, int positionType, ADCallback callback) {
        FullScreenVideoAd.getInstance().showAd(activity, positionType, callback);
    }

    public void preloadFullScreenVideo(Activity activity) {
        FullScreenVideoAd.getInstance().preload(activity);
    }

    public void showInterstitialAd(Activity activity, int positionType, ADCallback callback) {
        InterstitialAd.getInstance().loadAd(activity, positionType, callback);
    }

    public void showBannerAd(Activity activity, int positionType, ViewGroup container, int showClose, ADCallback callback) {
        // Position type 10 goes to NativeBannerAd, together with the showClose flag. Any other
        // type, for example 3, goes to BannerAd, which receives the position type but not
        // showClose.
        if (positionType == 10) {
            NativeBannerAd.getInstance().loadAd(activity, container, showClose, callback);
        } else {
            BannerAd.getInstance().loadBanner(activity, positionType, container, callback);
        }
    }

    public void showFeedAd(Activity activity, int positionType, ViewGroup container, int width, int height, ADCallback callback) {
        // Position type 5 goes to NativeExpressFeedAdManager. Any other type goes to
        // UnifiedFeedAdManager. Neither branch receives the width or height.
        if (positionType == 5) {
            NativeExpressFeedAdManager.getInstance().load(activity, container, callback);
        } else {
            UnifiedFeedAdManager.getInstance().loadAd(activity, container, callback);
        }
    }
}
