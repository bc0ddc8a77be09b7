/*
 * Loads one KS full-screen video each time show is called and shows it as soon as it arrives;
 * nothing is kept between calls. The position code comes from AdConfig.platformFiveFullScreenCode.
 * The first ad in the result gets a listener that maps its events onto the ADCallback. It is then
 * shown in the activity's current orientation.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.content.res.Configuration;

import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

/**
 * KS (platform five) full-screen video, loaded on request and shown at once.
 */
public class KSFullScreenVideoManager {
    /**
     * Created on the first getInstance call and reused after that. The instance holds no per-ad
     * state.
     */
    public static KSFullScreenVideoManager instance;

    public static KSFullScreenVideoManager getInstance() {
        if (instance == null) {
            instance = new KSFullScreenVideoManager();
        }
        return instance;
    }

    /**
     * Callback must not be null, because every load and play outcome is reported to it.
     */
    public void show(final Activity activity, int positionType, final ADCallback callback) {
        // The code is parsed with Long.valueOf, so it must be set to a decimal number before show.
        // Otherwise, including with AdConfig's empty default, this throws NumberFormatException.
        KsScene scene = new KsScene.Builder(Long.valueOf(AdConfig.platformFiveFullScreenCode)).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                callback.onAdLoadFail(code, msg);
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads) {
                // A null or empty list is reported as onAdLoadFail with code 0 and "no ad", and
                // nothing is shown.
                if (ads == null || ads.isEmpty()) {
                    callback.onAdLoadFail(0, "no ad");
                    return;
                }
                callback.onAdLoadSuccess();
                KsFullScreenVideoAd ad = ads.get(0);
                ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        callback.onAdClicked();
                    }

                    @Override
                    public void onPageDismiss() {
                        callback.onAdClose();
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        // The SDK's extra value is dropped, and the message is always the fixed
                        // text "video error".
                        callback.onAdError(code, "video error");
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        callback.onAdCompleted();
                    }

                    @Override
                    public void onVideoPlayStart() {
                        callback.onAdShown();
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip is reported as closing before the video completed, so
                        // onAdCompleted does not follow for that play.
                        callback.onAdVideoNoCompleteClosed();
                    }
                });
                // For example, an activity held in landscape gets showLandscape(true), and a
                // portrait one gets false.
                boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                ad.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder().showLandscape(landscape).build());
            }
        });
    }
}
