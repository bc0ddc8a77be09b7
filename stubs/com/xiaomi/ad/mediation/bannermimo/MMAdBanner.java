// Stand-in for the Xiaomi (Mimo) ad mediation SDK (ads are not rebuilt): a banner request.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSlot;

import java.util.Collections;
import java.util.List;

public class MMAdBanner extends MMAdSlot {

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }

    public MMAdBanner(Context context, String positionId) {
        super(positionId);
    }

    /**
     * Ignores the config and requests nothing; a successful load always gives one local
     * placeholder banner.
     */
    public void load(MMAdConfig config, BannerAdListener listener) {
        answer(() -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config, positionId))),
                listener::onBannerAdLoadError);
    }
}
