// Stand-in for the CSJ ad SDK's splash ad (outside SDK): a local placeholder shown for three seconds, then over.
package com.bytedance.sdk.openadsdk;

import standin.ads.StandInAd;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    static final long SHOW_MILLIS = 3000;
    private final Context context;
    private final String codeId;
    private AdInteractionListener listener;
    private View view;

    TTSplashAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public View getSplashView() {
        if (view == null) {
            view = StandInAd.placeholder(context, codeId, v -> {
                if (listener != null) {
                    listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                }
            });
        }
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        final View shown = getSplashView();
        // Show and, after SHOW_MILLIS, time-over are posted once the listener is set, not once the
        // view is displayed as in the SDK.
        StandInAd.post(() -> listener.onAdShow(shown, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE));
        StandInAd.postDelayed(listener::onAdTimeOver, SHOW_MILLIS);
    }
}
