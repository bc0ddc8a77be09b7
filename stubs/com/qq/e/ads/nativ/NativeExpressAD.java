// Stand-in for the GDT ad SDK's express ad loader (outside SDK): loads local placeholder ad views.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import standin.ads.StandInAd;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> ads);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    private final Context context;
    private final String placementId;
    private final NativeExpressADListener listener;

    /**
     * The size is ignored here, unlike the GDT SDK.
     */
    public NativeExpressAD(Context context, ADSize size, String placementId, NativeExpressADListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    /**
     * This always succeeds with count views and never calls onNoAD, unlike the GDT SDK when
     * nothing is filled.
     */
    public void loadAD(int count) {
        StandInAd.post(() -> {
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                views.add(new NativeExpressADView(context, placementId, listener));
            }
            listener.onADLoaded(views);
        });
    }
}
