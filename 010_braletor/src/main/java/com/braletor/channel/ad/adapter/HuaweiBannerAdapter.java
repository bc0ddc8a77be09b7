/*
 * Displays an HMS banner ad in a FrameLayout that the adapter adds on top of the activity's decor
 * view, and reports load, show, click and close events to the base adapter through a shared result
 * map. setUp must run first, because it stores the activity that realFetch uses to build views.
 * Each realFetch replaces the BannerView and starts a hidden load. The shared listener marks the
 * banner loaded, and only then can the positioned realShow overloads move and reveal the
 * container. recycle, which close also uses, tears both views down so the next fetch rebuilds
 * them.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.braletor.ads.Constant;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.BannerAdapter;

import java.util.HashMap;
import java.util.Map;

public class HuaweiBannerAdapter extends BannerAdapter {
    private final String TAG = "LogUtils_" + HuaweiBannerAdapter.class.getName();
    /**
     * Created together with the container in realFetch and reused by both positioned realShow
     * overloads, which overwrite its gravity and then apply it to the container again.
     */
    private FrameLayout.LayoutParams layoutParams;
    private Activity activity;
    /**
     * Built once on the first fetch and kept across later fetches; only recycle detaches and
     * clears it, so the next fetch adds a fresh one to the decor view.
     */
    private FrameLayout bannerContainer = null;
    private BannerView banner = null;
    /**
     * Set by the SDK load callback and cleared on every fetch and on recycle. realShow and getView
     * refuse to display the banner until it is true.
     */
    private boolean isLoaded = false;
    /**
     * Holds the position id plus any error fields; listener callbacks pass along whichever map is
     * current when they fire.
     */
    private Map<Object, Object> resultMap;

    public HuaweiBannerAdapter(Context context, String positionId, BradedexAdType posType) {
        super(context, positionId, posType);
    }

    @Override
    public void setUp(Activity activity) {
        this.activity = activity;
        HuaweiInit.init(activity);
        Log.i(TAG, "Setup Banner AD adapter");
    }


    @Override
    public void realFetch(String id) {
        Log.i(TAG, "HuaweiBannerAdapter--realFetch");
        resultMap = new HashMap<>();
        resultMap.put("adPositionId", id);
        // The cast assumes the decor view is a FrameLayout; on this path the container is sized to
        // wrap its content.
        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(activity);
            FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            rootView.addView(bannerContainer, layoutParams);
        }

        // Destroying the previous banner before replacing it keeps only one SDK banner per adapter
        // loading or showing.
        if (banner != null) {
            banner.destroy();
        }
        // Reset here so a show that arrives between this fetch and the load callback is reported
        // as a show failure instead of displaying an empty banner.
        isLoaded = false;
        banner = new BannerView(activity);

        banner.setAdId(Constant.CHANNEL_AD_BANNER_ID);
        banner.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        banner.setAdListener(adListener);
        // The container is reused, so the old banner has to be dropped from it before the new one
        // is added.
        bannerContainer.removeAllViews();
        bannerContainer.addView(banner);
        // Keeps the container hidden while loading; it becomes visible only in realShow, after the
        // load has succeeded.
        showBanner(false);
        AdParam adParam = new AdParam.Builder().build();
        banner.loadAd(adParam);
    }

    /**
     * banner load fetch.
     */

    @Override
    public void realFetch(String id, int bannerWidth, int bannerHeight) {
        Log.i(TAG, "HuaweiBannerAdapter--realFetch--width:" + bannerWidth);
        Log.i(TAG, "HuaweiBannerAdapter--realFetch--height:" + bannerHeight);
        resultMap = new HashMap<>();
        resultMap.put("adPositionId", id);
        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(activity);
            FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
            // The given width and height apply only when the container is first created. Later
            // calls reuse the existing params and ignore the new sizes, and the banner itself is
            // always requested at the fixed 360x57 size.
            layoutParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
            rootView.addView(bannerContainer, layoutParams);
        }

        if (banner != null) {
            banner.destroy();
        }
        isLoaded = false;
        banner = new BannerView(activity);

        banner.setAdId(Constant.CHANNEL_AD_BANNER_ID);
        banner.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        banner.setAdListener(adListener);
        bannerContainer.removeAllViews();
        bannerContainer.addView(banner);
        showBanner(false);
        AdParam adParam = new AdParam.Builder().build();
        banner.loadAd(adParam);

    }

    @Override
    public void realShow(String id) {
        Log.i(TAG, "HuaweiBannerAdapter--realShow");
    }


    @Override
    public void realShow(Activity activity, int position, String id) {
        Log.i(TAG, "show--location---adPositionId:" + id);
        // The map is cleared instead of replaced, so it carries only the id plus any error fields
        // from this call.
        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", id);
        if (banner != null && isLoaded) {
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            // position indexes Constant.LOCATION directly, so a value outside that array throws.
            // Margins and translations are reset so that offsets from an earlier XY show do not
            // carry over.
            layoutParams.gravity = Constant.LOCATION[position];
            layoutParams.setMargins(0, 0, 0, 0);
            bannerContainer.setTranslationX(0);
            bannerContainer.setTranslationY(0);
            bannerContainer.setLayoutParams(layoutParams);
            // The returned container is not used here; the call is made so that getViewConfig runs
            // on the loaded banner before it is revealed.
            getView();
            showBanner(true);
        } else {
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "show banner onShowAdFail");
            onAdShowFail(resultMap);
        }
    }

    @Override
    public void realShow(Activity activity, int x, int y, String id) {
        Log.i(TAG, "show--XY");
        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", id);
        if (banner != null && isLoaded) {
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            // Starts from top-start with no offset. On each axis, -1 means centre and any other
            // value is a pixel translation. For x=100 and y=-1 the gravity becomes CENTER_VERTICAL
            // and the container shifts 100 px along x; for -1 and -1 it is fully centred.
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            bannerContainer.setTranslationX(0);
            bannerContainer.setTranslationY(0);
            if (x == -1 && y == -1) { //此时居中
                layoutParams.gravity = Gravity.CENTER;
            } else {
                if (x == -1) {
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                } else {
                    bannerContainer.setTranslationX(x);
                }
                if (y == -1) {
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                } else {
                    bannerContainer.setTranslationY(y);
                }
            }
            bannerContainer.setLayoutParams(layoutParams);
            getView();
            showBanner(true);

        } else {
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "show banner onShowAdFail");
            onAdShowFail(resultMap);
        }
    }

    @Override
    public void showBanner(boolean show) {
        Log.i(TAG, "showBanner = " + show);
        // Does nothing before the first fetch or after recycle, when there is no container.
        if (bannerContainer != null) {
            bannerContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getView() {
        Log.i(TAG, "getView");
        // Returns the positioned container, not the BannerView itself. Without a loaded banner it
        // reports a load failure and returns null.
        if (banner != null && isLoaded) {
            getViewConfig(banner, resultMap);
            return bannerContainer;
        } else {
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "huawei banner load fail");
            onAdLoadFail(resultMap);
            return null;
        }

    }


    @Override
    public void recycle() {
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
        isLoaded = false;
        if (bannerContainer != null) {
            // Detaching the container means a recycled adapter leaves no empty view on the decor
            // view.
            if (bannerContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
            }
            bannerContainer = null;
        }
    }

    @Override
    public void hide() {
    }

    @Override
    public void close() {
        recycle();
    }

    /**
     * One listener instance is shared by every BannerView this adapter creates, so callbacks
     * always write into the current resultMap and isLoaded.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.i(TAG, "HuaweiBannerAdapter--onAdOpened");
            // isLoaded becomes true only here; a failed load leaves it false, so later shows fail.
            isLoaded = true;
            isShowBanner = false;
            onAdLoadSuccess(resultMap);
        }

        // 广告加载失败回调
        @Override
        public void onAdFailed(int errorCode) {
            Log.i(TAG, "HuaweiBannerAdapter--onAdFailed");
            resultMap.put("ad_errcode", "" + errorCode);
            resultMap.put("ad_errmsg", "load banner onCodeFail");
            onAdLoadFail(resultMap);
        }

        @Override
        public void onAdOpened() {
            Log.i(TAG, "HuaweiBannerAdapter--onAdOpened");
        }

        @Override
        public void onAdClicked() {
            HuaweiBannerAdapter.this.onAdClicked(resultMap);
        }

        @Override
        public void onAdClosed() {
            // 用户关闭广告的回调
            Log.i(TAG, "HuaweiBannerAdapter--onAdClose");
            // Clears the inherited show flag but leaves isLoaded and the container unchanged.
            isShowBanner = false;
            HuaweiBannerAdapter.this.onAdClosed(resultMap);
        }

        @Override
        public void onAdLeave() {
            // 当广告打开浏览器或其他app落地页时触发此方法
            Log.i(TAG, "HuaweiBannerAdapter--onAdLeave");
        }
    };
}
