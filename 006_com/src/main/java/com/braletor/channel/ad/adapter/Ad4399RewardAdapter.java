/*
 * Connects the AdUnion rewarded-video SDK to the RewardAdapter base. After checking the shared
 * init, realFetch calls requestMedia, which creates an AdUnionVideo on the UI thread with an
 * anonymous listener that forwards SDK events to the base callbacks. realShow only shows when the
 * video exists and isReady; otherwise it reports a failure and requests a new video. isComplete
 * records whether the current video played to the end and is reported as is_complete when the
 * video closes.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.braletor.ads.Constant;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.RewardAdapter;
import com.elvatix.adunion.AdUnionVideo;
import com.elvatix.adunion.listener.OnAuVideoAdListener;

import java.util.HashMap;
import java.util.Map;

public class Ad4399RewardAdapter extends RewardAdapter {
    private final String TAG = "LogUtils_" + Ad4399RewardAdapter.class.getName();
    private AdUnionVideo videoAd = null;
    private Activity activity;
    private Context context;
    private Map<Object, Object> resultMap;
    /**
     * Reset on load and on show, set by onVideoAdComplete, and read by onVideoAdClosed.
     */
    private boolean isComplete = false;

    public Ad4399RewardAdapter(Context context, String gridName, BradedexAdType adType) {
        super(context, gridName, adType);
    }

    @Override
    public void setUp(Activity activity) {
        this.activity = activity;
        Ad4399Init.init(activity, Constant.CHANNEL_AD_APP_ID, null);
        Log.i(TAG, "Setup Reward AD adapter");
    }

    @Override
    public void realFetch(String adPositionId) {
        Log.i(TAG, "Start fetch Ad4399 Reward");
        if (this.resultMap == null) {
            this.resultMap = new HashMap<>();
        } else {
            this.resultMap.clear();
        }
        this.resultMap.put("adPositionId", adPositionId);
        // If init has not succeeded, report a load failure and start a new init attempt instead of
        // requesting a video.
        if (!Ad4399Init.isInitSucc) {
            Log.e(TAG, "init fail, reinit!");
            this.resultMap.put("ad_errcode", "-1");
            this.resultMap.put("ad_errmsg", "reward init fail");
            onAdLoadFail(this.resultMap);
            Ad4399Init.init(activity, Constant.CHANNEL_AD_APP_ID, null);
            return;
        } else {
            requestMedia(activity);
        }

    }

    @Override
    public void realFetch(String adPositionId, int width, int height) {

    }

    @Override
    public void realShow(String adPositionId) {
        Log.i(TAG, "Let's show Ad4399 Reward");
        if (this.resultMap == null) {
            this.resultMap = new HashMap<>();
        } else {
            this.resultMap.clear();
        }
        this.resultMap.put("adPositionId", adPositionId);
        // A missing or unready video is reported as a load failure and a new request starts, so a
        // later realShow can succeed.
        if (this.videoAd == null || !this.videoAd.isReady()) {
            this.resultMap.put("ad_errcode", "-1");
            this.resultMap.put("ad_errmsg", "reward video unready");
            onAdLoadFail(this.resultMap);
            requestMedia(activity);
            return;
        }

        Log.i(TAG, "call show() of Ad4399 Reward");
        // Show success is not reported here; it comes later from onVideoAdShow.
        videoAd.show();
    }

    @Override
    public void hide() {
        Log.i(TAG, "hide");
    }

    @Override
    public void close() {

    }

    @Override
    public void recycle() {
        try {
            if (this.videoAd != null) {
                this.videoAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void requestMedia(final Activity activity) {
        Log.i(TAG, "Ad4399 Reward request!");
        // The SDK object is created on the UI thread. When this runs on another thread, videoAd is
        // assigned after requestMedia returns, so it may still hold the previous object or null
        // for a moment.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoAd = new AdUnionVideo(activity, Constant.CHANNEL_AD_REWARD_ID, new OnAuVideoAdListener() {
                    @Override
                    public void onVideoAdLoaded() {
                        isComplete = false;

                        onAdLoadSuccess(Ad4399RewardAdapter.this.resultMap);
                    }

                    @Override
                    public void onVideoAdShow() {
                        isComplete = false;
                        // Show success is reported from the SDK callback, with an empty
                        // ad_view_config entry.
                        resultMap.put("ad_view_config", "");
                        onAdShowSuccess(Ad4399RewardAdapter.this.resultMap);
                    }

                    @Override
                    public void onVideoAdFailed(String s) {
                        Log.i(TAG, "onAdLoadFail : " + s);
                        resultMap.put("ad_errcode", "-1");
                        resultMap.put("ad_errmsg", s);
                        onAdLoadFail(Ad4399RewardAdapter.this.resultMap);
                    }

                    @Override
                    public void onVideoAdClicked() {
                        onAdClicked(Ad4399RewardAdapter.this.resultMap);
                    }

                    @Override
                    public void onVideoAdClosed() {
                        // Example: the video plays to the end, onVideoAdComplete sets true, and
                        // the close reports is_complete true. If it is closed early, the close
                        // reports the false set on load or show.
                        Ad4399RewardAdapter.this.resultMap.put("is_complete", isComplete);
                        onAdClosed(Ad4399RewardAdapter.this.resultMap);
                    }

                    @Override
                    public void onVideoAdComplete() {
                        isComplete = true;
                        onAdShowComplete(Ad4399RewardAdapter.this.resultMap);
                    }
                });
            }
        });
    }
}
