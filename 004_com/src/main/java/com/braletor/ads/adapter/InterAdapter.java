/*
 * Base for interstitial adapters: both positioned show overloads do nothing, so subclasses still
 * supply setUp, fetch, the position-free show, hide, close and recycle.
 */
package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.braletor.ads.BradedexAdType;

public abstract class InterAdapter extends BaseAdapter {

    public InterAdapter(Context context, String gridName, BradedexAdType adType) {
        super(context, gridName, adType);
    }

    @Override
    public void realShow(Activity activity, int location, String adPositionId) {

    }

    @Override
    public void realShow(Activity activity, int px, int py, String adPositionId) {

    }

}
