/*
 * Shows interstitial ads through ADSDK behind the app's AdListener, with a server event for each
 * step via NetManager. fetchInterstitial only stores the listener, AdBase and context and reports
 * load success at once. showInterstitial must come afterwards: it asks ADSDK to display the ad and
 * registers this object as its callback. When the SDK reports an error or load failure, an empty
 * serverPutIds ends in AdShowFail. Otherwise a replacement interstitial is requested through
 * NetManager with the same listener.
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

public class JMInterstitial implements ADCallback {


    public AdListener mAdListener;
    public AdBase mAdBase;
    public Context mContext;

    /**
     * Shared instance from getJMInterstitial; each fetch replaces the stored listener, AdBase and
     * context.
     */
    public static JMInterstitial jmInterstitial;

    public static JMInterstitial getJMInterstitial() {
        if (jmInterstitial != null) {
            return jmInterstitial;
        } else {
            jmInterstitial = new JMInterstitial();
        }
        return jmInterstitial;
    }

    public void fetchInterstitial(Context context, AdBase adBase, AdListener listener) {
        this.mAdBase = adBase;
        this.mAdListener = listener;
        // Stored as a Context, but every later use casts it to Activity, so an Activity is
        // required.
        mContext = context;

        // Reported before anything is loaded; the SDK loads the ad during showInterstitial.
        mAdListener.AdLoadSuccess();
    }

    public void showInterstitial() {
        // The ADEVEN_JMSHOW event is sent right after the show request, before the SDK confirms
        // display.
        ADSDK.getInstance().showInterstitialAd((Activity)mContext,"",this);
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_JMSHOW);
    }


    @Override
    public void onRewarded() {

    }

    @Override
    public void onAdShown() {
        LogUtils.d("JMInterstitial onShow");
        mAdListener.AdShowSuccess();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_AD_SHOW);
    }

    @Override
    public void onAdClicked() {
        mAdListener.AdClick();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_AD_CLICK);
    }

    @Override
    public void onAdClose() {
        LogUtils.d("JMInterstitial onAdClose");
        mAdListener.AdClose();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_AD_CLOSE);
    }

    @Override
    public void onAdCompleted() {
        // Only notifies AdClose; no server event is sent, unlike onAdClose.
        LogUtils.d("JMInterstitial onAdCompleted");
        mAdListener.AdClose();
    }

    @Override
    public void onAdVideoNoCompleteClosed() {

    }

    @Override
    public void onAdError(int i, String s) {
        LogUtils.d("JMInterstitial adError  code :" + i+" str:"+s);
        mAdListener.AdLoadFail(i,s);
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_AD_SHOW_FAIL);

        // With no server-provided alternative ids, the listener is told the show failed.
        if (TextUtils.isEmpty(mAdBase.serverPutIds)) {
            mAdListener.AdShowFail();
        }else{
            // Requests a replacement interstitial; adPutId becomes a string by concatenation.
            NetManager.getAdManagement((Activity) mContext).requestAd(AdType.AD_INTERSTITIAL, mAdBase.adPutId + "", mAdBase.requestAdId, mAdListener);
        }
    }

    @Override
    public void onAdLoadSuccess() {
        LogUtils.d("JMInterstitial onSuccess");
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_AD_LOAD_SUCCESS);
    }

    @Override
    public void onAdLoadFail(int i, String s) {
        LogUtils.d("JMInterstitial onAdLoadFail  code :" + i+" str:"+s);

        if (TextUtils.isEmpty(mAdBase.serverPutIds)) {
            mAdListener.AdShowFail();
        }else{
            NetManager.getAdManagement((Activity) mContext).requestAd(AdType.AD_INTERSTITIAL, mAdBase.adPutId + "", mAdBase.requestAdId, mAdListener);
        }
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_JM);
    }


}
