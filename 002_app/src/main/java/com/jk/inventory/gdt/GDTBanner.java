/*
 * Wraps a Tencent GDT unified banner behind one shared instance. fetchBanner stores the caller's
 * context, AdBase and listener, creates or reuses the banner view for the posid, and starts a
 * load. The SDK then calls back into this object, and each forwarding callback notifies the
 * listener and reports an AD_BANNER event with the stored AdBase to the server. showBanner hands
 * out the view for the caller to attach. All state lives in the single instance, so a later fetch
 * redirects any pending callbacks to the newer caller.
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
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GDTBanner implements UnifiedBannerADListener {

    public static GDTBanner gdtBanner;

    public Context mContext;

    public AdBase mAdBase;

    public UnifiedBannerView unifiedBannerView;

    public AdListener mAdListener;


    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static GDTBanner getGDTBanner() {
        if (gdtBanner != null)
            return gdtBanner;
        gdtBanner = new GDTBanner();
        return gdtBanner;
    }


    /**
     * Each call replaces the listener, AdBase and context, so later callbacks report to the most
     * recent caller. The context must be an Activity, or the cast throws. The view is built again
     * whenever the context or AdBase differs from the previous call.
     */
    public void fetchBanner(Context context, AdBase adBase, AdListener mAdListener) {
        // Compares by reference. Passing the same Activity and the same AdBase object reuses the
        // view and only reloads it. An AdBase that is equal but a distinct object forces a new
        // view.
        boolean rebuild = unifiedBannerView == null || context != this.mContext || adBase != this.mAdBase;
        this.mAdListener = mAdListener;
        this.mAdBase = adBase;
        this.mContext = context;
        if (rebuild) {
            unifiedBannerView = new UnifiedBannerView((Activity) context, adBase.posid, this);
        }
        unifiedBannerView.loadAD();
        unifiedBannerView.setRefresh(0);
    }

    @Override
    public void onADClicked() {
        LogUtils.d("GDTBanner  onADClicked");
        mAdListener.AdClick();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, null, StringUtils.ADEVEN_AD_CLICK);
    }

    @Override
    public void onADCloseOverlay() {
        LogUtils.d("GDTBanner  onADCloseOverlay");
    }

    @Override
    public void onADClosed() {
        LogUtils.d("GDTBanner  onADClosed");
        mAdListener.AdClose();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, null, StringUtils.ADEVEN_AD_CLOSE);

    }

    @Override
    public void onADExposure() {
        LogUtils.d("GDTBanner  onADExposure");
        // Here the server event goes out before the listener is called, which is the reverse of
        // the click, close and receive callbacks.
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, null, StringUtils.ADEVEN_JMSHOW);
        mAdListener.AdShowSuccess();
    }

    @Override
    public void onADLeftApplication() {
        LogUtils.d("GDTBanner  onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        LogUtils.d("GDTBanner  onADOpenOverlay");
    }

    @Override
    public void onADReceive() {
        LogUtils.d("GDTBanner  onADReceive");
        mAdListener.AdLoadSuccess();
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, null, StringUtils.ADEVEN_AD_LOAD_SUCCESS);
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.d("GDTBanner adError:" + adError.getErrorMsg() + "  " + adError.getErrorCode());
        mAdListener.AdLoadFail(adError.getErrorCode(), adError.getErrorMsg());
        // Load failures are reported to the server as the ADEVEN_GDT event. The SDK error code and
        // message reach only the listener and the log.
        NetManager.getAdManagement((Activity) mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, null, StringUtils.ADEVEN_GDT);
    }

    /**
     * Returns null until the first fetchBanner. After that it returns the same view object until a
     * fetch rebuilds it.
     */
    public UnifiedBannerView showBanner() {
        return unifiedBannerView;
    }
}
