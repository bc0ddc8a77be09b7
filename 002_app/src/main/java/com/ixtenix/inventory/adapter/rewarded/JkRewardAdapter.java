/*
 * Connects a rewarded video SDK, reached through AdManagement, to the app's ad adapter interface.
 * setup passes the app id and placement from the placements map to the shared JkInit instance.
 * load stores the caller's callback and, one second later, asks the SDK to fetch a video. Each SDK
 * listener event is passed on to the matching callback method. show reports exposure and asks the
 * SDK to play the fetched video. The listener reads the adapterProxyCallback field rather than a
 * captured copy, so SDK events reach whichever callback the latest load stored.
 */
package com.ixtenix.inventory.adapter.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.jk.inventory.AdManagement;
import com.jk.inventory.interfaces.AdVideoListener;
import com.ixtenix.inventory.adapter.JkInit;

import ads.adapter.AdAdapterCallback;
import ads.adapter.InterstitialAdapter;
import ads.adapter.error.AdLoadError;
import ads.adapter.error.AdShowError;
import ads.adapter.error.AdErrorCode;
import ads.adapter.error.AdErrorCategory;

import java.util.Map;

public class JkRewardAdapter implements InterstitialAdapter {

    public final String TAG = "JKMAO_AD_REWARD_" + JkRewardAdapter.class.getSimpleName();

    /**
     * Keys read from the placements map by getAppId and getPlacementId; setup passes both values
     * to JkInit.
     */
    public static final String APP_ID_KEY = "appId";
    public static final String PLACEMENT_ID_KEY = "placement";

    public AdAdapterCallback adapterProxyCallback;
    public Map<String, String> placements;
    public Map<String, Object> payload;


    public boolean shouldReward;
    public boolean isShowing;

    public JkRewardAdapter(Map<String, String> placements, Map<String, Object> payload) {
        this.placements = placements;
        this.payload = payload;
        Log.d(TAG, "construct JK video reward adapter");
    }

    private String getAppId() {
        return placements.get(APP_ID_KEY);

    }

    private String getPlacementId() {
        return placements.get(PLACEMENT_ID_KEY);
    }


    @Override
    public void setup(final Activity activity) {
        Log.d(TAG, "JkRewardAdapter  setup");
        JkInit.getInstance().init(activity, getAppId(), getPlacementId());
    }


    @Override
    public void load(final Activity activity, AdAdapterCallback proxyCallback) {
        // The callback is stored before the isShowing check, so even a skipped load replaces the
        // callback that later SDK events report to.
        this.adapterProxyCallback = proxyCallback;
        // When isShowing is true the method returns without fetching and without telling the
        // callback anything.
        if (isShowing) {
            return;
        }
        // The fetch runs 1000 ms later on the Handler's thread, using the Activity captured from
        // this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManagement.getAdManagement(activity).fetchVideo(new AdVideoListener() {
                    @Override
                    public void AdClick() {
                        Log.d(TAG, "Rewarded  onAdClick");
                        adapterProxyCallback.onAdClicked();

                    }

                    @Override
                    public void AdClose() {
                        Log.d(TAG, "Rewarded  onAdClose");
                        adapterProxyCallback.onAdClosed();

                    }

                    @Override
                    public void AdLoadFail(int code, String message) {
                        Log.d(TAG, "Rewarded onAdFailed -code:"+code+"-messag"+message);
                        // Every SDK load failure is reported as NO_FILL whatever its code; the
                        // numeric code appears only in the log.
                        adapterProxyCallback.onAdLoadFailed(new AdLoadError(AdErrorCode.NO_FILL, message));

                    }

                    @Override
                    public void AdLoadSuccess() {
                        Log.d(TAG, "Rewarded onAdLoadSuccess ");
                        adapterProxyCallback.onAdLoaded();
                    }

                    @Override
                    public void AdShowFail() {
                        Log.d(TAG, "Rewarded  onAdShowFail");
                        // The SDK gives no detail on a show failure, so a fixed AD_INCOMPLETE
                        // category and message are reported.
                        adapterProxyCallback.onAdShowFailed(new AdShowError(AdErrorCategory.AD_INCOMPLETE,"not complete"));
                    }

                    @Override
                    public void AdShowSuccess() {
                        Log.d(TAG, "Rewarded  onAdshow");
                        adapterProxyCallback.onAdShown();
                    }

                    @Override
                    public void Reward() {
                        Log.d(TAG, "Rewarded  onReward");
                        adapterProxyCallback.onReward();
                    }
                });
                Log.d(TAG, "load ");
            }

        }, 1000);
    }

    @Override
    public void show(Activity activity) {
        Log.d(TAG, "how JK Reward");

        // Exposure is reported before showVideo, and only once a load has stored a callback;
        // showVideo is called either way.
        if (adapterProxyCallback != null) {
            adapterProxyCallback.onAdExposed();
        }
        AdManagement.getAdManagement(activity).showVideo();
    }

    /**
     * Nothing is released here; this adapter holds no SDK object and reaches AdManagement afresh
     * on each call.
     */
    @Override
    public void clean() {

    }

}
