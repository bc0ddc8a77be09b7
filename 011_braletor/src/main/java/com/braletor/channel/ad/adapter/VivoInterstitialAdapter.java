/*
 * Loads and shows Vivo interstitial ads for the ad framework through two independent paths. The
 * single-argument fetch and show use one ad object, with this adapter as its listener, and always
 * request a video ad. The sub-type fetch and show use a second ad object with inner listeners.
 * They request a video or a plain interstitial according to the sub type, and keep a ready flag
 * per sub type that the show checks before displaying. Both paths report through one shared
 * resultMap that every fetch and show clears and refills.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.braletor.ads.Constant;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.InterAdapter;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import java.util.HashMap;
import java.util.Map;

public class VivoInterstitialAdapter extends InterAdapter implements UnifiedVivoInterstitialAdListener {

    private final String TAG = "LIBADS_" + VivoInterstitialAdapter.class.getName();

    private Activity mActivity;
    /**
     * Sub type of the most recent sub-type fetch. The inner listener uses it to pick which ready
     * flag to update.
     */
    private String currentSubType;

    /**
     * Builder and ad object for the single-argument path, whose events go to this class's own
     * listener methods.
     */
    private AdParams.Builder vivoBuilder;
    private UnifiedVivoInterstitialAd mVivoInterstitialAd;
    private Map<Object, Object> resultMap;
    /**
     * Builder and ad object for the sub-type path. Only the most recently fetched object is kept.
     */
    private AdParams.Builder builder;
    private UnifiedVivoInterstitialAd mUnifiedVivoInterstitialAd;

    /**
     * Ready flag per sub type, indexed by the sub type parsed as an integer, so valid sub types
     * are 0 to 49. A slot is null until that sub type is fetched, false while loading, after a
     * failure, after being shown or once another sub type is fetched, and true once ready.
     */
    private Boolean[] adStatus = new Boolean[50];

    //构造函数
    public VivoInterstitialAdapter(Context ctx, String adPositionId, BradedexAdType adType) {
        super(ctx, adPositionId, adType);
    }

    @Override
    public void close() {

    }

    @Override
    public void setUp(Activity activity) {
        mActivity = activity;
        Log.i(TAG, "setUp");
        VivoInit.init(activity, Constant.CHANNEL_AD_APP_ID);
    }

    /**
     * vivo 插屏广告加载
     * @param adPositionId 广告位id
     */
    @Override
    public void realFetch(String adPositionId) {
        Log.d(TAG, "Start fetch Vivo Intertstitial");
        if(resultMap==null){
            resultMap = new HashMap<>();
        }else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", adPositionId);
        vivoBuilder = new AdParams.Builder(Constant.CHANNEL_AD_INTER_ID);
        mVivoInterstitialAd = new UnifiedVivoInterstitialAd(mActivity, vivoBuilder.build(), this);
        // This path always requests a video ad, whatever the position.
        mVivoInterstitialAd.loadVideoAd();
    }


    /**
     * Listener for the sub-type path. It updates the flag for currentSubType, so each callback is
     * recorded against whichever sub type was fetched last.
     */
    UnifiedVivoInterstitialAdListener imageListner = new UnifiedVivoInterstitialAdListener() {
        /**
         * 广告资源就绪
         */
        @Override
        public void onAdReady() {
            adStatus[Integer.parseInt(currentSubType)] = true;
            onAdLoadSuccess(resultMap);
        }

        /**
         * 当广告展示时，会回调该方法
         */
        @Override
        public void onAdShow() {
            onAdShowSuccess(resultMap);
        }

        /**
         * 广告资源加载失败
         * @param vivoAdError
         */
        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.d(TAG, "VivoAdError Msg: " + vivoAdError.toString());
            adStatus[Integer.parseInt(currentSubType)] = false;
            resultMap.put("ad_errcode", vivoAdError.getCode());
            resultMap.put("ad_errmsg", vivoAdError.getMsg());
            onAdLoadFail(resultMap);
        }

        /**
         * 当广告关闭时，会回调该方法
         */
        @Override
        public void onAdClose() {
            resultMap.put("is_complete", false);
            onAdClosed(resultMap);
        }

        /**
         * 当广告被点击时，会回调该方法
         */
        @Override
        public void onAdClick() {
            // Passes the click to the outer handler, which reports the shared resultMap.
            VivoInterstitialAdapter.this.onAdClick();
        }
    };

    /**
     * Attached only for full-video fetches. Show success comes from onAdShow, and playback errors
     * are reported as a show failure.
     */
    MediaListener mediaListener = new MediaListener() {
        /**
         * 开始播放视频
         */
        @Override
        public void onVideoStart() {
        }

        /**
         * 视频播放中
         */
        @Override
        public void onVideoPlay() {
        }

        /**
         * 视频暂停时，会回调该方法
         */
        @Override
        public void onVideoPause() {
        }

        /**
         * 视频播放完成
         */
        @Override
        public void onVideoCompletion() {
        }

        /**
         * 当视频播放错误时，会回调该方法
         * @param vivoAdError
         */
        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Log.d(TAG, "onVideoError Msg: " + vivoAdError.toString());
            resultMap.put("ad_errcode", vivoAdError.getCode());
            resultMap.put("ad_errmsg", vivoAdError.getMsg());
            onAdShowFail(resultMap);
        }

        /**
         * 此广告为缓存视频广告时，视频缓存成功后，会回调该方法
         */
        @Override
        public void onVideoCached() {
        }
    };

    /**
     * vivo 插屏广告请求
     * @param adPositionId
     * @param type 插屏子类型
     */
    @Override
    public void realFetch(String adPositionId, String type) {
        Log.d(TAG, "Start fetch Vivo Intertstitial");
        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("sub_type", type);
        resultMap.put("adPositionId", adPositionId);
        if (currentSubType != null) {
            adStatus[Integer.parseInt(currentSubType)] = false;
        }
        currentSubType = type;

        builder = new AdParams.Builder(Constant.CHANNEL_AD_INTER_ID);
        mUnifiedVivoInterstitialAd = new UnifiedVivoInterstitialAd(mActivity, builder.build(), imageListner);

        // Cleared before loading, so a show issued before onAdReady sees false and reports that
        // nothing is cached. Example: a fetch with type "3" sets adStatus[3] to false, onAdReady
        // sets it to true, and a show for "3" then displays the ad.
        adStatus[Integer.parseInt(type)] = false;

        // The full-video sub type also gets the media listener and a video request. Every other
        // sub type gets a plain interstitial request.
        if (type.equals(Constant.AdSubType.FULL_VIDEO_INTER.getTypeId())) { // 全屏视频
            mUnifiedVivoInterstitialAd.setMediaListener(mediaListener);
            mUnifiedVivoInterstitialAd.loadVideoAd();
        } else { //普通全屏
            mUnifiedVivoInterstitialAd.loadAd();
        }
    }

    @Override
    public void realShow(String adPositionId) {
        Log.d(TAG, "Let's show Vivo Interstitial");
        if(resultMap==null){
            resultMap = new HashMap<>();
        }else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", adPositionId);
        // Shows the object from the single-argument fetch. Without one, the error is reported as a
        // show failure.
        if (mVivoInterstitialAd != null) {
            mVivoInterstitialAd.showVideoAd(mActivity);
        } else {
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "mVivoInterstitialAd is null");
            onAdShowFail(resultMap);
        }
    }
    @Override
    public void realShow(String adPositionId, String subType) {

        Log.d(TAG, "Let's show Vivo Interstitial" + adStatus[Integer.parseInt(subType)]);
        if(resultMap==null){
            resultMap = new HashMap<>();
        }else {
            resultMap.clear();
        }
        resultMap.put("sub_type", subType);
        resultMap.put("adPositionId", adPositionId);
        // subType must be an integer string, because parseInt throws otherwise. A null flag means
        // this sub type was never fetched and is reported like a missing ad object, while false
        // means it was fetched but is not ready. Example: showing "5" when only "3" was fetched
        // finds adStatus[5] null and reports a show failure.
        if (mUnifiedVivoInterstitialAd != null && adStatus[Integer.parseInt(subType)] != null) {
            if (adStatus[Integer.parseInt(subType)]) {
                adStatus[Integer.parseInt(subType)] = false;
                // The full-video sub type is shown with showVideoAd, which takes the activity.
                // Every other sub type uses showAd.
                if (subType.equals(Constant.AdSubType.FULL_VIDEO_INTER.getTypeId())) {
                    mUnifiedVivoInterstitialAd.showVideoAd(mActivity);
                } else {
                    mUnifiedVivoInterstitialAd.showAd();
                }
            } else {
                resultMap.put("ad_errcode", "-1");
                resultMap.put("ad_errmsg", "no inter ad cached");
                onAdShowFail(resultMap);

            }
        } else {
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "mVivoInterstitialAd is null");
            onAdShowFail(resultMap);
        }
    }
    @Override
    public void hide() {
        Log.i(TAG, "hide");
    }

    @Override
    public void recycle() {
        try {
            // Only drops the single-path reference, so a later realShow(adPositionId) reports
            // failure. The sub-type object is kept.
            if (mVivoInterstitialAd != null) {
                mVivoInterstitialAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAdShow() {
        onAdShowSuccess(resultMap);
    }

    @Override
    public void onAdClose() {
        Log.i(TAG, "onAdClose");
        resultMap.put("is_complete", false);
        onAdClosed(resultMap);
    }

    @Override
    public void onAdReady() {
        onAdLoadSuccess(resultMap);
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {

        Log.d(TAG, "onAdFailed Msg: " + vivoAdError.getCode());
        // The code is stored here as a string, while the inner listener stores the value exactly
        // as the SDK returns it.
        resultMap.put("ad_errcode", "" + vivoAdError.getCode());
        resultMap.put("ad_errmsg", vivoAdError.getMsg());
        onAdLoadFail(resultMap);
    }

    @Override
    public void onAdClick() {
        onAdClicked(resultMap);
    }

    @Override
    public void onAdLoadSuccess(Map<Object, Object> resultMap) {
        super.onAdLoadSuccess(resultMap);
        Log.i(TAG, "onAdLoadSuccess");
    }

    @Override
    public void onAdLoadFail(Map<Object, Object> resultMap) {
        super.onAdLoadFail(resultMap);
        Log.i(TAG, "onAdLoadFail");
    }

    @Override
    public void onAdShowSuccess(Map<Object, Object> resultMap) {
        // Always forwards the adapter's own resultMap and ignores the argument.
        super.onAdShowSuccess(this.resultMap);
        Log.i(TAG, "onAdShowSuccess");
    }

    @Override
    public void onAdShowFail(Map<Object, Object> resultMap) {
        super.onAdShowFail(resultMap);
        Log.i(TAG, "onAdShowFail");
    }

    @Override
    public void onAdClosed(Map<Object, Object> resultMap) {
        super.onAdClosed(resultMap);
        Log.i(TAG, "onAdClosed");
    }

    @Override
    public void onAdClicked(Map<Object, Object> resultMap) {
        super.onAdClicked(resultMap);
        Log.i(TAG, "onAdClicked");
    }

    @Override
    public void realFetch(String s, int width, int height) {
    }
}
