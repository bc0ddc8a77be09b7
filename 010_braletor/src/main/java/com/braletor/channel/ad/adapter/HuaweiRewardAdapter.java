/*
 * Wraps the HMS reward ad in the RewardAdapter contract. realFetch loads a RewardAd and reports
 * success or failure through the base-class callbacks, and realShow plays it with the shared
 * status listener. One resultMap is reused by fetch and show: each call clears it and stores its
 * position id, so callbacks report the latest call's id. isComplete is reset on load and on open,
 * set when the reward is granted, and reported as is_complete on close. setUp must run first,
 * since it stores the activity that fetch and show use.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.openalliance.ad.inter.HiAd;
import com.braletor.ads.Constant;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.RewardAdapter;

import java.util.HashMap;
import java.util.Map;

public class HuaweiRewardAdapter extends RewardAdapter {

    private boolean isComplete = false;
    private Activity activity;
    private Map<Object, Object> resultMap;
    private RewardAd rewardAd;
    private final String TAG = "LogUtils_" + HuaweiRewardAdapter.class.getName();

    public HuaweiRewardAdapter(Context context, String platformName, BradedexAdType adType) {
        super(context, platformName, adType);
    }

    @Override
    public void setUp(Activity mActivity) {
        HuaweiInit.init(mActivity);
        activity = mActivity;
        Log.i(TAG, "Setup Reward AD adapter");
    }

    @Override
    public void realFetch(String adPositionId) {
        Log.i(TAG, "Start fetch Huawei Reward");

        // The map is created lazily and then only cleared, so listeners from an earlier call write
        // into the same object as the current one.
        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", adPositionId);

        // 设置个性化推荐开关
        HiAd.getInstance(activity).enableUserInfo(true);
        // One RewardAd is kept and reloaded; it is rebuilt only after recycle() or onRewarded()
        // sets it to null. The load uses the Constant id, while adPositionId only goes into the
        // result map.
        if (rewardAd == null) {
            rewardAd = new RewardAd(activity, Constant.CHANNEL_AD_REWARD_ID);
        }
        rewardAd.loadAd(
                new AdParam.Builder().build(),
                new RewardAdLoadListener() {
                    @Override
                    public void onRewardedLoaded() {
                        isComplete = false;
                        onAdLoadSuccess(resultMap);
                    }

                    @Override
                    public void onRewardAdFailedToLoad(int errorCode) {
                        resultMap.put("ad_errcode", errorCode);
                        resultMap.put("ad_errmsg", "reward video load fail");
                        onAdLoadFail(resultMap);
                    }
                });
    }

    @Override
    public void realShow(String adPositionId) {
        Log.i(TAG, "Let's show Huawei Reward");

        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", adPositionId);

        // The else branch covers a load that has not finished, a failed load, and an ad already
        // consumed by onRewarded(). Its error code is the String "-1", whereas load failures store
        // an int code.
        if (rewardAd != null && rewardAd.isLoaded()) {
            rewardAd.show(activity, listener);
        } else {
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "reward video expired");
            onAdShowFail(resultMap);
        }
    }

    @Override
    public void close() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void recycle() {
        try {
            rewardAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void realFetch(String adPositionId, int width, int height) {

    }

    /**
     * Returns true only when the activity is set and not finishing and adMap is non-null and
     * non-empty.
     */
    private boolean checkAdMap(Map adMap) {
        return (activity == null || activity.isFinishing()) ? false : !(adMap == null || adMap.isEmpty());
    }

    /**
     * A single listener instance serves every show and reads resultMap when each event fires, not
     * when show was called.
     */
    RewardAdStatusListener listener =
            new RewardAdStatusListener() {
                @Override
                public void onRewardAdOpened() {
                    isComplete = false;
                    resultMap.put("ad_view_config", "");
                    onAdShowSuccess(resultMap);
                }

                @Override
                public void onRewarded(Reward reward) {
                    // Nulling rewardAd makes realShow fail until the next fetch creates and loads
                    // a fresh RewardAd.
                    isComplete = true;
                    onAdShowComplete(resultMap);
                    rewardAd = null;
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    resultMap.put("ad_errcode", "" + errorCode);
                    resultMap.put("ad_errmsg", "reward ad failed to show");
                    onAdShowFail(resultMap);
                }

                @Override
                public void onRewardAdClosed() {
                    // If the user closes before onRewarded(), isComplete is still false from
                    // onRewardAdOpened(), so is_complete is reported as false.
                    resultMap.put("is_complete", isComplete);
                    onAdClosed(resultMap);
                }
            };
}
