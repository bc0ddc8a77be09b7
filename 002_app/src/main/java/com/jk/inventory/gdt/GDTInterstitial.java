/*
 * Wraps a Tencent GDT unified interstitial behind one shared instance. fetchInterstitial records
 * the caller's context, AdBase and listener and starts a load. SDK callbacks on this object then
 * notify the listener and send an AD_INTERSTITIAL event with the stored AdBase to the server.
 * showInterstitial displays the ad held from the latest fetch, and the render callbacks are
 * accepted but ignored.
 */
package com.jk.inventory.gdt;

import android.app.Activity;
import android.content.Context;

import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GDTInterstitial implements UnifiedInterstitialADListener {

    public static GDTInterstitial gdtInterstitial;

    public Context mContext;

    public AdBase mAdBase;

    public UnifiedInterstitialAD unifiedInterstitialAD;

    public AdListener mAdListener;


    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static GDTInterstitial getGDTInterstitial() {
        if (gdtInterstitial != null)
            return gdtInterstitial;
        gdtInterstitial = new GDTInterstitial();
        return gdtInterstitial;
    }


    /**
     * Each call replaces the listener, AdBase and context, and builds the ad object with this
     * call's posid. The context must be an Activity.
     */
    public void fetchInterstitial(Context context, AdBase adBase, AdListener mAdListener) {
        this.mAdListener = mAdListener;
        this.mAdBase = adBase;
        this.mContext = context;
        // Unlike the banner, this builds a new ad object on every call, so the previous one is no
        // longer referenced here.
        unifiedInterstitialAD = new UnifiedInterstitialAD((Activity) context, adBase.posid, this);
        unifiedInterstitialAD.loadAD();
    }

    @Override
    public void onADClicked() {
        LogUtils.d("GDTInterstitial  onADClicked");
        mAdListener.AdClick();
        // Every forwarding callback reads mContext, mAdBase and mAdListener when it runs, so it
        // reports to whichever fetch ran last.
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_AD_CLICK);
    }

    @Override
    public void onADClosed() {
        LogUtils.d("GDTInterstitial  onADClosed");
        mAdListener.AdClose();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_AD_CLOSE);
    }

    @Override
    public void onADExposure() {
        LogUtils.d("GDTInterstitial  onADExposure");
        // The listener is called first, then the server event is sent with ADEVEN_JMSHOW. The
        // banner sends these two in the opposite order.
        mAdListener.AdShowSuccess();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_JMSHOW);
    }

    @Override
    public void onADLeftApplication() {
        LogUtils.d("GDTInterstitial  onADLeftApplication");
    }

    @Override
    public void onADOpened() {
        LogUtils.d("GDTInterstitial  onADOpened");
    }

    @Override
    public void onADReceive() {
        LogUtils.d("GDTInterstitial  onADReceive");
        mAdListener.AdLoadSuccess();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_AD_LOAD_SUCCESS);
    }

    @Override
    public void onVideoCached() {
        LogUtils.d("GDTInterstitial  onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.d("GDTInterstitial  onNoAD:" + adError.getErrorMsg() + "   " + adError.getErrorCode());
        mAdListener.AdLoadFail(adError.getErrorCode(), adError.getErrorMsg());
        // No-ad results go to the server as ADEVEN_GDT rather than as a load-failure event. The
        // error details reach only the listener.
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_INTERSTITIAL, mAdBase, null, StringUtils.ADEVEN_GDT);
    }

    /**
     * Render success and render failure are not forwarded, so the listener hears nothing from this
     * stage.
     */
    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onRenderFail() {
    }

    public void showInterstitial() {
        // Requires an earlier fetchInterstitial, since the field is null until then. It shows
        // whatever ad object the latest fetch created.
        unifiedInterstitialAD.show();
    }
}
