/*
 * Wraps a Tencent GDT express reward video behind one shared instance. fetchVideo records the
 * caller's context, AdBase and AdVideoListener and starts a load. SDK callbacks then notify the
 * listener and report AD_VIDEO events with the stored AdBase to the server. showVideo plays the ad
 * from the latest fetch, and the reward reaches the listener when the video completes rather than
 * through onReward.
 */
package com.jk.inventory.gdt;

import android.app.Activity;
import android.content.Context;

import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.interfaces.AdVideoListener;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTVideo implements ExpressRewardVideoAdListener {

    public static GDTVideo gdtVideo;

    public Context mContext;

    public AdVideoListener mAdVideoListener;

    public AdBase mAdBase;

    public ExpressRewardVideoAD expressRewardVideoAD;

    /**
     * Creates the shared instance on first use and returns it on every later call.
     */
    public static GDTVideo getGDTVideo() {
        if (gdtVideo != null)
            return gdtVideo;
        gdtVideo = new GDTVideo();
        return gdtVideo;
    }


    /**
     * Each call replaces the listener, AdBase and context, and builds the ad object with this
     * call's posid. The context must be an Activity, because the callbacks cast it.
     */
    public void fetchVideo(Context context, AdBase adBase, AdVideoListener mAdListener) {
        this.mAdVideoListener = mAdListener;
        this.mAdBase = adBase;
        this.mContext = context;
        expressRewardVideoAD = new ExpressRewardVideoAD(context, adBase.posid, this);
        expressRewardVideoAD.loadAD();
    }


    @Override
    public void onAdLoaded() {
        LogUtils.d("GDTVideo  onAdLoaded");
        mAdVideoListener.AdLoadSuccess();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_VIDEO, mAdBase, null, StringUtils.ADEVEN_AD_LOAD_SUCCESS);
    }


    @Override
    public void onVideoCached() {
        LogUtils.d("GDTVideo  onVideoCached");
    }

    @Override
    public void onClick() {
        LogUtils.d("GDTVideo  onClick");
        mAdVideoListener.AdClick();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_VIDEO, mAdBase, null, StringUtils.ADEVEN_AD_CLICK);


    }

    @Override
    public void onShow() {
        // Only logged. The listener's show notification comes from onExpose instead.
        LogUtils.d("GDTVideo  onShow");


    }

    @Override
    public void onExpose() {
        LogUtils.d("GDTVideo  onExpose");
        mAdVideoListener.AdShowSuccess();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_VIDEO, mAdBase, null, StringUtils.ADEVEN_JMSHOW);
    }

    @Override
    public void onReward(Map<String, Object> map) {
        // The SDK reward callback only logs and ignores its map. Granting the reward is driven by
        // onVideoComplete.
        LogUtils.d("GDTVideo  onReward");

    }

    @Override
    public void onClose() {
        LogUtils.d("GDTVideo  onClose");
        mAdVideoListener.AdClose();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_VIDEO, mAdBase, null, StringUtils.ADEVEN_AD_CLOSE);
    }


    @Override
    public void onVideoComplete() {
        LogUtils.d("GDTVideo  onVideoComplete");
        // The reward is tied to video completion: Reward is called first, then
        // ADEVEN_AD_VIDEO_SUCCESS is reported to the server.
        mAdVideoListener.Reward();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_VIDEO, mAdBase, null, StringUtils.ADEVEN_AD_VIDEO_SUCCESS);

    }

    @Override
    public void onError(AdError adError) {
        LogUtils.d("GDTVideo  onError:" + adError.getErrorMsg() + "   " + adError.getErrorCode());
        mAdVideoListener.AdLoadFail(adError.getErrorCode(), adError.getErrorMsg());
        // Any error the SDK reports here goes to AdLoadFail and is sent to the server as
        // ADEVEN_GDT.
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_VIDEO, mAdBase, null, StringUtils.ADEVEN_GDT);

    }

    public void showVideo() {
        // Needs a prior fetchVideo, as the field is null until then. It shows the ad object built
        // by the latest fetch.
        expressRewardVideoAD.showAD(null);
    }

}
