// Stand-in for the Vivo ad SDK (ads are not rebuilt): starts the SDK for a media id; an empty id fails.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private String mediaId;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String mediaId, VInitCallback callback) {
        if (mediaId == null || mediaId.isEmpty()) {
            callback.failed(new VivoAdError(402111, "media id is empty"));
            return;
        }
        this.mediaId = mediaId;
        callback.suceess();
    }

    public void init(Application application, String mediaId) {
        if (mediaId != null && !mediaId.isEmpty()) {
            this.mediaId = mediaId;
        }
    }

    public boolean isInitialized() {
        return mediaId != null;
    }
}
