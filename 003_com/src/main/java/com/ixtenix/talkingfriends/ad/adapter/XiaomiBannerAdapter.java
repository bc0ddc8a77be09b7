/*
 * Places a banner ad inside a FrameLayout laid over the activity's decor view. setup initialises
 * the SDK through XiaomiInit, makes a new container and, in landscape, prepares the banner and
 * config straight away. fetch requests a banner only on the first load or after the user closed
 * one, and fetchBanner also skips the request if that close was less than a minute ago. show plays
 * the loaded ad with an action listener whose callbacks report to the base class and BannerEvents.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bradedex.demand.AppAllocation;
import com.bradedex.events.BannerEvents;
import com.ixtenix.ads.adapters.BannerAdapter;
import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7LoadStatus;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class XiaomiBannerAdapter extends BannerAdapter<XiaomiBannerAdapter.GridParams> implements MMAdBanner.BannerAdListener {

    private final String TAG = "LIBADS_" + XiaomiBannerAdapter.class.getName();

    // banner容器
    private static FrameLayout mContainer;
    private MMAdBanner mAdBanner;
    private MMAdConfig adConfig;
    private Context context;
    private MMBannerAd mMMBannerAd;
    private FrameLayout mO7Container;

    private FrameLayout activityFrameLayout;
    /**
     * Time in epoch milliseconds of the last user close. It is 0 until the first close, so the
     * first fetchBanner always passes the one-minute check.
     */
    private long lastCloseTime;
    private long delay;
    /**
     * True from setup until the first successful show; together with bannerClose it decides
     * whether fetch sends a request.
     */
    private boolean firstLoad;
    /**
     * Static, so every instance uses the activity passed to the most recent setup on any instance.
     */
    private static Activity mActivity;

    /**
     * Set when the user dismisses a shown banner and cleared on the next successful show.
     */
    private boolean bannerClose;

    public static class GridParams extends BaseAdapter.GridParams implements NonObfuscatable {
        public String appId;
        public String bannerId;

        @Override
        protected String getParams() {
            // Example: a bannerId of "123" gives "placement=123".
            return "placement=" + bannerId;
        }
    }

    public XiaomiBannerAdapter(Context context, String networkName, O7AdType type) {
        super(context, networkName, type);
        this.context = context;
        Log.d(TAG, "construct miui Banner adapter");
    }

    @Override
    public View getView() {
        // Returns mO7Container when it is set, otherwise a new empty FrameLayout on the static
        // activity.
        if (mO7Container == null) {
            return new FrameLayout(mActivity);
        } else {
            return mO7Container;
        }
    }

    /**
     * 初始化SDK并创建banner容器
     */
    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        // 上下文对象
        mActivity = activity;
        Log.d(TAG, "Setup miui Banner AD provider");

        // Passes the appId grid param as the channel id; XiaomiInit skips the mediation init once
        // that init has succeeded.
        XiaomiInit.initXiaomi(activity, getChannelId());
        // The decor view is cast to a FrameLayout, and the banner container is added to it as an
        // overlay.
        activityFrameLayout = ((FrameLayout) activity.getWindow().getDecorView());

        mContainer = new FrameLayout(activity);
        firstLoad = true;
        BannerEvents.Init("xiaomi");
        // 如果是横屏，设置宽度为全屏
        setWidth();

    }

    @Override
    public void fetch(Activity activity) {
        try {
            BannerEvents.Request();
            Log.d(TAG, "Start fetch miui Banner");
            // Without either trigger the current ad is kept and no request goes out.
            if (firstLoad || bannerClose) {
                // 仅在首次加载或banner关闭后重新请求
                fetchBanner(activity);
            }
            // Load success is reported right after this step whether or not a request was sent;
            // onBannerAdLoaded may report it again when the ad arrives.
            onAdBannerLoadSuccess();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(Activity activity) {
        Log.d(TAG, "onAdShow: ");
        // With no loaded ad the show fails at once; otherwise show, click, close and
        // render-failure callbacks arrive through mAdBannerActionListener.
        if (mMMBannerAd != null) {
            mMMBannerAd.show(mAdBannerActionListener);
        }else{
            adShowFailed();
        }

    }

    private void adShowFailed() {
        super.onAdShowFail();
    }

    @Override
    public String getPlacementId() {
        return getGridParams().bannerId;
    }

    public String getChannelId() {
        return getGridParams().appId;
    }

    /**
     * 获取banner
     */
    private void fetchBanner(Activity activity) {
        // 判断和上次关闭的时间
        delay = System.currentTimeMillis() - lastCloseTime;
        // Example: a close at time t followed by a fetch at t+30s gives a delay of 30000, which is
        // below 60000, so nothing is requested and bannerClose stays true for a later attempt.
        if (delay < 60 * 1000) {
            // 和上次关闭时间差没超过1分钟，不调用刷新
            Log.d(TAG, "距离上次展示不到一分钟: ");
            return;
        }
        try {

            mContainer.removeAllViews();
            mAdBanner = new MMAdBanner(mActivity.getApplication(), getPlacementId());
            // View创建完毕
            mAdBanner.onCreate();
            setContainer(mActivity);
            // The config is built once and reused. Its width is AppAllocation's screen width
            // passed through toDip, and its image and view heights are fixed at 54.
            if (adConfig == null) {
                adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                adConfig.imageWidth = toDip(AppAllocation.Init(mActivity).GetPhoneScreenWidth(), mActivity);
                adConfig.imageHeight = 54;
                adConfig.viewWidth = adConfig.imageWidth;
                adConfig.viewHeight = 54;
            }
            // The parent check stops a second add when setWidth has already attached the container
            // in landscape, since addView rejects a child that already has a parent.
            if (mContainer.getParent() == null) {
                activityFrameLayout.addView(mContainer);
            }
            adConfig.setBannerContainer(mContainer);
            adConfig.setBannerActivity(mActivity);

            Log.d(TAG, "关闭之后距离上次展示超过一分钟，开始请求");
            // With this adapter as listener, the outcome arrives in onBannerAdLoaded or
            // onBannerAdLoadError.
            mAdBanner.load(adConfig, this);
            Log.d(TAG, "fetch ");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Banner广告点击后产生的回调事件
     */
    private void onAdBannerClicked() {
        super.onAdClicked();
        BannerEvents.Click();
    }

    /**
     * 广告展示回调
     */
    private void onAdBannerShow() {
        super.onAdShowSuccess();
        // Clearing both triggers makes later fetch calls skip requesting until the user closes
        // this banner.
        firstLoad = false;
        bannerClose = false;
        BannerEvents.ShowSuccessful();

    }


    private void setContainer(Activity activity) {
        // The container is 320 by 65 dp converted to pixels and centred horizontally on the decor
        // view.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(toPixels(320, mActivity), toPixels(65, mActivity));

        // 让广告容器水平居中显示
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        mContainer.setLayoutParams(params1);
        mContainer.removeAllViews();
        float screenHeight = getScreenHeight(activity);
        // Displays taller than 1910 pixels move the container down by 72; setY takes pixels, not
        // dp.
        if (screenHeight > 1910) {
            // 刘海屏
            Log.d(TAG, "刘海屏下移");
            mContainer.setY(72);
        }
    }

    /**
     * Banner广告加载失败的回调
     */
    private void onAdBannerLoadFail() {
        super.onAdLoadFailed(O7LoadStatus.OTHER);
    }

    /**
     * Banner广告成功加载后的回调
     */
    private void onAdBannerLoadSuccess() {
        super.onAdLoadSuccess();
    }

    /**
     * 展示的banner关闭后调用
     */
    private void onAdBannerClose() {
        // 点击关闭banner
        Log.d(TAG, "onAdBannerClose: 点击关闭 ");
        // Starts the one-minute wait that fetchBanner checks.
        lastCloseTime = System.currentTimeMillis();
        mContainer.removeAllViews();
        bannerClose = true;
        if (mMMBannerAd != null) {
            // Once the ad is destroyed and cleared, show fails until a new load succeeds.
            mMMBannerAd.destroy();
            mMMBannerAd = null;
        }
        super.onAdClosed(false);
    }

    /**
     * dp转px
     */
    public int toPixels(int dp, Activity activity) {
        // Example: 65 dp at a density of 2.0 gives 130 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }


    @Override
    protected XiaomiBannerAdapter.GridParams newGridParams() {
        return new XiaomiBannerAdapter.GridParams();
    }

    @Override
    public void onBannerAdLoaded(List<MMBannerAd> list) {
        // Only the first ad in the list is kept; a null or empty list counts as a load failure.
        if (list != null && list.size() > 0) {
            mMMBannerAd = list.get(0);
            Log.d(TAG, "onAdLoad: ");
            onAdBannerLoadSuccess();
        } else {
            onAdBannerLoadFail();
        }

    }

    @Override
    public void onBannerAdLoadError(MMAdError error) {
        Log.d(TAG, "onError: " + error.toString());
        onAdBannerLoadFail();
    }

    /**
     * Passed to MMBannerAd.show, so these callbacks drive the show, click, close and
     * render-failure reporting.
     */
    private MMBannerAd.AdBannerActionListener mAdBannerActionListener = new MMBannerAd.AdBannerActionListener() {

        @Override
        public void onAdShow() {
            onAdBannerShow();
        }

        @Override
        public void onAdClicked() {
            Log.d(TAG, "onAdClicked: ");
            onAdBannerClicked();
        }

        @Override
        public void onAdDismissed() {
            onAdBannerClose();
        }

        @Override
        public void onAdRenderFail(int errorCode, String message) {
            adShowFailed();
        }
    };

    /**
     * 获取手机屏幕高度
     */
    public float getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 是否显示banner，
     *
     * @param isShow true 显示，false不显示
     */
    public void showBanner(final boolean isShow) {
        // Does nothing until setup has stored an activity. The visibility change is posted to the
        // UI thread because views may only be changed there.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    mContainer.setVisibility(View.VISIBLE);
                } else {
                    mContainer.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * In landscape the banner, the ad config and the container are set up here and attached to the
     * decor view; otherwise fetchBanner does it. The container is added once per setup, since setup makes a new one.
     */
    private void setWidth() {
        if (mActivity == null || mContainer == null) {
            return;
        }
        int orientation = mActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            mAdBanner = new MMAdBanner(mActivity.getApplication(), getPlacementId());
            // View创建完毕
            mAdBanner.onCreate();
            setContainer(mActivity);

            // 填充配置信息
            adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            adConfig.imageWidth = toDip(AppAllocation.Init(mActivity).GetPhoneScreenWidth(), mActivity);
            adConfig.imageHeight = 54;
            adConfig.viewWidth = toDip(AppAllocation.Init(mActivity).GetPhoneScreenWidth(), mActivity);
            adConfig.viewHeight = 54;

            //设置广告容器相关的参数
            adConfig.setBannerContainer(mContainer);
            adConfig.setBannerActivity(mActivity);

            activityFrameLayout.addView(mContainer);
        }
    }

    /**
     * Converts pixels to dp, rounding to the nearest whole number: 1081 px at a density of 2.0
     * gives 540.5, plus 0.5 makes 541.0, which casts to 541.
     */
    public int toDip(float px, Activity activity) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }


}
