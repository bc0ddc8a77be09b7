/*
 * Loads and shows a full-screen HMS interstitial ad, relaying its load, open, failure and close
 * events to the base adapter with a result map keyed by position id. setUp must run first to store
 * the activity. realFetch then loads the ad, and realShow displays it only once the SDK reports it
 * loaded.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.braletor.ads.Constant;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.InterAdapter;

import java.util.HashMap;
import java.util.Map;

public class HuaweiInterstitialAdapter extends InterAdapter {
    private final String TAG = "LogUtils_" + HuaweiRewardAdapter.class.getName();
    private Activity mActivity;
    private InterstitialAd interstitialAd;
    private Map<Object, Object> resultMap;

    public HuaweiInterstitialAdapter(Context context, String placeId, BradedexAdType adType) {
        super(context, placeId, adType);
    }

    @Override
    public void setUp(Activity activity) {
        HuaweiInit.init(activity);
        this.mActivity = activity;
        Log.i(TAG, "setUp");

    }


    @Override
    public void realFetch(String id) {
        Log.d(TAG, "Start fetch Intertstitial");
        // The same map object is reused, and the listener reads the field when a callback fires,
        // so it sees the id from the latest fetch or show call.
        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", id);
        // The ad object and its listener are built once and then reused, so later fetches only
        // issue a new load; recycle drops the reference, and the next fetch builds a new one.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(mActivity);
            interstitialAd.setAdId(Constant.CHANNEL_AD_INTER_ID);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    onAdLoadSuccess(resultMap);
                }

                @Override
                public void onAdOpened() {
                    // Opening the ad counts as a successful show; the view config entry is sent
                    // empty.
                    resultMap.put("ad_view_config", "");
                    onAdShowSuccess(resultMap);
                }

                @Override
                public void onAdFailed(int i) {
                    resultMap.put("ad_errcode", i + "");
                    resultMap.put("ad_errmsg", "inter ad load fail");
                    onAdLoadFail(resultMap);
                }

                @Override
                public void onAdClosed() {
                    adClose();
                }
            });
        }

        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
    }

    @Override
    public void realShow(String id) {
        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", id);
        // Relies on the SDK's own loaded state. Showing before the load completes, or after
        // recycle, reports a show failure with code -1.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show(mActivity);
        } else {
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "inter ad show fail");
            onAdShowFail(resultMap);
        }
    }

    @Override
    public void recycle() {
        try {
            interstitialAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public void realFetch(String id, int width, int height) {

    }

    @Override
    public void realFetch(String id, String type) {

    }

    @Override
    public void realShow(String id, String type) {

    }

    @Override
    public void close() {

    }

    private void adClose() {
        resultMap.put("is_complete", false);//是否获取奖励，true表示可以获得奖励否则不可以
        onAdClosed(resultMap);
    }


}
