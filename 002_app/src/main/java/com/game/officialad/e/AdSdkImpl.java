/*
 * Implements the ADSDK entry points by recording the calling activity and then forwarding each
 * call, arguments unchanged, to the AdDisplayManager singleton. initAd must run first. It stores
 * the application context and medium code in AdSettings, builds the primary and fallback server
 * URLs in ApiUrls from two string resources, and then starts AdDisplayManager. The remembered
 * activity is read only by showOpenOrInstallAppDialog, which also needs AdSettings to report
 * itself loaded.
 */
package com.game.officialad.e;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.game.officialad.ADSDK;
import com.game.officialad.R;
import com.game.officialad.c.AdSettings;
import com.game.officialad.callback.ADCallback;
import com.game.officialad.callback.ADInitCallback;
import com.game.officialad.core.CsjAdManager;
import com.game.officialad.f.ApiUrls;

/**
 * The ADSDK that getInstance builds: every call goes to AdDisplayManager, which picks the network
 * from the ad groups that the configuration server gave at init.
 */
public class AdSdkImpl extends ADSDK {
    /**
     * The activity from the most recent preload or show call. It stays null until one of those
     * runs, so showOpenOrInstallAppDialog does nothing before then.
     */
    private Activity lastActivity;

    /**
     * appId is the medium code the configuration server knows this app by. The server addresses
     * are the officialad_api_host settings.
     */
    @Override
    public void initAd(Context context, String appId, ADInitCallback callback) {
        // AdSettings is given the application context rather than the caller's context, and the
        // two host resources are read from it.
        Context app = context.getApplicationContext();
        AdSettings.getInstance().setContext(app);
        AdSettings.getInstance().setMediumCode(appId);
        String host = app.getString(R.string.officialad_api_host);
        String fallback = app.getString(R.string.officialad_api_host_fallback);
        // Each URL is the host string with the endpoint name appended directly, with no separator
        // added. The resource value therefore has to end with its own separator, e.g. a host
        // ending in "/" gives host + "Device" for the device endpoint.
        ApiUrls.mediumApiUrl = host + "V5_Medium";
        ApiUrls.mediumBackupApiUrl = host + "V5_Medium";
        ApiUrls.deviceApiUrl = host + "Device";
        ApiUrls.totalApiUrl = host + "Total";
        // The fallback set mirrors the primary set endpoint for endpoint and differs only in its
        // base host.
        ApiUrls.mediumApiUrlFallback = fallback + "V5_Medium";
        ApiUrls.mediumBackupApiUrlFallback = fallback + "V5_Medium";
        ApiUrls.deviceApiUrlFallback = fallback + "Device";
        ApiUrls.totalApiUrlFallback = fallback + "Total";
        // Called last, once AdSettings and every ApiUrls field are filled, and passed the original
        // context rather than the application one.
        AdDisplayManager.getInstance().init(context, callback);
    }

    @Override
    public void preLoad(Activity activity, String posId) {
        // Each preload and show method records the activity before forwarding, so lastActivity
        // always tracks the latest ad call.
        lastActivity = activity;
        AdDisplayManager.getInstance().playRewardVideo(activity, posId);
    }

    @Override
    public void showSplashAd(Activity activity, String codeId, ADCallback callback) {
        lastActivity = activity;
        AdDisplayManager.getInstance().showSplashAd(activity, codeId, callback);
    }

    @Override
    public void showInterstitialAd(Activity activity, String codeId, ADCallback callback) {
        lastActivity = activity;
        AdDisplayManager.getInstance().showInterstitialAd(activity, codeId, callback);
    }

    @Override
    public void showRewardVideoAd(Activity activity, String codeId, ADCallback callback) {
        lastActivity = activity;
        AdDisplayManager.getInstance().showRewardVideoAd(activity, codeId, callback);
    }

    @Override
    public void preLoadFullScreenVideoAd(Activity activity, String posId) {
        lastActivity = activity;
        AdDisplayManager.getInstance().playFullScreenVideo(activity, posId);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, String codeId, ADCallback callback) {
        lastActivity = activity;
        AdDisplayManager.getInstance().showFullScreenVideoAd(activity, codeId, callback);
    }

    @Override
    public void showFeedAd(Activity activity, String posId, ViewGroup container, int width, int height, ADCallback callback) {
        lastActivity = activity;
        AdDisplayManager.getInstance().showFeedAd(activity, posId, container, width, height, callback);
    }

    @Override
    public void showBannerAd(Activity activity, String posId, ViewGroup adContainer, ADCallback callback) {
        lastActivity = activity;
        AdDisplayManager.getInstance().showBannerAd(activity, posId, adContainer, callback);
    }

    /**
     * Asks the CSJ SDK to offer the ad apps it downloaded but that are not opened or installed yet,
     * over the last activity an ad was shown on.
     */
    @Override
    public void showOpenOrInstallAppDialog() {
        // Both a remembered activity and the AdSettings loaded flag are required; otherwise the
        // call does nothing.
        if (lastActivity != null && AdSettings.getInstance().isLoaded()) {
            CsjAdManager.get().tryShowInstallDialogWhenExit(lastActivity, null);
        }
    }
}
