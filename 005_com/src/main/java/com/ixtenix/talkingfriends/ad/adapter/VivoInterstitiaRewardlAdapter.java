/*
 * Loads and shows Vivo unified interstitial video ads through the ad framework's full-page
 * adapter. setup stores the activity, fetch builds a new ad from the interstitial id with the
 * shared listeners and starts loading, and show plays the last fetched ad. So setup must precede
 * fetch, and fetch must precede show. The two listeners turn Vivo callbacks into base adapter
 * events, using timestamps to tell a failed show from a failed load. Load failures also go to a
 * static failure callback shared by all instances.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bradedex.events.InterstitialEvents;
import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.adapters.FullpageAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7LoadStatus;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class VivoInterstitiaRewardlAdapter extends FullpageAdapter<VivoInterstitiaRewardlAdapter.GridParams> {

    private final String TAG = "LIBADS_" + VivoInterstitiaRewardlAdapter.class.getName();
    private InterstitialAdParams.Builder builder;
    private UnifiedVivoInterstitialAd interstitialAd;
    /**
     * Static and shared by every instance; it is set through setBradedexInterstitialInterface and
     * stays null until then.
     */
    private static Bradedex_OnInterstitialFail bradedexInterstitial;
    private Activity mActivity;
    /**
     * Millisecond timestamps from System.currentTimeMillis, starting at 0; onAdFailed compares
     * them to decide which kind of failure happened.
     */
    private long fetchSucTime, failTime, fetchTime;


    /**
     * This one listener object is reused by every ad created in fetch.
     */
    private UnifiedVivoInterstitialAdListener adListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdReady(boolean video) {
            Log.d(TAG, "onAdReady");
            o7AdReady();
            // The ready time is recorded only here, and onAdFailed uses it to know whether the
            // current fetch had loaded.
            fetchSucTime = System.currentTimeMillis();
        }

        @Override
        public void onAdFailed(VivoAdError adError) {
            Log.d(TAG, "onAdFailed:" + adError.toString());
            failTime = System.currentTimeMillis();
            // A failure after a ready that came after the latest fetch counts as a show failure.
            // With fetchTime 1000, fetchSucTime 1500 and failTime 2000, it calls AdShowFail. If no
            // ready followed the fetch, fetchSucTime is older than fetchTime (or still 0), so it
            // is a load failure.
            if(fetchSucTime>fetchTime&&failTime>fetchSucTime){
                Log.d(TAG,"插屏请求成功，但是展示失败了：");
                AdShowFail();
            }
            else {
                Log.d(TAG, "插屏视频请求失败了：");
                o7AdLoadFailed();
            }
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
            o7AdClicked();
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
            if (!show) {
                show = true;
                o7AdShowSuccess();
            }
        }

        @Override
        public void onAdClose() {
            Log.d(TAG, "onAdClose");
            adClosed();
        }

    };

    /**
     * Reset at every fetch and set once the ad is shown or the video starts playing.
     */
    private boolean show;//是否展示成功

    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart");

        }

        @Override
        public void onVideoPause() {
            Log.i(TAG, "onVideoPause....");

        }

        @Override
        public void onVideoPlay() {
            Log.d(TAG, "onVideoPlay....");
            // o7AdShowSuccess is reported once, by whichever of onAdShow and onVideoPlay comes first.
            if (!show) {
                o7AdShowSuccess();
            }
            show = true;
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Log.d(TAG, "onVideoError:" + vivoAdError.getCode() + "  " + vivoAdError.toString());
            // Video errors are reported as load failures, which also notifies bradedexInterstitial.
            o7AdLoadFailed();
        }

        @Override
        public void onVideoCompletion() {
            Log.d(TAG, "onVideoCompletion");
        }

        @Override
        public void onVideoCached() {
            Log.i(TAG, "onVideoCached....");
        }


    };


    public VivoInterstitiaRewardlAdapter(Context applicationContext, String pid, O7AdType adType) {
        super(applicationContext, pid, adType);
        Log.d(TAG, "construct Vivo InterstitialReward adapter");
    }

    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        mActivity = activity;
        Log.d(TAG, "Setup  InterstitialReward AD provider ");
        InterstitialEvents.Init("vivo");
    }

    @Override
    public void show(Activity activity) {
        Log.d(TAG, "Let's show Vivo InterstitialReward");
        // Plays the ad from the latest fetch; interstitialAd is only created in fetch, so fetch
        // must have run first.
        interstitialAd.showVideoAd(activity);
    }

    @Override
    public void fetch(Activity activity) {
        Log.d(TAG, "Start fetch ViVo InterstitialReward");
        AdParams adParams = new AdParams.Builder(getPlacementId()).build();
        // A new ad object is built on each fetch with the activity stored by setup, not the one
        // passed in, so setup must have run.
        interstitialAd = new UnifiedVivoInterstitialAd(mActivity, adParams, adListener);
        InterstitialEvents.Request();
        interstitialAd.setMediaListener(mediaListener);
        interstitialAd.loadVideoAd();
        // show is cleared and fetchTime taken after loadVideoAd is called. This marks the start of
        // this fetch for the comparison in onAdFailed.
        show = false;
        fetchTime = System.currentTimeMillis();
    }

    private void o7AdLoadFailed() {
        Log.i(TAG, " Interstitial SDK onAdFailed");
        // The external callback, if set, is told false before the base adapter hears of the
        // failure.
        if(bradedexInterstitial!=null){
            bradedexInterstitial.bradedex_OnInterstitialFail(false);
        }
        super.onAdLoadFailed(O7LoadStatus.OTHER);
    }


    private void o7AdShowSuccess() {
        Log.d(TAG, " Interstitial onAdShow");
        super.onAdShowSuccess();
        InterstitialEvents.ShowSuccessful();
    }

    private void o7AdReady() {
        Log.d(TAG, " Interstitial SDK onAdReady");
        super.onAdLoadSuccess();
    }

    private void o7AdClicked() {
        Log.d(TAG, " Interstitial SDK onAdClick");
        super.onAdClicked();
        InterstitialEvents.Click();
    }

    private void adClosed() {
        Log.d(TAG, " Interstitial SDK onAdClose");
        super.onAdClosed(false);
    }

    /**
     * Called from onAdFailed when the ad failed after it had already loaded.
     */
    public void AdShowFail() {
        Log.d(TAG, " Interstitial SDK onAdShowFail");
        super.onAdShowFail();
    }

    @Override
    public String getPlacementId() {
        return getGridParams().interstitialId;
    }

    public String getChannelId() {
        return getGridParams().appId;
    }

    @Override
    protected VivoInterstitiaRewardlAdapter.GridParams newGridParams() {
        return new GridParams();
    }

    /**
     * Static, so one callback serves every instance; passing null stops the notifications.
     */
    public static void setBradedexInterstitialInterface(Bradedex_OnInterstitialFail JInterface) {
        bradedexInterstitial = JInterface;
    }

    /**
     * getChannelId reads appId, and interstitialId is the ad requested in fetch; getParams gives
     * placement=<interstitialId>.
     */
    public static class GridParams extends BaseAdapter.GridParams implements NonObfuscatable {

        public String appId;
        public String interstitialId;

        @Override
        protected String getParams() {
            return "placement=" + interstitialId;
        }
    }
}
