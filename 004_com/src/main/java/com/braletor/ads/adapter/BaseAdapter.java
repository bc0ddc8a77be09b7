package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.braletor.ads.Constant;
import com.braletor.ads.BradedexAdListener;
import com.braletor.ads.BradedexAdType;

/**
 * Base for each channel's ad adapter. The show and fetch methods route to the abstract real*
 * methods, and the on* callbacks keep the fetch and show flags in step before notifying the
 * listener.
 */
public abstract class BaseAdapter {

    /**
     * This field is static, so the last value is shared by all adapters.
     */
    protected static String AD_POSITION_ID = "";
    public Context context;
    protected BradedexAdListener adListener;
    /**
     * Set while this adapter's fetch is pending or its ad waits to be shown; other adapters keep
     * their own.
     */
    protected boolean isFetch = false;
    protected boolean isNeedFetchAd = true;
    protected boolean isShowAd = false;
    protected BradedexAdType adType;
    private String gridName;

    private long lastFetchTime = 0;
    private long TIME_INTERVAL = 1000;

    public BaseAdapter(Context context, String gridName, BradedexAdType adType) {
        this.context = context;
        this.gridName = gridName;
        this.adType = adType;
    }

    public abstract void setUp(Activity appActivity);

    public void setAdListener(BradedexAdListener adListener) {
        this.adListener = adListener;
    }

    public BradedexAdType getAdType() {
        return adType;
    }

    public String getGridName() {
        return gridName;
    }

    public void fetch(String adPositionId) {
        Log.d(Constant.TAG, "BaseAdapter--fetch isNeedFetchAd : " + isNeedFetchAd);
        // Repeated calls are dropped while isFetch is set. The callbacks below clear it on load
        // failure, show success, show failure and close.
        if(isFetch){
            return;
        }
        isFetch = true;
        realFetch(adPositionId);
    }

    public void show(String adPositionId) {
        realShow(adPositionId);
    }

    public void show(Activity activity, int location, String adPositionId) {
        realShow(activity, location, adPositionId);
    }

    public void show(Activity activity, int px, int py, String adPositionId) {
        realShow(activity, px, py, adPositionId);
    }

    public abstract void realFetch(String adPositionId);

    public abstract void realShow(String adPositionId);

    public abstract void realShow(Activity activity, int location, String adPositionId);

    public abstract void realShow(Activity activity, int px, int py, String adPositionId);

    public abstract void hide();

    public abstract void close();

    public abstract void recycle();

    /**
     * adListener must be set before any on* callback runs, or these calls throw
     * NullPointerException.
     */
    public void onAdLoadSuccess() {
        isFetch = true;
        isNeedFetchAd = false;
        adListener.loadSuccess(adType);
    }

    public void onAdLoadFail() {
        isFetch = false;
        isNeedFetchAd = true;
        adListener.loadFail(adType);
    }

    /**
     * After a successful show, fetching is allowed again, so the next ad can load while this one
     * is on screen.
     */
    public void onAdShowSuccess() {
        isFetch = false;
        isNeedFetchAd = true;
        isShowAd = true;
        adListener.showSuccess(adType);
    }

    /**
     * A failed show clears isFetch and leaves isNeedFetchAd unchanged, so the next fetch can
     * start; no close follows a failed show.
     */
    public void onAdShowFail() {
        isFetch = false;
        isShowAd = false;
        adListener.showFail(adType);
    }

    public void onAdClosed(boolean isComplete) {
        isFetch = false;
        isNeedFetchAd = true;
        isShowAd = false;
        adListener.adClosed(adType, isComplete);

    }

    public void onAdClicked() {
        adListener.adClicked(adType);
    }

}
