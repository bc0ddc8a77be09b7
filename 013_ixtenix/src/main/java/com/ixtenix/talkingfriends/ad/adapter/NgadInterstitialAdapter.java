/*
 * Adapts the NGA SDK interstitial to FullpageAdapter. setup only initialises the SDK via NgadInit.
 * fetch builds new insert properties with no container view and starts a load, and a single
 * listener field receives every SDK event. The controller handed over in onReadyAd is kept for
 * show and is cleared on close, so after a close show does nothing until another fetch readies a
 * new controller. Every SDK error is reported to the base class as a load failure of type OTHER.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.content.Context;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAdController;

import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.adapters.FullpageAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7LoadStatus;
import com.ixtenix.funnetworks.util.Log;
import com.ixtenix.funnetworks.util.NonObfuscatable;

public class NgadInterstitialAdapter extends FullpageAdapter<NgadInterstitialAdapter.GridParams> {
    private final String TAG = "LIBADS_" + NgadInterstitialAdapter.class.getName();
    private Context context;
    private NGAInsertController controller;
    private NGAInsertProperties properties;

    public NgadInterstitialAdapter(Context context, String name, O7AdType type) {
        super(context, name, type);
        this.context = context;
        Log.d(TAG, "construct Ngad interstitial adapter");
    }

    public void setup(Activity activity) {
        super.setup(activity);
        Log.d(TAG, "Init Ngad interstitial AD, appid: " + getAppId() + " interstitial id: " + getPlacementId());
        Log.d(TAG, "Start setup Ngad Intertstitial");
        NgadInit.initNgad(activity, getAppId());
    }

    public void fetch(Activity activity) {
        Log.d(TAG, "Start fetch Ngad Intertstitial");
        // New properties are built on every fetch, so each load is a separate request; the null
        // argument passes no container view.
        properties = new NGAInsertProperties(activity, getAppId(), getPlacementId(), null);

        properties.setListener(ngaInsertListener);
        NGASDKFactory.getNGASDK().loadAd(properties);
    }

    public void show(Activity activity) {
        Log.d(TAG, "Let's show Ngad Interstitial");
        // Without a ready controller, which is the case before any load has completed or after the
        // ad was closed, show only logs and reports nothing to the base class.
        if (controller != null) {
            controller.showAd();
        } else {
            Log.d(TAG, "Ngad interstitial controller is null, can not show ngad interstitial");
        }
    }

    public String getPlacementId() {
        return getGridParams().interstitialId;
    }

    public String getAppId() {
        return getGridParams().appId;
    }

    protected NgadInterstitialAdapter.GridParams newGridParams() {
        return new NgadInterstitialAdapter.GridParams();
    }

    private void adLoadFailed() {
        Log.i(TAG, "Ngad interstitial SDK onAdFailed");
        super.onAdLoadFailed(O7LoadStatus.OTHER);
    }

    private void adShowSuccess() {
        Log.i(TAG, "Ngad interstitial onAdShow");
        super.onAdShowSuccess();
    }

    private void adReady() {
        Log.i(TAG, "Ngad interstitial SDK onAdReady");
        super.onAdLoadSuccess();
    }

    private void adClicked() {
        Log.i(TAG, "Ngad interstitial SDK onAdClick");
        super.onAdClicked();
    }

    private void adClosed() {
        Log.i(TAG, "Ngad interstitial SDK onAdClose");
        super.onAdClosed(false);
    }

    /**
     * Created along with the adapter and reused by every fetch.
     */
    private NGAInsertListener ngaInsertListener = new NGAInsertListener() {
        @Override
        public void onShowAd() {
            adShowSuccess();
        }

        @Override
        public void onRequestAd() {
            Log.i(TAG, "Ngad interstitial request AD");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            // Qualified with the outer class because the parameter of the same name hides the
            // field.
            NgadInterstitialAdapter.this.controller = (NGAInsertController) controller;
            adReady();
        }

        @Override
        public void onCloseAd() {
            // Cleared so that a later show cannot reuse an ad that has already closed.
            controller = null;
            adClosed();
        }

        @Override
        public void onClickAd() {
            adClicked();
        }

        @Override
        public void onErrorAd(int code, String message) {
            Log.i(TAG, "Ngad SDK Interstitial onErrorAD,  code: " + code + " message: " + message);
            adLoadFailed();
        }
    };

    public static class GridParams extends BaseAdapter.GridParams implements NonObfuscatable {
        public String appId;
        public String interstitialId;

        /**
         * Placement string built from interstitialId only.
         */
        protected String getParams() {
            return "placement=" + interstitialId;
        }
    }
}
