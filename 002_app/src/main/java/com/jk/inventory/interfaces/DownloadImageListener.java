package com.jk.inventory.interfaces;

import android.graphics.Bitmap;

/**
 * Result of downloading an ad's image; called on the download thread.
 */
public interface DownloadImageListener {
    void onDownloadSuccess(Bitmap bitmap);

    void onDownloadFail();
}
