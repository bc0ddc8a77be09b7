// Stand-in for the GDT ad SDK's native ad data (outside SDK): a local placeholder ad with a title and a solid image; a tap on a bound view counts as a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import standin.ads.StandInAd;

import java.util.List;

public class NativeUnifiedADData {
    /** Pattern type of a single-image ad. */
    public static final int PATTERN_SINGLE_IMAGE = 1;
    private final String placementId;
    private NativeADEventListener listener;

    NativeUnifiedADData(String placementId) {
        this.placementId = placementId;
    }

    public String getTitle() {
        return "Ad " + placementId;
    }

    public String getDesc() {
        return "Placeholder ad";
    }

    public String getIconUrl() {
        return "";
    }

    public String getCTAText() {
        return "";
    }

    public int getAdPatternType() {
        return PATTERN_SINGLE_IMAGE;
    }

    /**
     * A fixed 1280 by 720 here; the GDT SDK reports the ad image's size.
     */
    public int getPictureWidth() {
        return 1280;
    }

    public int getPictureHeight() {
        return 720;
    }

    public String getECPMLevel() {
        return "";
    }

    public int getVideoDuration() {
        return 0;
    }

    public boolean isAppAd() {
        return false;
    }

    public boolean isWeChatCanvasAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    /**
     * The container, logo layout and custom clickable views go unused here, unlike the GDT SDK,
     * which lays out its logo with logoParams.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickableViews, List<View> customClickableViews) {
        for (View view : clickableViews) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onADClicked();
                    }
                });
            }
        }
        StandInAd.post(() -> {
            if (listener != null) {
                listener.onADExposed();
            }
        });
    }

    public void bindCTAViews(List<View> views) {
    }

    public void bindImageViews(List<ImageView> imageViews, int defaultImage) {
        for (ImageView image : imageViews) {
            if (image != null) {
                image.setImageDrawable(null);
                image.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
            }
        }
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
    }

    public void destroy() {
        listener = null;
    }
}
