/*
 * Connects the NGA SDK's rewarded video to the RewardAdapter base class. setUp stores the activity
 * and asks UcInit to start the SDK, and realFetch loads an ad only after UcInit reports a
 * successful init, registering this object as the SDK listener. The SDK then calls back: onReadyAd
 * stores the controller that realShow later uses, and onCompletedAd marks the view as complete.
 * onCloseAd reports that mark and drops the controller, so a new fetch is needed after each close.
 * The onAd* overrides pass every event to the base class and log it.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.braletor.ads.Constant;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.RewardAdapter;

public class NgadRewardAdapter extends RewardAdapter implements NGAVideoListener {
    private final String TAG = "LogUtils_" + NgadRewardAdapter.class.getName();
    private Activity activity;
    private Context context;

    /**
     * Set true only by onCompletedAd, and reset on ready, on show and before showAd, so onAdClosed
     * receives true only when the current video played to the end.
     */
    private boolean isComplete = false;

    private NGAVideoProperties properties;

    public NgadRewardAdapter(Context context, String appKey, BradedexAdType bradedexAdType) {
        super(context, appKey, bradedexAdType);
    }

    @Override
    public void setUp(final Activity activity) {
        this.activity = activity;

        // Init finishes asynchronously through UcInit's callback, so a realFetch made right after
        // setUp can still find the success flag false and report a load failure.
        UcInit.init(activity, Constant.CHANNEL_AD_APP_ID);

        Log.i(TAG, "Setup Reward AD adapter");

    }

    /**
     * Both flags are checked because isInited is also true before any init and after a failed one;
     * only isInitSucc marks success.
     */
    @Override
    public void realFetch(String positionId) {
        //判断NGAD是否初始化成功，成功才能加载广告
        if(UcInit.isInitSucc && UcInit.isInited) {
            Log.i(TAG, "Start fetch Ngad Reward");
            //加载广告
            properties = new NGAVideoProperties(activity, Constant.CHANNEL_AD_APP_ID, Constant.CHANNEL_AD_REWARD_ID);
            properties.setListener(this);
            NGASDKFactory.getNGASDK().loadAd(properties);
        }else{
            isFetch = false;
            onAdLoadFail();
        }
    }
    /**
     * Needs the controller stored by onReadyAd; before a load, after a close or after recycle it
     * is null, and a show failure is reported instead.
     */
    @Override
    public void realShow(String positionId) {
        Log.i(TAG, "Let's show Ngad Reward");

        if(controller != null){
            isComplete = false;
            controller.showAd();
        }else{
            onAdShowFail();
            Log.d(TAG, "Ngad reward controller is null, can not show ngad video ad");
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

            controller = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Written by onReadyAd and cleared by onCloseAd and recycle.
     */
    private NGAVideoController controller;

    @Override
    public void onShowAd() {
        isComplete = false;
        onAdShowSuccess();
    }

    @Override
    public void onClickAd() {
        onAdClicked();
    }

    @Override
    public void onCloseAd() {
        controller = null;
        onAdClosed(isComplete);
    }

    @Override
    public void onErrorAd(int code, String msg) {
        Log.i(TAG, "Ngad SDK reward onErrorAD,  code: " + code + " message: " + msg);

        // Every other code, even one arriving during playback, is reported as a load failure.
        if(code == 701){
            //播放出错
            onAdShowFail();
        }else{
            onAdLoadFail();
        }
    }

    @Override
    public void onRequestAd() {

        Log.i(TAG, "Ngad reward SDK request video AD");

    }

    @Override
    public <T extends NGAdController> void onReadyAd(T t) {
        // Stored for realShow; isComplete restarts so a new ad never inherits the last view's
        // result.
        controller = (NGAVideoController) t;
        isComplete = false;
        onAdLoadSuccess();

    }

    @Override
    public void onCompletedAd() {
        // 激励视频广告播放完毕
        isComplete = true;
        onAdShowComplete();
        Log.i(TAG, "Reward AD watch complete, good job, ready for a reward");
    }

    @Override
    public void onAdLoadSuccess() {
        super.onAdLoadSuccess();
        Log.i(TAG, "onAdLoadSuccess");
    }

    @Override
    public void onAdLoadFail() {
        super.onAdLoadFail();
        Log.i(TAG, "onAdLoadFail");
    }

    @Override
    public void onAdShowSuccess() {
        super.onAdShowSuccess();
        Log.i(TAG, "onAdShowSuccess");
    }

    @Override
    public void onAdShowFail() {
        super.onAdShowFail();
        Log.i(TAG, "onAdShowFail");
    }

    @Override
    public void onAdShowComplete() {
        super.onAdShowComplete();
        Log.i(TAG, "onAdShowComplete");
    }

    @Override
    public void onAdClosed(boolean isComplete) {
        super.onAdClosed(isComplete);
        Log.i(TAG, "onAdClosed");
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        Log.i(TAG, "onAdClicked");
    }
}
