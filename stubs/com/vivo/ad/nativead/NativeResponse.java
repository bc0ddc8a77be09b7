// Stand-in for the Vivo ad SDK (ads are not rebuilt): one native ad: a local placeholder with a title, a text and the app icon as image; registering a view shows it and makes it clickable.
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

public class NativeResponse {
    /** getAdType: a website ad; 2 is an app download. */
    public static final int AD_TYPE_WEBSITE = 1;

    private final String title;
    private final String desc;
    private final String iconUrl;
    private final NativeAdListener listener;

    public NativeResponse(String title, String desc, String iconUrl, NativeAdListener listener) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImgUrl() {
        return null;
    }

    public int getAdType() {
        return AD_TYPE_WEBSITE;
    }

    public void registerView(VivoNativeAdContainer container, View adLogo, View clickView) {
        View target = clickView != null ? clickView : container;
        if (target != null) {
            target.setOnClickListener(v -> listener.onClick(this));
        }
        listener.onAdShow(this);
    }
}
