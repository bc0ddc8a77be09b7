// Stand-in for the GDT ad SDK's express ad view (outside SDK): renders a local placeholder ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.StandInAd;

public class NativeExpressADView extends FrameLayout {
    /** What the express ad shows: a single image. */
    public static class BoundData {
        public int getAdPatternType() {
            return NativeUnifiedADData.PATTERN_SINGLE_IMAGE;
        }
    }

    private final String placementId;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String placementId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.placementId = placementId;
        this.listener = listener;
    }

    public BoundData getBoundData() {
        return new BoundData();
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public void render() {
        removeAllViews();
        addView(StandInAd.placeholder(getContext(), placementId, v -> listener.onADClicked(this)),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Unlike the GDT SDK, exposure is reported right after rendering, whether the view is on
        // screen or not.
        StandInAd.post(() -> {
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
