/*
 * Adapts the com.jk.inventory banner SDK to the framework's BannerAdapter. setup starts the SDK
 * through JkInit and creates a FrameLayout container. load fetches a banner and forwards each SDK
 * event to the framework callback, and show returns the container for the caller to place on
 * screen. The container is the state these calls share: a fetched banner view is added to it, and
 * a new load, a show failure, a close or a load failure empties it. setup must come before load
 * for a fetched banner to appear.
 */
package com.ixtenix.inventory.adapter.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jk.inventory.AdManagement;
import com.jk.inventory.interfaces.AdListener;
import com.ixtenix.inventory.adapter.JkInit;

import app.ads.type.BannerMode;
import ads.adapter.BannerAdapter;
import ads.adapter.AdAdapterCallback;
import ads.adapter.error.AdLoadError;
import ads.adapter.error.AdErrorCode;
import ads.adapter.error.AdShowError;
import ads.adapter.error.AdErrorCategory;

import java.util.Map;

public class JkBannerAdapter implements BannerAdapter {

    /**
     * Keys looked up in the placements map from BannerFactory; a missing key gives null, which is
     * passed on to JkInit and to the logs.
     */
    public final static String BANNER_ID_KEY = "placement";
    public final static String APP_ID_KEY = "appId";

    public final String TAG = new StringBuilder("JKMAO_AD_BANNER_").append(JkBannerAdapter.class.getSimpleName()).toString();

    public Activity mActivity;
    public AdAdapterCallback adProviderProxyCallback;
    public Map<String, String> placements;
    public Map<String, Object> payload;
    public FrameLayout mContainer;
    /**
     * Reset on each load so that one onAdShown is reported per fetched banner.
     */
    private boolean mShownReported;


    public JkBannerAdapter(Map<String, String> placements, Map<String, Object> payload) {
        this.placements = placements;
        this.payload = payload;
        Log.d(TAG, new StringBuilder("construct jk Banner adapter").append(getAppId()).toString());

    }

    private String getAppId() {
        return placements.get(APP_ID_KEY);
    }

    private String getPlacementId() {
        return placements.get(BANNER_ID_KEY);
    }


    /**
     * Landscape gets NORMAL; portrait, and any other orientation value, gets SMART.
     */
    @Override
    public BannerMode getBannerSize(Context context) {

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return BannerMode.NORMAL;
        }

        return BannerMode.SMART;
    }

    /**
     * Stores the activity and the callback, which show reads, clears the shown flag and empties
     * the container so an earlier banner does not remain beside the new one.
     */
    @Override
    public void load(final Activity activity, final AdAdapterCallback adProviderProxyCallback) {

        this.mActivity = activity;
        this.adProviderProxyCallback = adProviderProxyCallback;
        mShownReported = false;

        removeView();

        // The listener reports through the callback passed to this call, not the field, so a later
        // load does not reroute events of an earlier fetch.
        AdManagement.getAdManagement(mActivity).fetchBanner(new AdListener() {
            @Override
            public void AdLoadSuccess() {
                Log.d(TAG, "banner onAdLoadSuccess ");
                adProviderProxyCallback.onAdLoaded();
                // The banner is attached only if setup() already created the container. Otherwise
                // the loaded view is dropped, although onAdLoaded has already been reported.
                View bannerView = AdManagement.getAdManagement(activity).showBanner();

                if (bannerView != null) {
                    if (mContainer != null) {
                        mContainer.addView(bannerView);
                    }
                }

            }

            @Override
            public void AdShowSuccess() {
                Log.d(TAG, "banner  onAdshow ");
                if (!mShownReported) {
                    mShownReported = true;
                    adProviderProxyCallback.onAdShown();
                }
            }

            // The container is emptied before the failure is reported, so the view returned by
            // show no longer holds the failed banner.
            @Override
            public void AdShowFail() {
                Log.d(TAG, "banner  onAdShowFail ");
                removeView();
                adProviderProxyCallback.onAdShowFailed(new AdShowError(AdErrorCategory.OTHER, "show error"));
            }

            @Override
            public void AdClose() {
                Log.d(TAG, "banner  onAdClose ");
                adProviderProxyCallback.onAdClosed();
                removeView();
            }

            @Override
            public void AdClick() {
                Log.d(TAG, "banner  onAdClick ");
                adProviderProxyCallback.onAdClicked();
            }

            // The SDK code goes only to the log; the framework receives AdErrorCode.OTHER with the
            // SDK message.
            @Override
            public void AdLoadFail(int code, String msg) {
                Log.d(TAG, "banner  onAdFailed -code" + code + " -message" + msg);
                adProviderProxyCallback.onAdLoadFailed(new AdLoadError(AdErrorCode.OTHER, msg));
                removeView();
            }
        });

        Log.d(TAG, "load ");
    }

    /**
     * The container is created once per adapter and reused by later loads. In portrait it gets
     * full width and wrapped height; in other orientations no layout params are set here.
     */
    @Override
    public void setup(Activity activity) {
        Log.d(TAG, "JkBannerAdapter  setup ");
        JkInit.getInstance().init(activity, getAppId(), getPlacementId());

        if (null == mContainer) {
            mContainer = new FrameLayout(activity);
            int currentOrientation = activity.getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                mContainer.setBackground(null);
                mContainer.setLayoutParams(params);

            }

        }
    }

    @Override
    public void clean() {

    }

    /**
     * Returns null when setup has not run, since the container is created only there.
     */
    @Override
    public View show() {
        Log.d(TAG, "JkBannerAdapter  show ");

        // onAdShown fires here or when the SDK reports AdShowSuccess, whichever comes first, so a
        // listener receives it once for one banner.
        if (adProviderProxyCallback != null && !mShownReported) {
            mShownReported = true;
            adProviderProxyCallback.onAdShown();
        }

        return mContainer;
    }

    /**
     * Does nothing before setup has created the container.
     */
    private void removeView() {
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }

}
