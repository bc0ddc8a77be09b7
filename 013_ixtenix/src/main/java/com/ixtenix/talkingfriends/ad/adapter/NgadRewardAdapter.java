/*
 * Adapts the NGA SDK rewarded video to FullpageAdapter and decides whether a close earns a reward.
 * setup initialises the SDK via NgadInit. fetch builds new video properties and starts a load, and
 * a single listener takes every SDK event. onReadyAd stores the controller that show uses,
 * onCompletedAd marks the video as finished, and onCloseAd clears the controller and reports the
 * close with or without a reward. show resets the reward flag first, so only a completion seen
 * during the current showing counts.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.adapters.FullpageAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7LoadStatus;
import com.ixtenix.funnetworks.util.NonObfuscatable;

public class NgadRewardAdapter extends FullpageAdapter<NgadRewardAdapter.GridParams> {
    private final String TAG = "NGAD_" + NgadRewardAdapter.class.getName();
    private Context context;
    /**
     * Set by onCompletedAd, reset by show and consumed by adClosed; it decides the argument passed
     * to onAdClosed.
     */
    private boolean shouldReward;
    private NGAVideoController controller;
    private NGAVideoProperties properties;

    public NgadRewardAdapter(Context context, String name, O7AdType type) {
        super(context, name, type);
        this.context = context;
        Log.i(TAG, "construct Ngad video reward adapter");
    }

    public void setup(Activity activity) {
        super.setup(activity);
        NgadInit.initNgad(activity, getAppId());
        Log.i(TAG, "Setup Ngad Reward AD adapter");
    }

    public void fetch(Activity activity) {
        Log.i(TAG, "Start fetch Ngad Reward");
        Log.d(TAG, "Create Ngad video AD properties, appid: " + getAppId() + " video id: " + getPlacementId());

        properties = new NGAVideoProperties(activity, getAppId(), getPlacementId());
        properties.setListener(adListener);
        NGASDKFactory.getNGASDK().loadAd(properties);
    }

    public void show(Activity activity) {
        Log.i(TAG, "Let's show Ngad Reward");
        // Reset before showing, so a completion flag left over from an earlier showing cannot
        // reward this one.
        shouldReward = false;
        if (controller != null) {
            controller.showAd();
        } else {
            Log.d(TAG, "Ngad reward controller is null, can not show ngad video ad");
        }
    }

    public String getPlacementId() {
        return getGridParams().rewardedId;
    }

    public String getAppId() {
        return getGridParams().appId;
    }

    protected NgadRewardAdapter.GridParams newGridParams() {
        return new NgadRewardAdapter.GridParams();
    }

    private void adLoadFailed() {
        Log.i(TAG, "Ngad Reward SDK onAdFailed");
        super.onAdLoadFailed(O7LoadStatus.OTHER);
    }

    private void adShowSuccess() {
        Log.i(TAG, "Ngad Reward onAdShow");
        super.onAdShowSuccess();
    }

    private void adShowFail() {
        Log.i(TAG, "Ngad Reward onAdShowFail");
        super.onAdShowFail();
    }

    private void adLoadSuccess() {
        Log.i(TAG, "Ngad Reward SDK onAdReady");
        super.onAdLoadSuccess();
    }

    private void adClicked() {
        Log.i(TAG, "Ngad Reward SDK onAdClick");
        super.onAdClicked();
    }

    private void adClosed() {
        // Example: show sets the flag to false, the video reaches onCompletedAd and sets it to
        // true, then onCloseAd passes true here and clears the flag. Closing before completion
        // passes false.
        if (shouldReward) {
            shouldReward = false;
            super.onAdClosed(true);
            Log.i(TAG, "Ngad Reward SDK onAdClose, rewarded ");
        } else {
            super.onAdClosed(false);
            Log.i(TAG, "Ngad Reward SDK onAdClose, will not reward ");
        }
    }

    private NGAVideoListener adListener = new NGAVideoListener() {
        @Override
        public void onShowAd() {
            adShowSuccess();
        }

        @Override
        public void onClickAd() {
            adClicked();
        }

        @Override
        public void onCloseAd() {
            // The controller is dropped before the close is reported, so show does nothing until a
            // new fetch succeeds.
            controller = null;
            adClosed();
        }

        @Override
        public void onErrorAd(int code, String message) {
            Log.i(TAG, "Ngad SDK reward onErrorAD,  code: " + code + " message: " + message);
            // error code 701 is reported as a show failure, all others as a load failure
            if (code == 701) {
                adShowFail();
            } else {
                adLoadFailed();
            }
        }

        @Override
        public void onRequestAd() {
            Log.i(TAG, "Ngad reward SDK request video AD");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            // The outer class name is needed because the parameter shadows the field.
            NgadRewardAdapter.this.controller = (NGAVideoController) controller;
            adLoadSuccess();
        }

        @Override
        public void onCompletedAd() {
            // Only records completion; the reward itself is reported when the ad closes.
            shouldReward = true;
            Log.i(TAG, "Reward AD watch complete, good job, ready for a reward");
        }
    };

    public static class GridParams extends BaseAdapter.GridParams implements NonObfuscatable {
        public String appId;
        public String rewardedId;

        /**
         * Placement string built from rewardedId only; a null id yields "placement=null".
         */
        protected String getParams() {
            return "placement=" + rewardedId;
        }
    }
}
