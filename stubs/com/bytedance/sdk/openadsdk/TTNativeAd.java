// Stand-in for the CSJ ad SDK's self-rendered ad (outside SDK): a local placeholder ad with a title and no images; a tap on a bound view counts as a click.
package com.bytedance.sdk.openadsdk;

import standin.ads.StandInAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TTNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public interface ExpressRenderListener {
        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }

    private final Context context;
    private final String codeId;
    private ExpressRenderListener renderListener;

    TTNativeAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public String getTitle() {
        return "Ad " + codeId;
    }

    public String getDescription() {
        return "Placeholder ad";
    }

    public List<TTImage> getImageList() {
        return new ArrayList<>();
    }

    public TTImage getIcon() {
        return new TTImage("");
    }

    /**
     * Gives null, where the SDK returns the ad's logo bitmap.
     */
    public Bitmap getAdLogo() {
        return null;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity);
    }

    public void setExpressRenderListener(ExpressRenderListener listener) {
        renderListener = listener;
    }

    /** The self-rendered ad has no view of its own: the render step only hands on. */
    public void render() {
        StandInAd.post(() -> {
            if (renderListener != null) {
                renderListener.onRenderSuccess(null, 0, 0, false);
            }
        });
    }

    public void registerViewForInteraction(ViewGroup container, List<View> imageViews, List<View> clickViews,
                                           List<View> creativeViews, View dislikeView, AdInteractionListener listener) {
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
        }
        for (View view : creativeViews) {
            if (view != null) {
                view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
            }
        }
        // Reports the ad as shown at once, whether or not the container is on screen, where the
        // SDK reports a show only once the ad is visible.
        StandInAd.post(() -> listener.onAdShow(this));
    }
}
