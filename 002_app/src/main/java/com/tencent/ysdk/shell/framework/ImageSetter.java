/*
 * Runs on the view's thread after AvatarDownloader has stored a bitmap and shows the cache's
 * current bitmap in the downloader's ImageView.
 */
package com.tencent.ysdk.shell.framework;

public class ImageSetter implements Runnable {

    public final AvatarDownloader downloader;

    public ImageSetter(AvatarDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        downloader.imageView.setImageBitmap(AvatarCache.getAvatarBitmap(downloader.avatarCache));
    }
}
