/*
 * Adapts the Xiaomi mediation rewarded-video SDK to the FullpageAdapter lifecycle and reports,
 * when the ad closes, whether the user earned a reward. setup initialises the SDK with the app id.
 * Each fetch builds a fresh MMAdRewardVideo loader for the rewarded slot and loads an ad sized to
 * the current orientation, and the load listener stores the result in mRewardVideoAd for show.
 * During playback the interaction listener sets shouldReward when the SDK grants a reward, and
 * adClosed passes that flag to the base class and then clears it. The adapter also listens on the
 * shared EventBus for main-activity lifecycle events and releases the loaded ad when the activity
 * is destroyed.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.adapters.FullpageAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7LoadStatus;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.braletor.engine_common.event.EventBus;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.braletor.engine_common.event.EventListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class XiaomiRewardAdapter extends FullpageAdapter<XiaomiRewardAdapter.GridParams> implements EventListener {
    private final String TAG = "LIBADS_" + XiaomiRewardAdapter.class.getName();

    private Context context;

    public XiaomiRewardAdapter(Context context, String placementId, O7AdType adType) {
        super(context, placementId, adType);
        this.context = context;
        // Listeners are registered in the constructor for pause, destroy and resume, but onEvent
        // acts only on destroy.
        eventBus = EventBus.getInstance();
        eventBus.addListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE, this);
        eventBus.addListener(CommonEvents.MAIN_ACTIVITY_ON_DESTROY, this);
        eventBus.addListener(CommonEvents.MAIN_ACTIVITY_ON_RESUME, this);
        Log.i(TAG, "construct Xiaomi video reward adapter");
    }

    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        Log.i(TAG, "Setup Reward AD adapter");
        XiaomiInit.initXiaomi(activity, getPlacementId());
    }

    private MMAdRewardVideo mAdRewardVideo;
    private MMRewardVideoAd mRewardVideoAd;

    @Override
    public void fetch(Activity activity) {
        Log.d(TAG, "Start fetch Xiaomi Reward");

        // Every fetch replaces the previous loader with a new one, and onCreate is called on it
        // below before load.
        mAdRewardVideo = new MMAdRewardVideo(activity.getApplicationContext(), getRewardedId());

        MMAdConfig adConfig = new MMAdConfig();
        // The reward amount, reward name and user id are fixed values sent to the SDK with each
        // request.
        adConfig.rewardCount = 5;
        adConfig.rewardName = "砖石";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(activity);

        // Landscape requests horizontal video and a 1920x1080 image; portrait requests vertical
        // video and a 1080x1920 image.
        boolean isLandScape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandScape){
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageWidth = 1920;
            adConfig.imageHeight = 1080;
        }else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
        }

        mAdRewardVideo.onCreate();

        // 加载广告
        mAdRewardVideo.load(adConfig, adRewardLoad);

    }

    /**
     * Load callbacks: a null ad delivered on the success callback counts as a failure; otherwise
     * the base class is told of success first, and the ad is stored after that.
     */
    private MMAdRewardVideo.RewardVideoAdListener adRewardLoad = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
            if(mmRewardVideoAd == null){
                adLoadFailed();
            }else {
                adLoadSuccess();
                mRewardVideoAd = mmRewardVideoAd;
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError mmAdError) {
            Log.d(TAG,"onRewardVideoAdLoadError: " + mmAdError.toString());
            adLoadFailed();
        }
    };

    /**
     * Returns the slot id saved under miRewardPosId in the XiaomiBradedex preferences, falling
     * back to the grid param rewardedId when that value is missing or empty.
     */
    private String getRewardPosId(Activity activity) {
        SharedPreferences preferences = activity.getApplicationContext().
                getSharedPreferences("XiaomiBradedex", Context.MODE_PRIVATE);
        String rewardPosId = preferences.getString("miRewardPosId", "");
        if (TextUtils.isEmpty(rewardPosId)) {
            rewardPosId = getRewardedId();
        }
        Log.d(TAG,"getRewardPosId --> "+rewardPosId);
        return rewardPosId;
    }


    @Override
    public void show(Activity activity) {

        Log.d(TAG, "mi video show");
        // If no ad has loaded, mRewardVideoAd is null; the resulting exception is caught here and
        // reported as a show failure, and so is any exception from the SDK.
        try {
            mRewardVideoAd.setInteractionListener(adRewardShow);

            mRewardVideoAd.showAd(activity);
        } catch (Exception e) {
            Log.e(TAG, "show mi video catch exception: " + e);
            e.printStackTrace();
            adShowFail();
        }
    }

    private MMRewardVideoAd.RewardVideoAdInteractionListener adRewardShow = new MMRewardVideoAd.RewardVideoAdInteractionListener() {

        @Override
        public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
            Log.d(TAG,"onAdShown: ");
            adShowSuccess();
        }

        @Override
        public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
            adClicked();
        }

        // Playback errors are reported as show failures, not load failures.
        @Override
        public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
            Log.d(TAG,"onAdError ");
            adShowFail();
        }

        @Override
        public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
            Log.d(TAG,"onAdVideoComplete ");
        }

        @Override
        public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
            Log.d(TAG,"onAdClosed: ");
            adClosed();
        }

        // Only records the grant; the base class learns of it when the ad closes.
        @Override
        public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
            Log.d(TAG,"onAdReward give reward");
            shouldReward = true;
        }

        @Override
        public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {

        }
    };

    /**
     * Set by onAdReward and consumed by adClosed; it starts false, so a close without a reward
     * callback grants nothing.
     */
    private boolean shouldReward = false;
    private EventBus eventBus;

    /**
     * On main-activity destroy, the loaded ad is destroyed and dropped, so later shows fail until
     * the next fetch. Other events fall through the switch untouched.
     */
    @Override
    public void onEvent(int evt, Object info) {
        switch (evt) {
            case CommonEvents.MAIN_ACTIVITY_ON_DESTROY:
                if (mRewardVideoAd != null) {
                    try {
                        mRewardVideoAd.destroy();
                        // If destroy throws, this assignment is skipped and the reference is kept.
                        mRewardVideoAd = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    @Override
    public String getPlacementId() {
        return getGridParams().appId;
    }

    public String getRewardedId() {
        return getGridParams().rewardedId;
    }


    @Override
    protected XiaomiRewardAdapter.GridParams newGridParams() {
        return new XiaomiRewardAdapter.GridParams();
    }

    private void adLoadFailed() {
        Log.i(TAG, "Xiaomi Reward SDK onAdFailed");
        super.onAdLoadFailed(O7LoadStatus.OTHER);
    }

    private void adLoadSuccess() {
        Log.i(TAG, "Xiaomi Reward SDK onAdReady");
        super.onAdLoadSuccess();
    }

    private void adClicked() {
        Log.i(TAG, "Xiaomi Reward SDK onAdClick");
        super.onAdClicked();
    }

    /**
     * Example: onAdReward followed by onAdClosed gives onAdClosed(true) and resets the flag; a
     * close without onAdReward gives onAdClosed(false).
     */
    private void adClosed() {
        if(shouldReward) {
            super.onAdClosed(true);
            shouldReward = false;
            Log.i(TAG, "Xiaomi Reward SDK onAdClose, rewarded ");
        }else{
            super.onAdClosed(false);
            Log.i(TAG, "Xiaomi Reward SDK onAdClose, will not reward ");
        }
    }

    private void adShowSuccess() {
        Log.i(TAG, "Xiaomi Reward onAdShow");
        super.onAdShowSuccess();
    }

    private void adShowFail() {
        Log.i(TAG, "Xiaomi Reward onAdShowFail");
        super.onAdShowFail();
    }

    /**
     * Configuration fields: appId initialises the SDK and rewardedId names the rewarded slot;
     * getParams reports only placement=<appId>.
     */
    public static class GridParams extends BaseAdapter.GridParams implements NonObfuscatable {

        public String appId;
        public String rewardedId;

        @Override
        protected String getParams() {
            return "placement=" + appId;
        }
    }

}
