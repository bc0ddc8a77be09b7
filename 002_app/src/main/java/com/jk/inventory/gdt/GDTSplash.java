/*
 * Loads a Tencent GDT splash ad in two steps through one shared instance. fetchSplash stores the
 * caller's context, AdBase and listener and only fetches the ad. showSplash later renders it into
 * a new full-screen FrameLayout, which the caller must add to its layout. Callbacks forward to the
 * listener and report AD_SPLASH events to the server, and dismissal also finishes the Activity
 * passed to showSplash.
 */
package com.jk.inventory.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTSplash implements SplashADListener {

    public static GDTSplash gdtGDTSplash;

    public Context mContext;

    public AdListener mAdListener;

    public AdBase mAdBase;

    public SplashAD mSplashAD;

    public Activity mActivity;


    public static GDTSplash getGDTSplash() {
        if (gdtGDTSplash != null)
            return gdtGDTSplash;
        gdtGDTSplash = new GDTSplash();
        return gdtGDTSplash;
    }

    /**
     * Unlike the other wrappers, the SDK object receives the plain context here. The callbacks
     * still cast mContext to Activity, so an Activity is required.
     */
    public void fetchSplash(Context context, AdBase adBase, AdListener mAdListener) {
        this.mContext = context;
        this.mAdBase = adBase;
        this.mAdListener = mAdListener;
        mSplashAD = new SplashAD(mContext, adBase.posid, this);
        mSplashAD.fetchAdOnly();

    }

    @Override
    public void onADClicked() {
        LogUtils.d("GDTSplash  onADClicked");
        mAdListener.AdClick();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_SPLASH, mAdBase, null, StringUtils.ADEVEN_AD_CLICK);
    }

    @Override
    public void onADDismissed() {
        LogUtils.d("GDTSplash  onADDismissed");
        // mActivity is set only by showSplash, so dismissal relies on showSplash having run. The
        // Activity is finished before the listener hears of the close.
        mActivity.finish();
        mAdListener.AdClose();
        //结束广告，关闭广告界面
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_SPLASH, mAdBase, null, StringUtils.ADEVEN_AD_CLOSE);
    }

    @Override
    public void onADExposure() {
        LogUtils.d("GDTSplash  onADExposure");
        mAdListener.AdShowSuccess();
        // Exposure is reported here as ADEVEN_AD_SHOW, whereas the banner, interstitial and video
        // wrappers send ADEVEN_JMSHOW.
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_SPLASH, mAdBase, null, StringUtils.ADEVEN_AD_SHOW);
    }

    @Override
    public void onADLoaded(long l) {
        LogUtils.d("GDTSplash  onADLoaded:" + l);
        mAdListener.AdLoadSuccess();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_SPLASH, mAdBase, null, StringUtils.ADEVEN_AD_LOAD_SUCCESS);
    }

    @Override
    public void onADPresent() {
        LogUtils.d("GDTSplash  onADPresent");
    }

    @Override
    public void onADTick(long l) {
        LogUtils.d("GDTSplash  onADTick:" + l);
        //广告停留时间
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.d("GDTSplash  adError:" + adError.getErrorMsg() + "   " + adError.getErrorCode());
        mAdListener.AdLoadFail(adError.getErrorCode(), adError.getErrorMsg());
        // No-ad results are sent to the server as ADEVEN_GDT, and the error code and message are
        // passed only to the listener.
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_SPLASH, mAdBase, null, StringUtils.ADEVEN_GDT);
    }

    public View showSplash(Activity activity) {
        LogUtils.d("GDTSplash  showSplash");
        mActivity = activity;
        // The container fills its parent and the ad is drawn into it, so the ad appears only once
        // the container is attached to a visible layout.
        FrameLayout view = new FrameLayout(mActivity);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mSplashAD.showAd(view);
        return view;
    }
}
