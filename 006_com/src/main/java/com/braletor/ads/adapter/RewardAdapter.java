package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.braletor.ads.BradedexAdType;

/**
 * Rewarded video adapters show full screen only: the placed forms do nothing; onAdShowComplete reports the watched video.
 */
public abstract class RewardAdapter extends BaseAdapter {

    public RewardAdapter(Context context, String gridName, BradedexAdType adType) {
        super(context, gridName, adType);
    }

    @Override
    public void realShow(Activity activity, int location, String adPositionId) {

    }

    @Override
    public void realShow(Activity activity, int px, int py, String adPositionId) {

    }
}
