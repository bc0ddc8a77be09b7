package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.braletor.ads.BradedexAdListener;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for each channel's ad adapter. The fetch and show methods route to the real* methods, and
 * the on* callbacks keep the fetch and show flags in step before passing the adapter's result map
 * (adPositionId, sub_type, ad_errcode…, with ad_type added here) to the listener.
 */
public abstract class BaseAdapter {

    /**
     * This field is static, so the last value is shared by all adapters.
     */
    protected static String AD_POSITION_ID = "";
    public Context context;
    protected BradedexAdListener adListener;
    protected boolean isFetch = false;
    protected boolean isNeedFetchAd = true;
    protected boolean isShowAd = false;
    protected BradedexAdType adType;
    private String gridName;
    private String lastPositionId = "";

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
        Log.d(Constant.TAG, "BaseAdapter--fetch " + adType + " " + adPositionId);
        AD_POSITION_ID = adPositionId;
        lastPositionId = adPositionId;
        isFetch = true;
        realFetch(adPositionId);
    }

    public void fetch(String adPositionId, int width, int height) {
        Log.d(Constant.TAG, "BaseAdapter--fetch " + adType + " " + adPositionId + " " + width + "x" + height);
        AD_POSITION_ID = adPositionId;
        lastPositionId = adPositionId;
        isFetch = true;
        realFetch(adPositionId, width, height);
    }

    public void fetch(String adPositionId, String subType) {
        Log.d(Constant.TAG, "BaseAdapter--fetch " + adType + " " + adPositionId + " " + subType);
        AD_POSITION_ID = adPositionId;
        lastPositionId = adPositionId;
        isFetch = true;
        realFetch(adPositionId, subType);
    }

    public void show(String adPositionId) {
        realShow(adPositionId);
    }

    public void show(String adPositionId, String subType) {
        realShow(adPositionId, subType);
    }

    public void show(Activity activity, int location, String adPositionId) {
        realShow(activity, location, adPositionId);
    }

    public void show(Activity activity, int px, int py, String adPositionId) {
        realShow(activity, px, py, adPositionId);
    }

    public abstract void realFetch(String adPositionId);

    /**
     * A sized fetch; adapters without sizes fetch as usual.
     */
    public void realFetch(String adPositionId, int width, int height) {
        realFetch(adPositionId);
    }

    /**
     * A fetch of one sub type (full screen, half screen…); adapters without sub types fetch as usual.
     */
    public void realFetch(String adPositionId, String subType) {
        realFetch(adPositionId);
    }

    public abstract void realShow(String adPositionId);

    public void realShow(String adPositionId, String subType) {
        realShow(adPositionId);
    }

    public abstract void realShow(Activity activity, int location, String adPositionId);

    public abstract void realShow(Activity activity, int px, int py, String adPositionId);

    public abstract void hide();

    public abstract void close();

    public abstract void recycle();

    /**
     * The result map of an adapter that keeps none: the position of the last fetch.
     */
    private Map<Object, Object> positionMap() {
        Map<Object, Object> map = new HashMap<>();
        map.put(Constant.AD_POSITION_ID, lastPositionId);
        return map;
    }

    private Map<Object, Object> withType(Map<Object, Object> map) {
        Map<Object, Object> result = map == null ? positionMap() : map;
        result.put(Constant.AD_TYRE, adType.getAdType());
        return result;
    }

    public void onAdLoadSuccess(Map<Object, Object> map) {
        isFetch = true;
        isNeedFetchAd = false;
        adListener.loadSuccess(withType(map));
    }

    public void onAdLoadFail(Map<Object, Object> map) {
        isFetch = false;
        isNeedFetchAd = true;
        adListener.loadFail(withType(map));
    }

    /**
     * After a successful show, fetching is allowed again, so the next ad can load while this one
     * is on screen.
     */
    public void onAdShowSuccess(Map<Object, Object> map) {
        isFetch = false;
        isNeedFetchAd = true;
        isShowAd = true;
        adListener.showSuccess(withType(map));
    }

    public void onAdShowFail(Map<Object, Object> map) {
        isShowAd = false;
        adListener.showFail(withType(map));
    }

    public void onAdClosed(Map<Object, Object> map) {
        isFetch = false;
        isNeedFetchAd = true;
        isShowAd = false;
        adListener.adClosed(withType(map));
    }

    public void onAdClicked(Map<Object, Object> map) {
        adListener.adClicked(withType(map));
    }

    public void onAdShowComplete(Map<Object, Object> map) {
        isShowAd = false;
        adListener.showComplete(withType(map));
    }

    /**
     * The forms without a map (adapters of the older API) report the position of the last fetch.
     */
    public void onAdLoadSuccess() {
        onAdLoadSuccess(null);
    }

    public void onAdLoadFail() {
        onAdLoadFail(null);
    }

    public void onAdShowSuccess() {
        onAdShowSuccess(null);
    }

    public void onAdShowFail() {
        onAdShowFail(null);
    }

    public void onAdClosed(boolean isComplete) {
        Map<Object, Object> map = positionMap();
        map.put("is_complete", isComplete);
        onAdClosed(map);
    }

    public void onAdClicked() {
        onAdClicked(null);
    }
}
