/*
 * Base for reward adapters: positioned show calls do nothing, and it adds a completion callback.
 */
package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.braletor.ads.BradedexAdType;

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


    /**
     * Clears isShowAd but not isFetch, so a later close is still needed before another fetch can
     * start.
     */
    public void onAdShowComplete() {
        isShowAd = false;
        adListener.showComplete(adType);
    }
}
