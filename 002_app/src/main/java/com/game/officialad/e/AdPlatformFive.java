/*
 * Forwards the game's ad requests to singleton managers built on the KsAdSDK library, one manager
 * per ad format. initSdk sets up the SDK with an app id. Each show or preload method passes its
 * activity, and any callback, to the matching manager. Results reach the caller only through the
 * ADCallback it passes in. The class keeps no state besides its lazily created shared instance,
 * and no method checks that initSdk has run.
 */
package com.game.officialad.e;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.game.officialad.activity.KSSplashActivity;
import com.game.officialad.activity.NativeAdHelper;
import com.game.officialad.activity.KSInterstitialAdManager;
import com.game.officialad.activity.KSFullScreenVideoManager;
import com.game.officialad.activity.NativeFeedAdManager;
import com.game.officialad.activity.RewardVideoAdManager;
import com.game.officialad.callback.ADCallback;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public class AdPlatformFive {
  /**
   * Null until the first getInstance call creates it.
   */
  public static AdPlatformFive instance;

  /**
   * Returns the one shared facade, creating it on the first call.
   */
  public static AdPlatformFive getInstance() {
    if (instance == null) {
      instance = new AdPlatformFive();
    }
    return instance;
  }

  public void showRewardAd(Activity activity, int positionId, ADCallback adCallback) {
    KSFullScreenVideoManager.getInstance().show(activity, positionId, adCallback);
  }

  public void showSplashAd(Activity activity, int positionId, ADCallback adCallback) {
    KSSplashActivity.launch(activity, adCallback);
  }

  public void preloadInterstitialAd(Activity activity) {
    KSInterstitialAdManager.getInstance().preload(activity, true);
  }

  /**
   * Builds the SDK config from the given app id, with notifications and debug mode turned on, and
   * then starts KsAdSDK with the given context.
   */
  public void initSdk(Context context, String appId) {
    SdkConfig config = new SdkConfig.Builder()
            .appId(appId)
            .showNotification(true)
            .debug(true)
            .build();
    KsAdSDK.init(context, config);
  }

  public void showFullScreenAd(Activity activity, ADCallback adCallback) {
    RewardVideoAdManager.getInstance().loadAd(activity, adCallback);
  }

  public void preloadFullScreenAd(Activity activity) {
    RewardVideoAdManager.getInstance().requestAd(activity, true);
  }

  public void showInterstitialAd(Activity activity, int positionId, ADCallback adCallback) {
    KSInterstitialAdManager.getInstance().show(activity, positionId, adCallback);
  }

  public void showBannerAd(Activity activity, int positionId, ViewGroup container, int style, ADCallback adCallback) {
    // Position id, container and style go to the native ad helper, which loads the ad for that
    // container and reports through adCallback.
    NativeAdHelper.getInstance().loadAd(activity, positionId, container, style, adCallback);
  }

  public void showFeedAd(Activity activity, int positionId, ViewGroup container, int layoutId, int style, ADCallback adCallback) {
    NativeFeedAdManager.getInstance().loadAd(activity, container, adCallback);
  }
}
