/*
 * Listener for an ImageHandler download lifecycle: queued, started, progress, paused, cancelled,
 * finished or failed. The five preparation, download-start and cache hooks have empty default
 * bodies, so implementers override only those they need.
 */
package app.news;

import promo.creative.image.ImageHandler;

public interface NewsDownloadListener {


	void onQueued(ImageHandler handler);
	

	void onProgress(ImageHandler handler, int progress, Exception err);
	

	void onStarted(ImageHandler handler);
	

	void onCancelled(ImageHandler handler, Exception err);
	

	void onFinished(ImageHandler handler, boolean viaDelta);
	

	void onPaused(ImageHandler handler);
	

	void onFailed(ImageHandler handler, Exception err);

	default void onPreparingStarted(ImageHandler handler) {
	}

	default void onDownloadStarted(ImageHandler handler) {
	}

	default void onCacheReadFailed(ImageHandler handler, Exception err) {
	}

	default void onCacheEmpty(ImageHandler handler) {
	}

	default void onCacheWriteFailed(ImageHandler handler, int length, Exception err) {
	}
}
