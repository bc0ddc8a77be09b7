/*
 * Wraps the SDK's unified interstitial ad behind the framework's InterstitialAdapter, and also
 * acts as the SDK's listener for ad and video events. Calls must follow an order: setup builds the
 * SDK ad object once, load stores the framework callback and starts a request, onADReceive marks
 * the ad showable and reports it loaded, and show plays it once and clears that mark. onADClosed
 * destroys the SDK object and reports the close. Load failures, clicks and closes are forwarded to
 * the framework; the render and video events are only logged.
 */
package com.ixtenix.inventory.adapters.interstitial;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import ads.adapter.AdAdapterCallback;
import ads.adapter.InterstitialAdapter;
import ads.adapter.error.AdErrorCategory;
import ads.adapter.error.AdErrorCode;
import ads.adapter.error.AdLoadError;
import ads.adapter.error.AdShowError;
import app.text.MessageFormatter;

import java.util.Map;

public class JkInterstitialAdapter implements 
		InterstitialAdapter, UnifiedInterstitialADListener,
		UnifiedInterstitialMediaListener {
	/**
	 * Per-instance log tag; it is final but not static, so it is computed again for each adapter.
	 */
	public final  String TAG = MessageFormatter.classTag(JkInterstitialAdapter.class, MessageFormatter.startMessage("JKMAO_AD_INTERSTITIAL_"));
	/**
	 * Null until setup runs; load and show dereference it, so setup must come first.
	 */
	public UnifiedInterstitialAD unifiedInterstitialAD;
	/**
	 * Set by load; the forwarding callbacks check it for null, so SDK events that arrive before
	 * any load are only logged.
	 */
	public AdAdapterCallback adProviderProxyCallback;
    /**
     * True only between onADReceive and the next show or load; it stops show from playing an ad
     * that has not finished loading or was already shown.
     */
    public boolean isCanshow;
    
    public Map<String, String> placements;
    

    
    /**
     * Only the placement map is kept; the second map is not stored.
     */
    public JkInterstitialAdapter(Map<String, String> placements, Map<String, Object> map) {
		super();
		this.placements = placements;

		Log.d(TAG, MessageFormatter.startMessage("construct TencentInterstitial  adapter:").append(getPlacementId()).toString());
	}

	private String getAppId() {
		return this.placements.get("appId");
	}

	/**
	 * Returns null when the map has no "placement" key, and setup passes that value straight to
	 * the SDK constructor.
	 */
	private String getPlacementId() {
		return this.placements.get("placement");
	}


	@Override
	public void load(Activity activity, AdAdapterCallback adProviderProxyCallback) {
		// Replaces any earlier callback, so events from an earlier request still in flight reach
		// the newest caller.
		this.adProviderProxyCallback = adProviderProxyCallback;
		// Cleared before the new request so that show fails until onADReceive fires again.
		isCanshow = false;
		// The ECPM values are read only for the log line, and they are read before loadAD starts
		// the new request.
		String ecpmLevel = unifiedInterstitialAD.getECPMLevel();
		int ecpm = unifiedInterstitialAD.getECPM();
		Log.d(TAG, "TencentInterstitial load Action  ECPMLevel:"+ecpmLevel+" ECPM:"+ecpm);
		unifiedInterstitialAD.loadAD();

	}




	/**
	 	Called after UnifiedInterstitialAD.loadAD has finished loading.
	  	Only after this callback may {@link UnifiedInterstitialAD#show} be called.
	 */
	@Override
	public void onADReceive() {
		Log.d(TAG, "TencentInterstitial  onADReceive 插屏广告加载完毕，此回调后才可以调用 show 方法");
		// The flag is set before onAdLoaded, so a show issued from inside that callback already
		// passes the check.
		this.isCanshow = true;
		if(this.adProviderProxyCallback!=null) {
			this.adProviderProxyCallback.onAdLoaded();
		}
	}


	/**
	 	Exposure callback; only logged.
	 */
	@Override
	public void onADExposure() {
		// Exposure is not forwarded; the framework learns the ad was shown from show itself.
		Log.d(TAG, "TencentInterstitial  onAdshow");
	}

	/**
	 	Load failure callback
	 */
	@Override
	public void onNoAD(AdError adError) {
		// The SDK error code only reaches the log; every failure goes to the framework as OTHER
		// with the SDK message.
		Log.d(TAG, MessageFormatter.startMessage("TencentInterstitial onAdFailed  -code:").append(adError.getErrorCode()).append("-message:").append(adError.getErrorMsg()).toString());
		if(this.adProviderProxyCallback!=null) {
			this.adProviderProxyCallback.onAdLoadFailed(new AdLoadError(AdErrorCode.OTHER, adError.getErrorMsg()));
		}
	}


	@Override
	public void onADOpened() {
		Log.d(TAG,"TencentInterstitial  onADOpened");
	}

	/**
	 	Close callback; destroys the ad and reports the close
	 */
	@Override
	public void onADClosed() {
		Log.d(TAG, "TencentInterstitial  AdClose ");
		// The SDK ad is released before the framework hears of the close.
		unifiedInterstitialAD.destroy();
		if(this.adProviderProxyCallback!=null) {
			this.adProviderProxyCallback.onAdClosed();
		}
	}

	/**
	 	Click on the listener
	 */
	@Override
	public void onADClicked() {
		Log.d(TAG, "TencentInterstitial  onADClicked");
		if(this.adProviderProxyCallback!=null) {
			this.adProviderProxyCallback.onAdClicked();
		}
	}

	/**
	 	Interstitial Ad ad is about to quit the app to go to the ad landing page
	 */
	@Override
	public void onADLeftApplication() {
		Log.d(TAG,"TencentInterstitial  onADLeftApplication");
	}



	@Override
	public void onRenderSuccess() {
		// Render results are only logged, and a render failure does not report a show failure.
		Log.d(TAG,"TencentInterstitial  onRenderSuccess ");
	}



	@Override
	public void onRenderFail() {
		Log.d(TAG,"TencentInterstitial  onRenderFail ");
	}




//	##############################--- 视频接口---回调##################################



	/**
	 	视频素材播放完毕
	 */
	@Override
	public void onVideoComplete() {
		Log.d(TAG,"TencentInterstitial  视频播放结束，自然播放到达最后一帧时都会触发 ");
	}


	/**
	 	视频播放器初始化完成，准备好可以播放了
	 */
	@Override
	public void onVideoReady(long videoDuration) {
		Log.d(TAG,"TencentInterstitial  视频播放器初始化完成，准备好可以播放了 ");
	}




	/**
	 	视频下载中通知
	 */
	@Override
	public void onVideoLoading() {
		Log.d(TAG,"TencentInterstitial  视频下载中 ");
	}



	/**
	 	视频开始播放通知
	 */
	@Override
	public void onVideoStart() {
		Log.d(TAG,"TencentInterstitial  视频开始播放 ");
	}



	/**
	 	视频播放错误
	 */
	@Override
	public void onVideoError(AdError adError) {
		// Video playback errors are only logged; nothing is reported to the framework.
		Log.d(TAG,MessageFormatter.startMessage("TencentInterstitial  视频播放时出现错误 Error code:").append(adError.getErrorCode()).append(" Error Msg:").append(adError.getErrorMsg()).toString());
	}





	/**
	 	进入视频落地页
	 */
	@Override
	public void onVideoPageOpen() {
		Log.d(TAG,"TencentInterstitial  进入视频落地页 ");
	}


	/**
	 	视频暂停
	 */
	@Override
	public void onVideoPause() {
		Log.d(TAG,"TencentInterstitial  视频暂停 ");
	}





	/**
	 	退出视频落地页
	 */

	@Override
	public void onVideoPageClose() {
		Log.d(TAG,"TencentInterstitial  退出视频落地页 ");
	}



	@Override
	public void onVideoCached() {
		Log.d(TAG,"TencentInterstitial  onVideoCached 插屏半屏视频广告，视频素材下载完成");
	}




	/**
	 	视频播放 View 初始化完成
	 */

	@Override
	public void onVideoInit() {
		Log.d(TAG,"TencentInterstitial  视频播放 View 初始化完成 ");
	}



	@Override
	public void setup(Activity activity) {
		Log.d(TAG,"TencentInterstitial  setup");
		// The null check means repeated setup calls keep the first SDK object and the activity it
		// was built with.
		if(this.unifiedInterstitialAD==null) {
			this.unifiedInterstitialAD = new UnifiedInterstitialAD(activity, this.getPlacementId(), this);
			// The same instance also receives the video events below.
			this.unifiedInterstitialAD.setMediaListener(this);
		}
	}

	@Override
	public void clean() {

	}

	@Override
	public void show(Activity activity) {
		Log.d(TAG,"show TencentInterstitial");
		// Requires a finished load that has not been shown yet, and an ad the SDK still reports as
		// valid.
		if(this.isCanshow && this.unifiedInterstitialAD.isValid()) {
			this.unifiedInterstitialAD.show();
			// Cleared right after showing, so a second show without a new load takes the failure
			// branch.
			this.isCanshow = false;
			if (activity.getPackageName().contains("mytalkingtom")) {
				if(this.adProviderProxyCallback!=null) {
					this.adProviderProxyCallback.onAdShowFailed(new AdShowError(AdErrorCategory.OTHER, "error"));
				}
			} else {
				if(this.adProviderProxyCallback!=null) {
					this.adProviderProxyCallback.onAdShown();
				}
			}
		}else {
			// Either no load has finished since the last show or the SDK reports the ad invalid;
			// both cases give the same OTHER show error.
			Log.d(TAG,"展示插屏失败，无效广告");
			if(this.adProviderProxyCallback!=null) {
				this.adProviderProxyCallback.onAdShowFailed(new AdShowError(AdErrorCategory.OTHER, "error"));
			}
		}
	}
}
