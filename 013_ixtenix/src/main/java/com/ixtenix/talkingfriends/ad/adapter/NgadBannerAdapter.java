/*
 * Wraps the NGA SDK banner as a BannerAdapter. setup initialises the SDK through NgadInit, creates
 * or reuses one FrameLayout, and builds banner properties bound to that layout. fetch schedules
 * loadBanner on the main looper, which attaches a listener, empties the layout and asks the SDK to
 * load into it. The listener shows the banner as soon as it is ready and passes ready, shown,
 * closed, failed and clicked events to the base class callbacks. The layout and properties fields
 * are shared by setup, loadBanner and the listener, so setup must run before fetch, and getView
 * returns null until it has.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAdController;

import com.ixtenix.ads.adapters.BannerAdapter;
import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7LoadStatus;
import com.ixtenix.funnetworks.util.NonObfuscatable;

public class NgadBannerAdapter extends BannerAdapter<NgadBannerAdapter.GridParams> {
    private final String TAG = "NGAD_" + NgadBannerAdapter.class.getName();
    private Context context;
    private long BannerLastTime = 0;
    private boolean isFetch = false;
    /**
     * Container the SDK renders the banner into; it is created once in setup and kept across later
     * setups, so getView keeps handing out the same object.
     */
    private FrameLayout OrdinaryLayout;
    private NGABannerProperties properties;

    public NgadBannerAdapter(Context context, String name, O7AdType type) {
        super(context, name, type);
        this.context = context;
        Log.d(TAG, "construct Ngad Banner adapter");
    }

    /**
     * Returns the container rather than an SDK view, so callers can attach it before any ad has
     * loaded; the result is null only before the first setup.
     */
    public View getView() {
        if (null != OrdinaryLayout) {
            Log.d(TAG, "bannerView != null");
            return OrdinaryLayout;
        } else {
            Log.d(TAG, "bannerView == null");
            return null;
        }
    }

    public void setup(Activity activity) {
        super.setup(activity);
        NgadInit.initNgad(activity, getAppId());
        Log.d(TAG, "Setup Ngad Banner AD provider");
        if (null == OrdinaryLayout) {
            OrdinaryLayout = new FrameLayout(activity);
        }
        // Clearing first drops any banner left from an earlier load; the properties are then
        // rebuilt on every setup, bound to the current activity and ids.
        OrdinaryLayout.removeAllViews();
        properties = new NGABannerProperties(activity, getAppId(), getPlacementId(), OrdinaryLayout);
    }

    public int dip2px(Activity context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void fetch(Activity activity) {
        Log.d(TAG, "fetch  Ngad Banner AD provider");
        // the banner is loaded on the main thread after a fixed delay
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The delay is 29500 ms, about 29.5 seconds; each fetch call posts its own load, so
            // two quick calls lead to two loads.
            loadBanner(activity);
        }, 29500);
    }

    public void show(Activity activity) {
        Log.d(TAG, "Let's show Ngad Banner");
    }

    public String getPlacementId() {
        return getGridParams().bannerId;
    }

    public String getAppId() {
        return getGridParams().appId;
    }

    protected NgadBannerAdapter.GridParams newGridParams() {
        return new NgadBannerAdapter.GridParams();
    }

    private void loadBanner(Activity activity) {
        Log.d(TAG, "create new Ngad banner AD, appid: " + getAppId() + " banner id: " + getPlacementId());
        // onErrorAd sets the properties to null, so a retry after a failure builds a fresh set
        // here instead of reusing the failed one.
        if (null == properties) {
            properties = new NGABannerProperties(activity, getAppId(), getPlacementId(), OrdinaryLayout);
        }
        // A new listener replaces the previous one on every load.
        properties.setListener(new NGABannerListener() {

            @Override
            public void onRequestAd() {
                //请求广告，广告物料加载中。
                Log.d(TAG, "onRequestAd2");
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T controller) {
                Log.d(TAG, "onReadyAd");
                // The banner is displayed right away rather than in show(), which only logs; load
                // success is reported after the display call.
                NGABannerController ngaBannerController = (NGABannerController) controller;
                if (null != ngaBannerController) {
                    ngaBannerController.showAd();
                }
                adReady();
            }

            @Override
            public void onShowAd() {
                Log.d(TAG, "onShowAd");
                adShowSuccess();
            }

            @Override
            public void onCloseAd() {
                //物料关闭
                Log.d(TAG, "onCloseAd");
                adClosed();

            }

            @Override
            public void onErrorAd(int code, String message) {
                //物料错误
                Log.d(TAG, String.format("onErrorAd code = %s  message = %s", code, message));
                adLoadFailed();
                // Dropping the properties makes the next loadBanner rebuild them.
                properties = null;
            }

            @Override
            public void onClickAd() {
                Log.d(TAG, "onClickAd");
                adClicked();

            }
        });

        // Any previous banner is removed before the SDK fills the container again.
        OrdinaryLayout.removeAllViews();
        NGASDKFactory.getNGASDK().loadAd(properties);
    }

    public static void ShowBanner(boolean isShow) {
        Log.d("LCAO", "----------360Banner---" + isShow);
    }

    private void adLoadFailed() {
        Log.i(TAG, "Ngad banner SDK onAdFailed");
        super.onAdLoadFailed(O7LoadStatus.OTHER);
    }

    private void adShowSuccess() {
        Log.i(TAG, "Ngad banner onAdShow");
        super.onAdShowSuccess();
    }

    private void adReady() {
        Log.i(TAG, "Ngad banner SDK onAdReady");
        super.onAdLoadSuccess();
    }

    private void adClicked() {
        Log.i(TAG, "Ngad banner SDK onAdClick");
        super.onAdClicked();
    }

    private void adClosed() {
        Log.i(TAG, "Ngad banner SDK onAdClose");
        super.onAdClosed(false);
    }


    public static class GridParams extends BaseAdapter.GridParams implements NonObfuscatable {
        public String appId;
        public String bannerId;

        /**
         * Builds the placement string from bannerId alone; a null id yields "placement=null".
         */
        protected String getParams() {
            return "placement=" + bannerId;
        }
    }
}
