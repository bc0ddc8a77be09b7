/*
 * Shows full-screen video ads through ADSDK behind the app's AdListener, with server events via
 * NetManager. Every event is tagged AdType.AD_INTERSTITIAL. fetchInterstitialVideo stores the
 * listener, AdBase and context, reports load success at once, then asks the SDK to preload a
 * video. showInterstitialVideo displays it and registers this object as the callback. Clicks are
 * neither forwarded nor reported. An error or load failure ends in AdShowFail when serverPutIds is
 * empty; otherwise NetManager.requestAd asks for a replacement with the same listener.
 */
package com.jk.inventory.jiumeng;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.game.officialad.ADSDK;
import com.game.officialad.callback.ADCallback;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

public class JMInterstitialVideo implements ADCallback {


    public AdListener mAdListener;
    public AdBase mAdBase;
    public Context mContext;

    public static JMInterstitialVideo jmInterstitialVideo;

    /**
     * Returns the shared instance despite its name; each fetch replaces the stored state.
     */
    public static JMInterstitialVideo getJMInterstitial() {
        if (jmInterstitialVideo != null) {
            return jmInterstitialVideo;
        } else {
            jmInterstitialVideo = new JMInterstitialVideo();
        }
        return jmInterstitialVideo;
    }

    public void fetchInterstitialVideo(Context context, AdBase adBase, AdListener listener) {
        this.mAdBase = adBase;
        this.mAdListener = listener;
        mContext = context;

        // The listener hears of success before the preload on the next line starts.
        mAdListener.AdLoadSuccess();

        // The context must be an Activity, here and in every later cast.
        ADSDK.getInstance().preLoadFullScreenVideoAd((Activity) mContext, "");
    }

    public void showInterstitialVideo() {
        // The ADEVEN_JMSHOW event is sent right after the show request, before the SDK confirms
        // display.
        ADSDK.getInstance().showFullScreenVideoAd((Activity)mContext,"",this);
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_JMSHOW);
    }


    @Override
    public void onRewarded() {

    }

    @Override
    public void onAdShown() {
        LogUtils.d("JMInterstitialVideo onShow");
        mAdListener.AdShowSuccess();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_AD_SHOW);
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClose() {
        LogUtils.d("JMInterstitialVideo onAdClose");
        mAdListener.AdClose();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_AD_CLOSE);
    }

    @Override
    public void onAdCompleted() {
        // Only notifies AdClose, with no server event, unlike onAdClose.
        LogUtils.d("JMInterstitialVideo onClose");
        mAdListener.AdClose();
    }

    @Override
    public void onAdVideoNoCompleteClosed() {

    }

    @Override
    public void onAdError(int i, String s) {
        LogUtils.d("JMInterstitialVideo adError code:" + i+" str:"+s);
        mAdListener.AdLoadFail(i,s);
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_AD_SHOW_FAIL);

        // With no server-provided alternative ids, the listener is told the show failed.
        if (TextUtils.isEmpty(mAdBase.serverPutIds)) {
            mAdListener.AdShowFail();
        }else{
            // The replacement request goes out as AD_INTERSTITIAL, the same type used for every
            // event in this class.
            NetManager.getAdManagement((Activity) mContext).requestAd(AdType.AD_INTERSTITIAL, mAdBase.adPutId + "", mAdBase.requestAdId, mAdListener);
        }
    }

    @Override
    public void onAdLoadSuccess() {
        LogUtils.d("JMInterstitialVideo onSuccess");
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_AD_LOAD_SUCCESS);
    }

    @Override
    public void onAdLoadFail(int i, String s) {
        LogUtils.d("JMInterstitialVideo onAdLoadFail code:" + i+" str:"+s);

        if (TextUtils.isEmpty(mAdBase.serverPutIds)) {
            mAdListener.AdShowFail();
        }else{
            NetManager.getAdManagement((Activity) mContext).requestAd(AdType.AD_INTERSTITIAL, mAdBase.adPutId + "", mAdBase.requestAdId, mAdListener);
        }
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_JM);
    }


}
