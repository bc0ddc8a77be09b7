// Stand-in for the Xiaomi (Mimo) ad mediation SDK (ads are not rebuilt): the settings of an ad request.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public enum Orientation { ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL }

    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public Orientation videoOrientation;
    public int rewardCount;
    public String rewardName;
    public String userId;
    private ViewGroup bannerContainer;
    private Activity activity;

    public void setBannerContainer(ViewGroup container) {
        this.bannerContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInsertActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
