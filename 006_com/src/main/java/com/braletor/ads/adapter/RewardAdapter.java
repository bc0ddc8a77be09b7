package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.braletor.ads.BradedexAdType;
import com.braletor.ads.Constant;

/**
 * Rewarded video adapters show full screen only: the placed forms do nothing; onAdShowComplete reports the watched video.
 */
public abstract class RewardAdapter extends BaseAdapter {

    public RewardAdapter(Context context, String gridName, BradedexAdType adType) {
        super(context, gridName, adType);
    }

    /**
     * Nothing is shared between reward adapters on the game activity: a channel's adapter starts
     * its own SDK on it after this.
     */
    @Override
    public void setUp(Activity activity) {
        Log.d(Constant.TAG, "RewardAdapter--setUp " + getGridName());
    }

    @Override
    public void realShow(Activity activity, int location, String adPositionId) {

    }

    @Override
    public void realShow(Activity activity, int px, int py, String adPositionId) {

    }

    /**
     * The watched video of an adapter of the older API, reported with the position of the last fetch.
     */
    public void onAdShowComplete() {
        onAdShowComplete(null);
    }
}
