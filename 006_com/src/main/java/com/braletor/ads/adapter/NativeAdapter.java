package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.braletor.ads.BradedexAdType;

/**
 * Native ads are fetched by position and sub type and shown on the activity in a rect given as
 * JSON; showNativeView shows or hides the view that is up.
 */
public abstract class NativeAdapter extends BaseAdapter {

    public NativeAdapter(Context context, String gridName, BradedexAdType adType) {
        super(context, gridName, adType);
    }

    public abstract void realShow(Activity activity, String adPositionId, String subType, String rectJson);

    public abstract void showNativeView(boolean show);

    public void show(Activity activity, String adPositionId, String subType, String rectJson) {
        realShow(activity, adPositionId, subType, rectJson);
    }

    @Override
    public void realFetch(String adPositionId) {
        realFetch(adPositionId, "");
    }

    @Override
    public abstract void realFetch(String adPositionId, String subType);

    @Override
    public void realShow(String adPositionId) {
    }

    @Override
    public void realShow(Activity activity, int location, String adPositionId) {
    }

    @Override
    public void realShow(Activity activity, int px, int py, String adPositionId) {
    }
}
