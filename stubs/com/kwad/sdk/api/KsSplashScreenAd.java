// Stand-in for the KS ad SDK's splash ad (outside SDK): a local placeholder shown for three seconds, then over.
package com.kwad.sdk.api;

import standin.ads.StandInAd;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    static final long SHOW_MILLIS = 3000;
    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = StandInAd.placeholder(context, String.valueOf(posId), v -> listener.onAdClicked());
        StandInAd.post(listener::onAdShowStart);
        // Unlike the KS SDK, this stub never calls onSkippedAd or onAdShowError; the show always
        // ends.
        StandInAd.postDelayed(listener::onAdShowEnd, SHOW_MILLIS);
        return view;
    }
}
