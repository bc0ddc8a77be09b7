// Stand-in for the Vivo ad SDK (ads are not rebuilt): a native ad request answered with one local placeholder ad.
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.Collections;

public class VivoNativeAd {
    private final Activity activity;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params.getPositionId() == null || params.getPositionId().isEmpty()) {
                listener.onNoAD(new AdError(402114, "position id is empty"));
                return;
            }
            String icon = "android.resource://" + activity.getPackageName() + "/" + android.R.drawable.sym_def_app_icon;
            listener.onADLoaded(Collections.singletonList(new NativeResponse("AD", "vivo " + params.getPositionId(), icon, listener)));
        });
    }
}
