/*
 * Accepts every NewsDownloadListener callback for an image handler and discards it. No callback
 * reads its handler, progress, success flag or exception.
 */
package app.news;

import promo.creative.image.ImageHandler;

/** No-op download listener. **/
public class NoOpNewsListenerC implements NewsDownloadListener {
    /**
     * Nothing from the preparer is kept, so one instance behaves like any other.
     */
    public NoOpNewsListenerC(NewsPreparer preparer) { }

    @Override
    public void onQueued(ImageHandler handler) {

    }

    @Override
    public void onProgress(ImageHandler handler, int progressPct, Exception e) {

    }

    @Override
    public void onStarted(ImageHandler handler) {

    }

    @Override
    public void onCancelled(ImageHandler handler, Exception e) {

    }

    @Override
    public void onFinished(ImageHandler handler, boolean success) {

    }

    @Override
    public void onPaused(ImageHandler handler) {

    }

    @Override
    public void onFailed(ImageHandler handler, Exception e) {

    }
}
