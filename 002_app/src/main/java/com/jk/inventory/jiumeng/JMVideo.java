/*
 * Adapts a third-party rewarded-video SDK to the app's AdVideoListener and reports each step of
 * the ad's life to the server through NetManager. fetchVideo stores the context, ad record and
 * listener in instance fields and starts a preload. showVideo passes this object to the SDK as its
 * callback, so the SDK's events arrive at the overridden methods. Those methods forward to the
 * listener and send an event code. fetchVideo must run first, because every other method reads the
 * stored fields and casts mContext to Activity.
 */
package com.jk.inventory.jiumeng;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.game.officialad.ADSDK;
import com.game.officialad.callback.ADCallback;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.interfaces.AdVideoListener;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

public class JMVideo implements ADCallback {

    /**
     * Shared instance, created on the first getJMVideo call and reused afterwards, so all callers
     * share the same stored ad, listener and context.
     */
    public static JMVideo jmVideo;

    public AdBase mAdBase;
    public AdVideoListener mAdVideoListener;
    public Context mContext;
    public static JMVideo getJMVideo() {
        if (jmVideo != null) {
            return jmVideo;
        }
        jmVideo = new JMVideo();
        return jmVideo;
    }

    /**
     * context must be an Activity, since it is cast here and in every callback. Each call replaces
     * the ad and listener stored by the previous call.
     */
    public void fetchVideo(Context context, AdBase adBase, AdVideoListener adVideoListener) {
        LogUtils.d("JMVideo fetchVideo");
        this.mAdBase = adBase;
        this.mAdVideoListener = adVideoListener;
        this.mContext = context;
        ADSDK.getInstance().preLoad((Activity) context, "");
        // The listener hears of load success as soon as the preload is requested, without waiting
        // for onAdLoadSuccess, which only sends a server event.
        mAdVideoListener.AdLoadSuccess();
    }

    @Override
    public void onAdVideoNoCompleteClosed() {
        LogUtils.d("JMVideo onAdVideoNoCompleteClosed");
    }

    @Override
    public void onAdClicked() {
        LogUtils.d("JMVideo onAdClicked");
        mAdVideoListener.AdClick();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_VIDEO,mAdBase,null, StringUtils.ADEVEN_AD_CLICK);
    }

    @Override
    public void onAdShown() {
        LogUtils.d("JMVideo onShow");
        mAdVideoListener.AdShowSuccess();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_VIDEO,mAdBase,null, StringUtils.ADEVEN_AD_SHOW);
    }

    @Override
    public void onAdError(int i, String s) {
        LogUtils.d("JMVideo onError code:"+i + "  str:"+s);
        mAdVideoListener.AdLoadFail(i,s);
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_VIDEO,mAdBase,null, StringUtils.ADEVEN_AD_SHOW_FAIL);
        // Fallback: an empty serverPutIds ends with AdShowFail. Otherwise a new video ad is
        // requested with the same listener, so the listener can get further callbacks for the next
        // ad. An adPutId of 12 is passed as "12".
        if (TextUtils.isEmpty(mAdBase.serverPutIds)){
            mAdVideoListener.AdShowFail();
        } else {
            NetManager.getAdManagement((Activity) mContext).requestAd(AdType.AD_VIDEO,mAdBase.adPutId+"",mAdBase.requestAdId,mAdVideoListener);
        }
    }

    @Override
    public void onAdLoadSuccess() {
        LogUtils.d("JMVideo onAdLoadSuccess");
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_VIDEO,mAdBase,null,StringUtils.ADEVEN_AD_LOAD_SUCCESS);
    }

    @Override
    public void onAdLoadFail(int i, String s) {
        LogUtils.d("JMVideo onAdLoadFail code:"+i + "  str:"+s);
        // Same fallback as onAdError, but the listener gets no AdLoadFail here, and the server
        // event is sent after the fallback starts.
        if (TextUtils.isEmpty(mAdBase.serverPutIds)){
            mAdVideoListener.AdShowFail();
        } else {
            NetManager.getAdManagement((Activity) mContext).requestAd(AdType.AD_VIDEO,mAdBase.adPutId+"",mAdBase.requestAdId,mAdVideoListener);
        }
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_VIDEO,mAdBase,null, StringUtils.ADEVEN_JM);
    }

    @Override
    public void onAdClose() {
        LogUtils.d("JMVideo onAdClose");
        mAdVideoListener.AdClose();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_VIDEO,mAdBase,null, StringUtils.ADEVEN_AD_CLOSE);
    }

    @Override
    public void onAdCompleted() {
        LogUtils.d("JMVideo onVideoComplete");
        // Completion is passed to the listener as a close, while the server gets the video-success
        // code instead of the close code.
        mAdVideoListener.AdClose();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_VIDEO,mAdBase,null, StringUtils.ADEVEN_AD_VIDEO_SUCCESS);
    }

    @Override
    public void onRewarded() {
        LogUtils.d("JMVideo onReward");
        // The reward goes only to the listener; no server event is sent.
        mAdVideoListener.Reward();
    }
    public void showVideo() {
        LogUtils.d("JMVideo showVideo");
        ADSDK.getInstance().showRewardVideoAd((Activity) mContext, "", this);
        // Sent right after the show request, whatever the SDK later reports.
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_VIDEO,mAdBase,null, StringUtils.ADEVEN_JMSHOW);
    }
}
