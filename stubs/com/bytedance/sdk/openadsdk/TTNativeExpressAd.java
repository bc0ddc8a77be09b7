// Stand-in for the CSJ ad SDK's express ad (outside SDK): renders a local placeholder view; as an interstitial it shows in a dialog.
package com.bytedance.sdk.openadsdk;

import standin.ads.StandInAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Context context;
    private final String codeId;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This setter and the next two ignore their arguments, so the dislike and download callbacks
     * are never called and nothing rotates.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public void setSlideIntervalTime(int millis) {
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void render() {
        view = StandInAd.placeholder(context, codeId, v -> {
            if (listener != null) {
                listener.onAdClicked(v, getInteractionType());
            }
        });
        StandInAd.post(() -> {
            if (listener != null) {
                // Width and height are reported as 0, where the SDK gives the rendered size.
                listener.onRenderSuccess(view, 0, 0);
                listener.onAdShow(view, getInteractionType());
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        StandInAd.showFullScreen(activity, codeId, v -> {
            if (listener != null) {
                listener.onAdClicked(v, getInteractionType());
            }
        }, () -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
    }

    public void destroy() {
        listener = null;
        view = null;
    }
}
