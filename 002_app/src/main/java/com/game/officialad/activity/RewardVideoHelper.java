/*
 * Loads rewarded video ads from the reward-video SDK and forwards their events to an ADCallback.
 * preload creates an ad and starts loading it; when its video is cached with more than a second of
 * validity left and it is still the current ad, it sets pendingShow instead of showing. show then
 * plays that cached ad, or, when nothing is pending, the pending ad was already played or it is
 * close to expiry, builds a fresh ad whose listener shows it as soon as its video is cached. Both
 * paths replace the shared rewardVideoAD field, and a preloaded ad's listener reports to whichever
 * callback the latest show call stored.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.game.officialad.callback.ADCallback;
import com.game.officialad.c.AdConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Map;

public class RewardVideoHelper {
    /**
     * The most recently created ad; preload's cache handler compares against it so that only the
     * latest preload can set pendingShow.
     */
    public RewardVideoAD rewardVideoAD;
    public static RewardVideoHelper instance;
    public static final String TAG = "RewardVideoActivity";
    /**
     * errorCode and errorMsg stay at -1 and null until a preload fails; the ads built by show
     * report their errors straight to the callback and never write these fields.
     */
    public int errorCode = -1;
    public String errorMsg = null;

    public ADCallback callback;

    // 预加载的广告已缓存且未过期，可直接展示
    public boolean pendingShow = false;

    public static RewardVideoHelper getInstance() {
        if (null == instance) {
            instance = new RewardVideoHelper();
        }
        return instance;
    }

    /**
     * The callback is stored first, so a preloaded ad played below reports its show, reward,
     * click, complete and close events to this caller.
     */
    public void show(Activity activity, ADCallback callback) {
        this.callback = callback;
        if (pendingShow) {
            // Cleared before the checks, so a cached preload is offered to one show call only;
            // every later call builds a new ad until another preload caches.
            pendingShow = false;
            if (!rewardVideoAD.hasShown()) {
                // Keeps a 1000 ms margin before expiry: with an expiry of 60000, a clock of 58000
                // plays the cached ad, while 59500 fails the check and loads a fresh ad instead.
                if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 1000) {
                    rewardVideoAD.showAD();
                } else {
                    // The one-element array lets the listener reach the ad being built, since the
                    // listener is created inside the constructor call, before any local variable
                    // holds that ad; the slot is filled once construction returns.
                    final RewardVideoAD[] loaded = new RewardVideoAD[1];
                    rewardVideoAD = loaded[0] = new RewardVideoAD(activity, AdConfig.platformOneRewardCode, new RewardVideoADListener() {
                        @Override
                        public void onADLoad() {
                            callback.onAdLoadSuccess();
                        }

                        @Override
                        public void onVideoCached() {
                            Log.i(TAG, "onVideoCached");

                            // Plays the ad once its video is cached if it is unplayed and has more
                            // than a second left; otherwise it calls loadAD again on the same
                            // object, which should lead to another onVideoCached.
                            if (!loaded[0].hasShown()) {
                                if (SystemClock.elapsedRealtime() < loaded[0].getExpireTimestamp() - 1000) {
                                    loaded[0].showAD();
                                } else {
                                    loaded[0].loadAD();
                                }
                            } else {
                                loaded[0].loadAD();
                            }
                        }

                        @Override
                        public void onADShow() {
                            callback.onAdShown();
                            Log.i(TAG, "onADShow");
                        }

                        @Override
                        public void onADExpose() {
                            Log.i(TAG, "onADExpose");
                        }

                        @Override
                        public void onReward(Map<String, Object> map) {
                            callback.onRewarded();
                            Log.i(TAG, "onReward");
                        }

                        @Override
                        public void onADClick() {
                            callback.onAdClicked();
                            Log.i(TAG, "onADClick");
                        }

                        @Override
                        public void onVideoComplete() {
                            callback.onAdCompleted();
                            Log.i(TAG, "onVideoComplete");
                        }

                        @Override
                        public void onADClose() {
                            callback.onAdClose();
                            Log.i(TAG, "onADClose");
                        }

                        @Override
                        public void onError(AdError adError) {
                            // Load and play errors go straight to this caller's callback with the
                            // SDK's code and message.
                            callback.onAdError(adError.getErrorCode(),adError.getErrorMsg());
                            String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
                            Log.i(TAG, "onError, adError=" + error);
                        }
                    });
                    rewardVideoAD.loadAD();
                }
            } else {
                // Reached when the pending ad has already been played; a played ad is not shown
                // again, so a fresh one is loaded with the same listener logic.
                final RewardVideoAD[] loaded = new RewardVideoAD[1];
                rewardVideoAD = loaded[0] = new RewardVideoAD(activity, AdConfig.platformOneRewardCode, new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        callback.onAdLoadSuccess();
                    }

                    @Override
                    public void onVideoCached() {
                        Log.i(TAG, "onVideoCached");

                        if (!loaded[0].hasShown()) {
                            if (SystemClock.elapsedRealtime() < loaded[0].getExpireTimestamp() - 1000) {
                                loaded[0].showAD();
                            } else {
                                loaded[0].loadAD();
                            }
                        } else {
                            loaded[0].loadAD();
                        }
                    }

                    @Override
                    public void onADShow() {
                        callback.onAdShown();
                        Log.i(TAG, "onADShow");
                    }

                    @Override
                    public void onADExpose() {
                        Log.i(TAG, "onADExpose");
                    }

                    @Override
                    public void onReward(Map<String, Object> map) {
                        callback.onRewarded();
                        Log.i(TAG, "onReward");
                    }

                    @Override
                    public void onADClick() {
                        callback.onAdClicked();
                        Log.i(TAG, "onADClick");
                    }

                    @Override
                    public void onVideoComplete() {
                        callback.onAdCompleted();
                        Log.i(TAG, "onVideoComplete");
                    }

                    @Override
                    public void onADClose() {
                        callback.onAdClose();
                        Log.i(TAG, "onADClose");
                    }

                    @Override
                    public void onError(AdError adError) {
                        callback.onAdError(adError.getErrorCode(),adError.getErrorMsg());
                        String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
                        Log.i(TAG, "onError, adError=" + error);
                    }
                });
                rewardVideoAD.loadAD();
            }
        } else {
            // Reached when no preload has cached; the new ad is shown as soon as its video is
            // cached, so the caller waits for the whole download.
            final RewardVideoAD[] loaded = new RewardVideoAD[1];
            rewardVideoAD = loaded[0] = new RewardVideoAD(activity, AdConfig.platformOneRewardCode, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    callback.onAdLoadSuccess();
                }

                @Override
                public void onVideoCached() {
                    Log.i(TAG, "onVideoCached");

                    if (!loaded[0].hasShown()) {
                        if (SystemClock.elapsedRealtime() < loaded[0].getExpireTimestamp() - 1000) {
                            loaded[0].showAD();
                        } else {
                            loaded[0].loadAD();
                        }
                    } else {
                        loaded[0].loadAD();
                    }
                }

                @Override
                public void onADShow() {
                    callback.onAdShown();
                    Log.i(TAG, "onADShow");
                }

                @Override
                public void onADExpose() {
                    Log.i(TAG, "onADExpose");
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    callback.onRewarded();
                    Log.i(TAG, "onReward");
                }

                @Override
                public void onADClick() {
                    callback.onAdClicked();
                    Log.i(TAG, "onADClick");
                }

                @Override
                public void onVideoComplete() {
                    callback.onAdCompleted();
                    Log.i(TAG, "onVideoComplete");
                }

                @Override
                public void onADClose() {
                    callback.onAdClose();
                    Log.i(TAG, "onADClose");
                }

                @Override
                public void onError(AdError adError) {
                    callback.onAdError(adError.getErrorCode(),adError.getErrorMsg());
                    String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
                    Log.i(TAG, "onError, adError=" + error);
                }
            });
            rewardVideoAD.loadAD();
        }

    }

    /**
     * Starts loading with no caller callback: a load is only printed, and events after showAD go
     * to whatever callback show last stored.
     */
    public void preload(Activity activity) {
        final RewardVideoAD[] preloaded = new RewardVideoAD[1];
        rewardVideoAD = preloaded[0] = new RewardVideoAD(activity, AdConfig.platformOneRewardCode, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                System.out.println("gdt预加载成功");
            }

            @Override
            public void onVideoCached() {
                Log.i(TAG, "onVideoCached");
                RewardVideoAD ad = preloaded[0];
                if (!ad.hasShown()) {
                    if (SystemClock.elapsedRealtime() < ad.getExpireTimestamp() - 1000) {
                        // An older preload that finishes caching after a newer preload or a show
                        // call has replaced rewardVideoAD leaves pendingShow untouched, so its
                        // cached video is not offered.
                        if (rewardVideoAD == ad) {
                            pendingShow = true;
                        }
                    } else {
                        // An expired or played ad reloads itself; pendingShow stays false until
                        // that reload caches, so a show call made meanwhile builds its own ad.
                        ad.loadAD();
                    }
                } else {
                    ad.loadAD();
                }
            }

            @Override
            public void onADShow() {
                // Null checks are needed because the ad can only be shown through show, but
                // preload may run before any show call has stored a callback.
                if(callback!=null){
                    callback.onAdShown();
                }
                Log.i(TAG, "onADShow");
            }

            @Override
            public void onADExpose() {
                Log.i(TAG, "onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                if(callback!=null){
                    callback.onRewarded();
                }
                Log.i(TAG, "onReward");
            }

            @Override
            public void onADClick() {
                if(callback!=null){
                    callback.onAdClicked();
                }
                Log.i(TAG, "onADClick");
            }

            @Override
            public void onVideoComplete() {
                if(callback!=null) {
                    callback.onAdCompleted();
                }
                Log.i(TAG, "onVideoComplete");
            }

            @Override
            public void onADClose() {
                if(callback!=null) {
                    callback.onAdClose();
                }
                Log.i(TAG, "onADClose");
            }

            @Override
            public void onError(AdError adError) {
                // Errors are stored rather than reported because no callback may exist yet;
                // pendingShow stays false, so the next show call loads a fresh ad.
                errorCode = adError.getErrorCode();
                errorMsg = adError.getErrorMsg();
                String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
                Log.i(TAG, "onError, adError=" + error);
            }
        });
        rewardVideoAD.loadAD();
    }
}
