/*
 * Wraps the vivo unified reward-video SDK behind the RewardAdapter contract. setUp must run first,
 * because it stores the Activity used to create and show ads. realFetch then builds a fresh
 * UnifiedVivoRewardVideoAd and loads it, and realShow plays the loaded object. SDK callbacks
 * arrive on this class and on an anonymous MediaListener. Each one writes into the shared
 * resultMap and forwards it to the matching onAd* method, and the overrides of those methods only
 * add a log line after calling super.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.braletor.ads.Constant;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.RewardAdapter;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.VOpenLog;

import java.util.HashMap;
import java.util.Map;

public class VivoRewardAdapter extends RewardAdapter implements UnifiedVivoRewardVideoAdListener {
    private final String TAG = "LogUtils_" + VivoRewardAdapter.class.getName();
    private Activity activity;
    private AdParams.Builder vivoBuilder;
    /**
     * Replaced on every realFetch and set to null by onAdClose and recycle, so null here means
     * nothing is loaded for realShow.
     */
    private UnifiedVivoRewardVideoAd mVivoVideoAd;

    /**
     * Event payload shared by every callback. It always carries adPositionId, plus
     * ad_errcode/ad_errmsg on failures and is_complete on close. Keys accumulate over one fetch
     * until realShow clears them.
     */
    private Map<Object, Object> resultMap;

    public VivoRewardAdapter(Context mContext, String tag, BradedexAdType adType) {
        super(mContext, tag, adType);
    }

    @Override
    public void setUp(Activity activity) {
        super.setUp(activity);
        this.activity = activity;
        // Reward AD init
        VivoInit.init(activity, Constant.CHANNEL_AD_APP_ID);
        VOpenLog.setEnableLog(true);
        Log.i(TAG, "Setup Reward AD adapter");
    }

    private boolean shouldReward;
    /**
     * Set true only by onRewardVerify and reset to false on ready and show. onAdClose
     * reports it, so an ad closed before reward verification yields is_complete false.
     */
    private boolean isComplete = false;

    @Override
    public void realFetch(String tag) {
        Log.i(TAG, "Start fetch Vivo Reward");
        resultMap = new HashMap<>();
        resultMap.put("adPositionId", tag);
        // The params builder is created once from the reward placement id and reused. Each fetch
        // still needs a new ad object, because onAdClose discards the old one.
        if (vivoBuilder == null) {
            vivoBuilder = new AdParams.Builder(Constant.CHANNEL_AD_REWARD_ID);
        }
        mVivoVideoAd = new UnifiedVivoRewardVideoAd(activity, vivoBuilder.build(), this);
        mVivoVideoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                Log.i(TAG, "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.i(TAG, "onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                Log.i(TAG, "onVideoPlay");
                // Playback start is only logged; onAdShow reports the show.
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Log.i(TAG, "onVideoError");
                // Playback errors go out through the show-failure path, with the numeric code
                // converted to a string.
                resultMap.put("ad_errcode", vivoAdError.getCode() + "");
                resultMap.put("ad_errmsg", vivoAdError.getMsg());
                VivoRewardAdapter.this.onAdShowFail(resultMap);
            }

            @Override
            public void onVideoCompletion() {
                Log.i(TAG, "onVideoCompletion");
            }

            @Override
            public void onVideoCached() {
                Log.i(TAG, "onVideoCached");
            }
        });
        mVivoVideoAd.loadAd();
    }

    @Override
    public void realFetch(String tag, int index, int level) {

    }

    @Override
    public void realShow(String tag) {
        Log.i(TAG, "Start show Vivo Reward");
        // The map is cleared rather than replaced, so error keys left from loading are dropped and
        // only adPositionId is carried into show events.
        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", tag);
        // Null means no fetch has happened since setUp or since the last close, so show failure is
        // reported with code -1.
        if (mVivoVideoAd != null) {
            mVivoVideoAd.showAd(activity);
        } else {
            // No Ad Object
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "VivoVideoAd is null");
            onAdShowFail(resultMap);
        }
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
            mVivoVideoAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdReady() {
        Log.i(TAG, "onAdReady");
        isComplete = false;
        onAdLoadSuccess(resultMap);
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.i(TAG, "onAdFailed:" + vivoAdError.getCode() + " " + vivoAdError.getMsg());
        resultMap.put("ad_errcode", vivoAdError.getCode() + "");
        resultMap.put("ad_errmsg", vivoAdError.getMsg());
        onAdLoadFail(resultMap);
    }


    @Override
    public void onAdClick() {
        Log.i(TAG, "onAdClick");
        onAdClicked(resultMap);
    }

    @Override
    public void onAdShow() {
        Log.i(TAG, "onAdShow");
        isComplete = false;
        onAdShowSuccess(resultMap);
    }

    @Override
    public void onAdClose() {
        Log.i(TAG, "onAdClose");
        // Dropping the finished ad forces a new realFetch before the next realShow can play
        // anything.
        mVivoVideoAd = null;
        resultMap.put("is_complete", isComplete);
        onAdClosed(resultMap);
    }

    @Override
    public void onRewardVerify() {
        Log.i(TAG, "onRewardVerify");
        // Reward verification is the only event that marks the ad as complete and reports
        // show-complete.
        isComplete = true;
        onAdShowComplete(resultMap);
    }

    @Override
    public void onAdLoadSuccess(Map<Object, Object> resultMap) {
        super.onAdLoadSuccess(this.resultMap);
        Log.i(TAG, "onAdLoadSuccess");
    }

    @Override
    public void onAdLoadFail(Map<Object, Object> resultMap) {
        super.onAdLoadFail(resultMap);
        Log.i(TAG, "onAdLoadFail");
    }

    @Override
    public void onAdShowSuccess(Map<Object, Object> resultMap) {
        super.onAdShowSuccess(resultMap);
        Log.i(TAG, "onAdShowSuccess");
    }

    @Override
    public void onAdShowFail(Map<Object, Object> resultMap) {
        super.onAdShowFail(resultMap);
        Log.i(TAG, "onAdShowFail");
    }

    @Override
    public void onAdShowComplete(Map<Object, Object> resultMap) {
        super.onAdShowComplete(resultMap);
        Log.i(TAG, "onAdShowComplete");
    }

    @Override
    public void onAdClosed(Map<Object, Object> resultMap) {
        super.onAdClosed(resultMap);
        Log.i(TAG, "onAdClosed");
    }

    @Override
    public void onAdClicked(Map<Object, Object> resultMap) {
        super.onAdClicked(resultMap);
        Log.i(TAG, "onAdClicked");
    }

}
