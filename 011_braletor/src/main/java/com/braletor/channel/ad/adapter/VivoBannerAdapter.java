/*
 * Shows a Vivo banner for the ad framework by placing a UnifiedVivoBannerAd inside a FrameLayout
 * that is attached to the activity's decor view. A fetch either loads a new banner or just reports
 * success. It reports success at once when a banner was shown less than 45 seconds ago, and leaves
 * that banner in place for the SDK to refresh every 30 seconds. The SDK's view is added to the
 * container when onAdReady arrives, and a later realShow call positions the container and makes it
 * visible. Every callback reports through one shared resultMap, which each fetch replaces and each
 * show clears.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braletor.ads.Constant;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.BannerAdapter;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.HashMap;
import java.util.Map;

public class VivoBannerAdapter extends BannerAdapter implements
        UnifiedVivoBannerAdListener {

    private final String TAG = "LogUtils_" + VivoBannerAdapter.class.getName();

    /**
     * Set in setUp and used by loadVivoAd to build the container and the SDK banner, so setUp must
     * run before any fetch.
     */
    private Activity mActivity;
    private Map<Object, Object> resultMap;
    /**
     * Container for the SDK banner view. getView returns this container and showBanner toggles its
     * visibility, so position and visibility apply to the container, not to the SDK view.
     */
    private FrameLayout OrdinaryLayout;//广告栏布局
    private UnifiedVivoBannerAd mBanner;
    /**
     * Shared by the container and realShow. realShow sets gravity on this same object, and that
     * moves the container that uses it.
     */
    private FrameLayout.LayoutParams bannerParam;//广告栏容器参数

    private boolean isShowAdSuccess = false;
    /**
     * Time of the last onAdShow in milliseconds. It starts at 0 and is reset to 0 on failure or
     * close, which makes the next fetch load a new banner.
     */
    private long AdSuccessTime;

    public VivoBannerAdapter(Context ctx, String adPositionId, BradedexAdType adType) {
        super(ctx, adPositionId, adType);
    }

    @Override
    public void close() {

    }

    @Override
    public void setUp(Activity activity) {
        Log.i(TAG,"setUp");
        mActivity = activity;
        VivoInit.init(activity, Constant.CHANNEL_AD_APP_ID);
    }

    @Override
    public void realFetch(String adPostionId) {
        Log.d(TAG, "Start fetch Mob Banner:" + adPostionId);
        resultMap = new HashMap<>();
        resultMap.put("adPositionId", adPostionId);
        isShowAdSuccess = false;
        // Example: a banner shown at t and fetched again at t+20 s gives 20000 < 45000, so success
        // is reported without a new request. At t+50 s a new banner is loaded. While AdSuccessTime
        // is 0 the difference is the whole clock value, so the first fetch always loads.
        if(System.currentTimeMillis() - AdSuccessTime < 45*1000){
            Log.d(TAG, " vivo 需要自刷新，不需要O7的刷新机制");
            onAdLoadSuccess(resultMap);
            return;
        }

        // With no size given, the container wraps the banner's own size.
        bannerParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        loadVivoAd();
    }

    @Override
    public void realFetch(String s, int width, int height) {
        Log.d(TAG, "Start fetch Mob Banner:" + width + "---" + height);
        resultMap = new HashMap<>();
        resultMap.put("adPositionId", s);
        isShowAdSuccess = false;

        // Same 45 second reuse window as the single-argument fetch. When it applies, the requested
        // size is ignored because bannerParam is not replaced.
        if(System.currentTimeMillis() - AdSuccessTime < 45*1000){
            Log.d(TAG, " vivo 需要自刷新，不需要O7的刷新机制");
            onAdLoadSuccess(resultMap);
            return;
        }

        // The container takes the requested width and height in pixels.
        bannerParam = new FrameLayout.LayoutParams(width, height);
        loadVivoAd();
    }


    /**
     * 加载普通Banner
     */
    private void loadVivoAd() {
        /**
         * 步骤1:创建广告对象，传入activity、posId、iVivoAdListener等参数
         * iVivoAdListener：广告事件监听器
         */
        Log.d(TAG, "loadVivoAd");
        // Gives the container a wrap-content size when no fetch has set one.
        if(bannerParam == null){
            bannerParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }


        // A new container is created and attached on every load. The decor view is cast to
        // FrameLayout, so the window's root view must be one.
        removeContainer();
        if(mBanner != null){
            mBanner.destroy();
        }
        OrdinaryLayout = new FrameLayout(mActivity);
        OrdinaryLayout.setLayoutParams(bannerParam);
        FrameLayout rootView = (FrameLayout) mActivity.getWindow().getDecorView();
        rootView.addView(OrdinaryLayout);
        OrdinaryLayout.removeAllViews();
        // 传入广告ID和广告事件监听器
        AdParams adParams = new AdParams.Builder(Constant.CHANNEL_AD_BANNER_ID).setRefreshIntervalSeconds(30).build();
        // This adapter is the listener, so the onAdReady, onAdShow, onAdFailed, onAdClick and
        // onAdClose methods below receive this banner's events. The 30 second refresh interval set
        // above is why a fetch within 45 seconds of a show reuses the banner.
        mBanner = new UnifiedVivoBannerAd(mActivity, adParams, this);

        /**
         * 步骤3:调用loadAd广告请求
         */
        mBanner.loadAd();
        // The container stays hidden after a load until realShow makes it visible.
        showBanner(false);
    }


    @Override
    public void realShow(String adPositionId) {
        Log.i(TAG,"show");
    }


    @Override
    public void realShow(Activity activity, int i, String adPositionId) {
        Log.i(TAG,"show--location:" + i);
        // Clearing drops keys left by the fetch, such as error fields, before the show result is
        // built.
        if(resultMap==null){
            resultMap = new HashMap<>();
        }else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", adPositionId);
        // getView returns null only when no banner object exists, and in that case it has already
        // reported a load failure itself.
        View convertView = getView();
        //通过getView() 返回 View
        if(convertView == null){
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "banner ad show fail");
            onAdShowFail(resultMap);
            return;
        }
        if(bannerParam == null){
            bannerParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // i indexes Constant.LOCATION and must be inside that array. The gravity positions the
        // container within the decor view, and the margins are reset to zero.
        bannerParam.gravity = Constant.LOCATION[i];
        bannerParam.setMargins(0, 0, 0, 0);
        convertView.setLayoutParams(bannerParam);
        showBanner(true);
    }

    @Override
    public void realShow(Activity activity, int x, int y, String adPositionId) {
        Log.i(TAG,"show--XY");
        if(resultMap==null){
            resultMap = new HashMap<>();
        }else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", adPositionId);
        View convertView = getView();
        //通过getView() 返回 View
        if(convertView == null){
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "banner ad show fail");
            onAdShowFail(resultMap);
            return;
        }

        //根据坐标显示banner 位置
        convertView.setY(y);
        convertView.setX(x);
        if(bannerParam == null){
            bannerParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        convertView.setLayoutParams(bannerParam);
        showBanner(true);
    }

    @Override
    public void showBanner(boolean show) {
        Log.i(TAG,"showBanner = " + show);
        if(OrdinaryLayout != null){
            //显示该banner
            OrdinaryLayout.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void hide() {
        Log.i(TAG,"hide");
    }

    @Override
    public View getView() {
        Log.i(TAG,"getView");

        // The container is returned whenever a banner object exists, even before the SDK has
        // delivered its view. After recycle, getView reports a failure and returns null.
        if(mBanner != null){
            return OrdinaryLayout;
        }
        resultMap.put("ad_errcode", "-1");
        resultMap.put("ad_errmsg", "VivoBanner is null");
        onAdLoadFail(resultMap);
        return null;
    }

    @Override
    public void recycle() {
        try{
            // Destroying releases the SDK banner, and nulling it makes later getView and realShow
            // calls report failure. Exceptions from the SDK are only printed.
            if(mBanner != null) {
                mBanner.destroy();
                mBanner = null;
            }
            removeContainer();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void removeContainer() {
        if(OrdinaryLayout != null && OrdinaryLayout.getParent() instanceof ViewGroup){
            ((ViewGroup) OrdinaryLayout.getParent()).removeView(OrdinaryLayout);
        }
    }

    @Override
    public void onAdShow() {
        Log.d(TAG, "Start Vivo Banner  广告展示成功");
        isShowAdSuccess = true;
        // Starts the 45 second reuse window that realFetch checks.
        AdSuccessTime = System.currentTimeMillis();
        getViewConfig(getView(),resultMap);
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.d(TAG, "Start Vivo Banner  广告加载失败" + vivoAdError);
        // Resetting the time makes the next fetch request a new banner instead of reusing this
        // one.
        AdSuccessTime = 0;
        OrdinaryLayout.removeAllViews();
        mBanner.destroy();
        resultMap.put("ad_errcode", vivoAdError.getCode());
        resultMap.put("ad_errmsg", vivoAdError.getMsg());
        onAdLoadFail(resultMap);
    }

    @Override
    public void onAdReady(View view) {
        Log.d(TAG, "Start Vivo Banner  广告已准备ok");
        // Success is reported before the SDK view is added to the container, which realShow later
        // positions and reveals.
        onAdLoadSuccess(resultMap);
        OrdinaryLayout.addView(view);
    }

    @Override
    public void onAdClick() {
        onAdClicked(resultMap);
    }

    @Override
    public void onAdClose() {
        resultMap.put("is_complete", false);
        onAdClosed(resultMap);
        // Closing also clears the reuse window, so the next fetch loads again.
        AdSuccessTime = 0;
    }

    @Override
    public void onAdLoadSuccess(Map<Object, Object> resultMap) {
        // Always forwards the adapter's own resultMap and ignores the argument. onAdLoadFail below
        // does the same.
        super.onAdLoadSuccess(this.resultMap);
        isShowAdSuccess = false;
        Log.i(TAG,"onAdLoadSuccess");
    }

    @Override
    public void onAdLoadFail(Map<Object, Object> resultMap) {
        super.onAdLoadFail(this.resultMap);
        isShowAdSuccess = false;
        Log.i(TAG,"onAdLoadFail");
    }

    @Override
    public void onAdShowSuccess(Map<Object, Object> resultMap) {
        super.onAdShowSuccess(resultMap);
        Log.i(TAG,"onAdShowSuccess");
    }

    @Override
    public void onAdShowFail(Map<Object, Object> resultMap) {
        super.onAdShowFail(resultMap);
        Log.i(TAG,"onAdShowFail");
    }

    @Override
    public void onAdClosed(Map<Object, Object> resultMap) {
        super.onAdClosed(resultMap);
        isShowAdSuccess = false;
        Log.i(TAG,"onAdClosed");
    }

    @Override
    public void onAdClicked(Map<Object, Object> resultMap) {
        super.onAdClicked(resultMap);
        Log.i(TAG,"onAdClicked");
    }
}
