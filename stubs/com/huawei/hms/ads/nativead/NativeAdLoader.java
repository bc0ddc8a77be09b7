// Stand-in for the HMS Ads SDK's native ad loader (ads are not rebuilt): loading delivers one placeholder native ad whose image is the app's icon resource.
package com.huawei.hms.ads.nativead;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

import standin.ads.StandInAd;

/**
 * The Builder fixes context, ad id and listeners; loadAd builds an android.resource URI for the
 * app icon, or the platform default when none is set, then schedules delivery and onAdLoaded.
 */
public class NativeAdLoader {
    private final Builder builder;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdParam param) {
        final Context context = builder.context;
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
        final Uri image = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getResources().getResourcePackageName(icon)
                + "/" + context.getResources().getResourceTypeName(icon) + "/" + context.getResources().getResourceEntryName(icon));
        StandInAd.post(() -> {
            if (builder.loadedListener != null) {
                builder.loadedListener.onNativeAdLoaded(new NativeAd(builder.adId, image));
            }
            builder.adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final Context context;
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener();

        public Builder(Context context, String adId) {
            this.context = context;
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
