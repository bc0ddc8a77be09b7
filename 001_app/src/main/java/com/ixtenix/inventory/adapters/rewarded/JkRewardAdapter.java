/*
 * Wraps the SDK's rewarded video ad for the ad framework and serves as its listener. setup builds
 * the SDK object once, and load stores the framework callback and starts a request. The SDK's
 * load, error, exposure, click, reward and close events are forwarded through that callback. show
 * plays the ad unless the SDK says it was already shown, and reports it shown at once. No ready
 * flag is kept, so nothing ties show to a finished load.
 */
package com.ixtenix.inventory.adapters.rewarded;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import ads.adapter.AdAdapterCallback;
import ads.adapter.InterstitialAdapter;
import ads.adapter.error.AdErrorCategory;
import ads.adapter.error.AdErrorCode;
import ads.adapter.error.AdLoadError;
import ads.adapter.error.AdShowError;
import app.text.MessageFormatter;

import java.util.Map;

public class JkRewardAdapter implements 
		InterstitialAdapter, RewardVideoADListener {
	public final  String TAG = MessageFormatter.classTagPrefixed(JkRewardAdapter.class, MessageFormatter.startMessage("JKMAO_AD_REWARD_"));
	public AdAdapterCallback adapterProxyCallback;
	/**
	 * Null until setup runs; load and show dereference it.
	 */
	public  RewardVideoAD rewardVideoAD;
    
    public Map<String, String> placements;

    



	/**
	 * Only the placement map is kept; the second map is not stored.
	 */
	public JkRewardAdapter(Map<String, String> placements, Map<String, Object> map) {
		super();
		this.placements = placements;
		Log.i(TAG, MessageFormatter.startMessage("construct TencentReward video  adapter:").append(getPlacementId()).toString());
	}


	private String getAppId() {
		return this.placements.get("appId");
	}

	private String getPlacementId() {
		return this.placements.get("placement");
	}


	/**
	 	加载广告
	 */
	@Override
	public void load(Activity activity, AdAdapterCallback adapterProxyCallback) {
		Log.i(TAG, "TencentReward  load");
		// Replaces any earlier callback, so late events from a previous request reach the newest
		// caller.
		this.adapterProxyCallback = adapterProxyCallback;
		this.rewardVideoAD.loadAD();
	}


	@Override
	public void setup(Activity activity) {
		Log.i(TAG, "TencentReward  setup");
		// Idempotent: later setup calls keep the first SDK object.
		if(this.rewardVideoAD == null) {
			this.rewardVideoAD = new RewardVideoAD(activity, this.getPlacementId(), this);
		}
	}

	@Override
	public void clean() {

	}

	/**
	 	展示广告
	 */
	@Override
	public void show(Activity activity) {
		Log.i(TAG,"how TencentReward");
		// The only guard is the SDK's hasShown, so each loaded ad can be played once.
		if (this.rewardVideoAD.hasShown()) {
			Log.i(TAG, "广告展示失败");
			// Unlike the SDK callbacks, show uses the callback with no null check, so load must
			// have run first.
			adapterProxyCallback.onAdShowFailed(new AdShowError(AdErrorCategory.OTHER, null));
			return;
		}
		rewardVideoAD.showAD();
		// Shown is reported as soon as showAD returns; onADShow only logs.
		adapterProxyCallback.onAdShown();
	}


	/**
	  	激励视频广告页面展示
	 */
	@Override
	public void onADShow() {
		Log.d(TAG, "TencentReward onADShow  激励视频广告展示成功");
	}




	/**
	  	激励视频广告曝光
	 */
	@Override
	public void onADExpose() {
		Log.d(TAG, "TencentReward onAdshow  激励视频广告曝光");
		if(this.adapterProxyCallback!=null) {
			// Exposure is forwarded here, unlike in the interstitial adapter.
			this.adapterProxyCallback.onAdExposed();
		}
	}





	/**
	 * 广告点击回调
	 */
	@Override
	public void onADClick() {
		Log.d(TAG, "TencentReward onADClick  激励视频广告被点击");
		if(this.adapterProxyCallback!=null) {
			this.adapterProxyCallback.onAdClicked();
		}
	}


	/**
	 	激励视频触发激励（观看视频大于一定时长或者视频播放完毕）
	 */
	@Override
	public void onReward(Map<String, Object> map) {
		Log.d(TAG, "TencentReward onReward  激励视频广告激励发放");
		if(this.adapterProxyCallback!=null) {
			// The reward map from the SDK is not passed on; the framework only learns that a
			// reward was granted.
			this.adapterProxyCallback.onReward();
		}
	}





	/**
	  	激励视频广告被关闭
	 */
	@Override
	public void onADClose() {
		Log.d(TAG, "TencentReward onADClose  激励视频广告被关闭");
		if(this.adapterProxyCallback!=null) {
			this.adapterProxyCallback.onAdClosed();
		}
	}


	/**
	  	激励视频广告视频缓存成功
	 */
	@Override
	public void onVideoCached() {
		// Caching is only logged; readiness is reported from onADLoad.
		Log.d(TAG, "TencentReward onVideoCached  视频素材缓存成功，可在此回调后进行广告展示");
	}

	@Override
	public void onVideoComplete() {
		Log.d(TAG, "TencentReward onVideoComplete  广告视频素材播放完毕");
	}



	/**
	  	广告加载成功
	 */
	@Override
	public void onADLoad() {
		Log.d(TAG, "TencentReward onADLoad  广告加载成功，可在此回调后进行广告展示");
		if(this.adapterProxyCallback!=null) {
			this.adapterProxyCallback.onAdLoaded();
		}
	}




	/**
	  	请求失败
	 */
	@Override
	public void onError(AdError adError) {
		Log.d(TAG, MessageFormatter.startMessage("TencentBanner onAdFailed  -code:").append(adError.getErrorCode()).append("-message:").append(adError.getErrorMsg()).toString());
		if(this.adapterProxyCallback!=null) {
			// Every request error is reported as NO_FILL with the SDK message; the numeric SDK
			// code only reaches the log.
			this.adapterProxyCallback.onAdLoadFailed(new AdLoadError(AdErrorCode.NO_FILL, adError.getErrorMsg()));
		}
	}

}
