// Stand-in for the HMS Ads SDK's native ad (ads are not rebuilt): the local placeholder's title, source and one image, a local resource.
package com.huawei.hms.ads.nativead;

import android.net.Uri;

import com.huawei.hms.ads.Image;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String adId;
    private final Uri image;

    NativeAd(String adId, Uri image) {
        this.adId = adId;
        this.image = image;
    }

    public String getTitle() {
        return "Ad " + adId;
    }

    public String getAdSource() {
        return "Huawei stand-in";
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image(image));
    }
}
