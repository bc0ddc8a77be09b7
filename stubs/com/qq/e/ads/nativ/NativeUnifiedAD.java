// Stand-in for the GDT ad SDK's native ad loader (outside SDK): loads local placeholder ads.
package com.qq.e.ads.nativ;

import android.content.Context;

import standin.ads.StandInAd;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String placementId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String placementId, NativeADUnifiedListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadData(int count) {
        // Every load succeeds here and onNoAD is never called, unlike the GDT SDK.
        StandInAd.post(() -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeUnifiedADData(placementId));
            }
            listener.onADLoaded(ads);
        });
    }
}
