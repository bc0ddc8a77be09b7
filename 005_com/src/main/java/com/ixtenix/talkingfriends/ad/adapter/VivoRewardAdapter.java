/*
 * Loads and shows a rewarded video through the ad SDK's unified reward API and forwards its
 * callbacks to the FullpageAdapter base. setup initializes the SDK manager with the app id from
 * the grid params. fetch builds a new ad object for the rewarded placement and starts the load,
 * and onAdReady or onAdFailed report the result. The rewarded flag is shared between callbacks: it
 * is cleared on show, set on verification and read on close.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.adapters.FullpageAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7LoadStatus;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.talkingfriends.ad.VivoManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * Rewarded video adapter on the unified reward API. The close passes whether the reward was
 * verified for this showing.
 */
public class VivoRewardAdapter extends FullpageAdapter<VivoRewardAdapter.GridParams> {

    private final String TAG = "LIBADS_" + VivoRewardAdapter.class.getName();
    private UnifiedVivoRewardVideoAd rewardVideoAd;
    private boolean rewarded;

    private final UnifiedVivoRewardVideoAdListener adListener = new UnifiedVivoRewardVideoAdListener() {
        @Override
        public void onAdReady() {
            Log.d(TAG, "onAdReady");
            VivoRewardAdapter.super.onAdLoadSuccess();
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            Log.d(TAG, "onAdFailed: " + error);
            // Every SDK error maps to the same OTHER status; the error detail only reaches the
            // log.
            VivoRewardAdapter.super.onAdLoadFailed(O7LoadStatus.OTHER);
        }

        @Override
        public void onAdClick() {
            VivoRewardAdapter.super.onAdClicked();
        }

        @Override
        public void onAdShow() {
            // Reset at each show rather than at fetch, so a verification from an earlier showing
            // cannot carry over into the next close.
            rewarded = false;
            VivoRewardAdapter.super.onAdShowSuccess();
        }

        @Override
        public void onAdClose() {
            // A close with no onRewardVerify since the last onAdShow reports false, and the base
            // class is told no reward was earned.
            VivoRewardAdapter.super.onAdClosed(rewarded);
        }

        @Override
        public void onRewardVerify() {
            rewarded = true;
        }
    };

    public VivoRewardAdapter(Context applicationContext, String pid, O7AdType adType) {
        super(applicationContext, pid, adType);
        Log.d(TAG, "construct Vivo reward adapter");
    }

    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        VivoManager.getInstance().initialize(activity, getChannelId());
    }

    @Override
    public void fetch(Activity activity) {
        Log.d(TAG, "Start fetch Vivo reward");
        // Each fetch replaces the previous ad object. The listener is shared, so callbacks from
        // any of them update the same state.
        rewardVideoAd = new UnifiedVivoRewardVideoAd(activity, new AdParams.Builder(getPlacementId()).build(), adListener);
        rewardVideoAd.loadAd();
    }

    @Override
    public void show(Activity activity) {
        // Showing before any fetch reports a show failure to the base class instead of throwing.
        if (rewardVideoAd == null) {
            super.onAdShowFail();
            return;
        }
        rewardVideoAd.showAd(activity);
    }

    @Override
    public String getPlacementId() {
        // The placement is the rewardedId field of the grid params; the app id comes from the same
        // object.
        return getGridParams().rewardedId;
    }

    public String getChannelId() {
        return getGridParams().appId;
    }

    @Override
    protected GridParams newGridParams() {
        return new GridParams();
    }

    public static class GridParams extends BaseAdapter.GridParams implements NonObfuscatable {
        public String appId;
        public String rewardedId;

        /**
         * With rewardedId "123", this gives "placement=123".
         */
        @Override
        protected String getParams() {
            return "placement=" + rewardedId;
        }
    }
}
