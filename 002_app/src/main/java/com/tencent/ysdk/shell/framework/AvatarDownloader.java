/*
 * Background task started by AvatarCache.showAvatar: it fetches the cache's avatar URL, decodes
 * the data into a bitmap, stores it in the cache and posts an ImageSetter to the view's thread to
 * display it.
 */
package com.tencent.ysdk.shell.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class AvatarDownloader implements Runnable {
    public final AvatarCache avatarCache;
    public final ImageView imageView;

    public AvatarDownloader(AvatarCache avatarCache, ImageView imageView) {
        this.avatarCache = avatarCache;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            URL picUrl = new URL(AvatarCache.getAvatarUrl(avatarCache));
            Bitmap bitmap;
            try (InputStream inputStream = picUrl.openStream()) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            // Undecodable data gives a null bitmap and leaves the cache and view untouched; URL
            // and network errors are caught and printed.
            if (bitmap != null) {
                AvatarCache.setAvatarBitmap(avatarCache, bitmap);
                imageView.post(new ImageSetter(this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
