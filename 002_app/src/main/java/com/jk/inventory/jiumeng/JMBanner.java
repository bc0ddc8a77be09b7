/*
 * Shows banner ads through ADSDK and reports each lifecycle step to the listener and to the server
 * via NetManager. fetchBanner stores the listener, AdBase and Activity and builds a full-width,
 * 45dp-high FrameLayout. It then reports load success at once, without contacting the SDK.
 * showBanner must follow it: it passes that layout to ADSDK and returns it for the caller to
 * attach. The SDK reports back through this object's ADCallback methods. On an error or load
 * failure, an empty AdBase.serverPutIds ends in AdShowFail; otherwise NetManager.requestAd is
 * asked for a replacement banner with the same listener.
 */
package com.jk.inventory.jiumeng;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.game.officialad.ADSDK;
import com.game.officialad.callback.ADCallback;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.utils.DeviceInfo;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

public class JMBanner implements ADCallback {


    public AdListener mAdListener;
    public AdBase mAdBase;
    public Activity mContext;

    /**
     * Shared instance from getJMBanner. Each fetchBanner overwrites the listener, AdBase, context
     * and the static layout, so only the latest request receives callbacks.
     */
    public static JMBanner jmBanner;
    public static FrameLayout mBannerLayout;

    public static JMBanner getJMBanner() {
        if (jmBanner != null) {
            return jmBanner;
        } else {
            jmBanner = new JMBanner();
        }
        return jmBanner;
    }
    public void fetchBanner(Context context, AdBase adBase, AdListener listener) {
        this.mAdListener = listener;
        this.mAdBase = adBase;
        // The Context must be an Activity, or this cast throws ClassCastException.
        mContext = (Activity) context;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceInfo.dip2px(context, 45.0F)
        );
        mBannerLayout = new FrameLayout(context);
        mBannerLayout.setLayoutParams(params);

        // Success is reported before any ad exists; the SDK loads the ad only when showBanner
        // runs.
        mAdListener.AdLoadSuccess();
    }

    public View showBanner() {
        // The SDK fills mBannerLayout and calls back into this object. The ADEVEN_JMSHOW event is
        // sent right after the request, before the SDK confirms anything.
        ADSDK.getInstance().showBannerAd(mContext,"",mBannerLayout,this);
        NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, null, StringUtils.ADEVEN_JMSHOW);
        return mBannerLayout;
    }

    @Override
    public void onRewarded() {

    }

    @Override
    public void onAdShown() {
        LogUtils.d("JMBanner onShow");
        mAdListener.AdShowSuccess();
        NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, null, StringUtils.ADEVEN_AD_SHOW);
    }

    @Override
    public void onAdClicked() {
        mAdListener.AdClick();
        NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, null, StringUtils.ADEVEN_AD_CLICK);
    }

    @Override
    public void onAdClose() {
        LogUtils.d("JMBanner onAdClose");
        mAdListener.AdClose();
        NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, null, StringUtils.ADEVEN_AD_CLOSE);
    }

    @Override
    public void onAdCompleted() {
        // Completion only notifies AdClose and sends no server event, unlike onAdClose.
        LogUtils.d("JMBanner onClose");
        mAdListener.AdClose();
    }

    @Override
    public void onAdVideoNoCompleteClosed() {

    }

    @Override
    public void onAdError(int i, String s) {
        LogUtils.d("JMBanner onError code:"+i+" ste:"+s);
        mAdListener.AdLoadFail(i,s);
        NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, null, StringUtils.ADEVEN_AD_SHOW_FAIL);


        // With no server-provided alternative ids, the failure is final for the listener.
        if (TextUtils.isEmpty(mAdBase.serverPutIds)) {
            mAdListener.AdShowFail();
        }else{
            // adPutId is turned into a string by concatenation; requestAdId is passed unchanged.
            NetManager.getAdManagement(mContext).requestAd(AdType.AD_BANNER, mAdBase.adPutId + "", mAdBase.requestAdId, mAdListener);
        }
    }

    @Override
    public void onAdLoadSuccess() {
        LogUtils.d("JMBanner onSuccess");
        NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, null, StringUtils.ADEVEN_AD_LOAD_SUCCESS);
    }

    @Override
    public void onAdLoadFail(int i, String s) {
        LogUtils.d("JMBanner onAdLoadFail code:"+i+" ste:"+s);
        if (TextUtils.isEmpty(mAdBase.serverPutIds)) {
            mAdListener.AdShowFail();
        }else{
            NetManager.getAdManagement(mContext).requestAd(AdType.AD_BANNER, mAdBase.adPutId + "", mAdBase.requestAdId, mAdListener);
        }

        NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, null, StringUtils.ADEVEN_JM);
    }



}
