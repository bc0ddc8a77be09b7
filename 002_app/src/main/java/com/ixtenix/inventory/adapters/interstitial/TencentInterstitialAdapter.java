/*
 * Adapts a Tencent UnifiedInterstitialAD to the app's interstitial adapter interface and serves as
 * both its ad listener and its media listener. setup creates the SDK object once. load stores the
 * callback, clears the ready flag and requests an ad. onADReceive sets isCanshow, and show plays
 * the ad only while that flag is set and the SDK reports the ad valid. Showing and closing also
 * post numeric events on the shared EventBus, while video and render callbacks are only logged.
 */
package com.ixtenix.inventory.adapters.interstitial;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import com.braletor.engine_common.event.EventBus;
import ads.adapter.AdAdapterCallback;
import ads.adapter.InterstitialAdapter;
import ads.adapter.error.AdLoadError;
import ads.adapter.error.AdErrorCode;
import app.provider.ProviderRegistry;

import java.util.Map;

public class TencentInterstitialAdapter implements InterstitialAdapter, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    public final String TAG = "JKMAO_AD_INTERSTITIAL_" + TencentInterstitialAdapter.class.getSimpleName();

    public UnifiedInterstitialAD unifiedInterstitialAD;

    public Map<String, String> placements;

    public AdAdapterCallback adProviderProxyCallback;

    /**
     * Set only by onADReceive and cleared by load, show and clean, so one received ad can be shown
     * at most once.
     */
    public boolean isCanshow = false;


    public TencentInterstitialAdapter(Map<String, String> placements, Map<String, Object> payload) {
        this.placements = placements;
        Log.d(TAG, "construct TencentInterstitial  adapter:" + this.getPlacementId());
    }

    private String getAppId() {
        return placements.get("appId");
    }

    private String getPlacementId() {
        return placements.get("placement");
    }

    @Override
    public void setup(Activity activity) {
        Log.d(TAG, "TencentInterstitial  setup");
        if (unifiedInterstitialAD == null) {
            // Created only while the field is null; later setup calls keep the existing object
            // until clean nulls it.
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, getPlacementId(), this);
            unifiedInterstitialAD.setMediaListener(this);
            unifiedInterstitialAD.setVideoPlayPolicy(1);
        }
    }

    @Override
    public void load(Activity activity, AdAdapterCallback proxyCallback) {
        this.adProviderProxyCallback = proxyCallback;
        isCanshow = false;
        // ECPM values are read before loadAD and only logged; load dereferences the SDK object
        // directly, so setup must have run first.
        String ecpmLevel = unifiedInterstitialAD.getECPMLevel();
        int ecpm = unifiedInterstitialAD.getECPM();
        Log.d(TAG, "TencentInterstitial load Action  ECPMLevel:" + ecpmLevel + " ECPM:" + ecpm);
        unifiedInterstitialAD.loadAD();
    }

    @Override
    public void show(Activity activity) {
        Log.d(TAG, "show TencentInterstitial");
        // Both the flag from onADReceive and the SDK's own validity check must hold before
        // showing.
        if (isCanshow && unifiedInterstitialAD.isValid()) {
            unifiedInterstitialAD.show();
            // Clearing the flag right after showing means a second show without a new load and
            // receive only logs the failure.
            isCanshow = false;
            if (adProviderProxyCallback != null) {
                adProviderProxyCallback.onAdExposed();
            }
            // dispatch the interstitial shown event
            ProviderRegistry.getInstance();
            EventBus.getInstance().postEvent(96752, null);
        }else {
            Log.d(TAG, "展示插屏失败，无效广告");
        }
    }

    @Override
    public void clean() {
        // After clean the field is null, so load needs another setup before it can run.
        isCanshow = false;
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.destroy();
            unifiedInterstitialAD = null;
        }
    }

    @Override
    public void onADReceive() {
        Log.d(TAG, "TencentInterstitial  onADReceive 插屏广告加载完毕，此回调后才可以调用 show 方法");
        // The only place the ad becomes showable.
        isCanshow = true;
        if (adProviderProxyCallback != null) {
            adProviderProxyCallback.onAdLoaded();
        }
    }

    @Override
    public void onVideoCached() {
        Log.d(TAG, "TencentInterstitial  onVideoCached 插屏半屏视频广告，视频素材下载完成");
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d(TAG, "TencentInterstitial  onNoAD -code:" + adError.getErrorCode() + " -message:" + adError.getErrorMsg());
        if (adProviderProxyCallback != null) {
            // load already cleared isCanshow, so after no fill show will refuse.
            adProviderProxyCallback.onAdLoadFailed(new AdLoadError(AdErrorCode.OTHER, adError.getErrorMsg()));
        }
    }

    @Override
    public void onADOpened() {
        Log.d(TAG, "TencentInterstitial  onADOpened");
        if (adProviderProxyCallback != null) {
            // onADOpened, not onADExposure, drives onAdShown; exposure itself is reported by show.
            adProviderProxyCallback.onAdShown();
        }

    }

    @Override
    public void onADExposure() {
        Log.d(TAG, "TencentInterstitial  onADExposure");
    }

    @Override
    public void onADClicked() {
        Log.d(TAG, "TencentInterstitial  onADClicked");
        if (adProviderProxyCallback != null) {
            adProviderProxyCallback.onAdClicked();
        }
    }

    @Override
    public void onADLeftApplication() {
        Log.d(TAG, "TencentInterstitial  onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        Log.d(TAG, "TencentInterstitial  AdClose ");
        // The SDK object is destroyed but the field keeps its reference, so setup will not create
        // a new one until clean nulls it.
        unifiedInterstitialAD.destroy();

        if (adProviderProxyCallback != null) {
            adProviderProxyCallback.onAdClosed();
        }
        // dispatch the interstitial closed event
        ProviderRegistry.getInstance();
        // Posted after onAdClosed has been forwarded, with a null payload.
        EventBus.getInstance().postEvent(96753, null);
    }


    @Override
    public void onVideoInit() {
        Log.d(TAG, "TencentInterstitial  onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        Log.d(TAG, "TencentInterstitial  onVideoLoading ");
    }

    @Override
    public void onVideoReady(long l) {
        Log.d(TAG, "TencentInterstitial  onVideoReady ");
    }

    @Override
    public void onVideoStart() {
        Log.d(TAG, "TencentInterstitial  onVideoStart ");
    }

    @Override
    public void onVideoPause() {
        Log.d(TAG, "TencentInterstitial  onVideoPause ");
    }

    @Override
    public void onVideoComplete() {
        Log.d(TAG, "TencentInterstitial  onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        // Video errors are only logged; no load or show failure reaches the callback.
        Log.d(TAG, "TencentInterstitial  onAdFailed  -code:" + adError.getErrorCode() + "-message:" + adError.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        Log.d(TAG, "TencentInterstitial  onVideoPageOpen ");
    }

    @Override
    public void onVideoPageClose() {
        Log.d(TAG, "TencentInterstitial  onVideoPageClose ");
    }

    @Override
    public void onRenderSuccess() {
        // Render results are only logged and do not change isCanshow.
        Log.d(TAG, "TencentInterstitial  onRenderSuccess ");

    }

    @Override
    public void onRenderFail() {
        Log.d(TAG, "TencentInterstitial  onRenderFail ");
    }


}
