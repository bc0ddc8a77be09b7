/*
 * Receives ImageDownloader's events for one ImageHandler and turns them into handler state, cache
 * writes and listener notices before passing results to the wrapped callback, which may be null.
 * Start events go only to listeners as onDownloadStarted. Errors and cancellation go through the
 * handler, which marks it done without data.
 */
package promo.creative.image;

import app.callback.Callback;
import app.news.NewsDownloadListener;
import app.util2.DebugLog;

import java.io.File;

public class ImageDownloadFeedback implements Callback<byte[]> {

	public final ImageHandler handler;
	public final Callback callback;

	public ImageDownloadFeedback(ImageHandler handler, Callback callback) {
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public void onCancel() {
		handler.setData(null);

		DebugLog.logWarningFormat("PromoCreativeImageHandler", "Preparing canceled. Downloading from: '%s' - '%s'",
				handler.url, handler);

		if (callback != null) {
			callback.onCancel();
		}
	}

	@Override
	public void onError(Exception exception) {
		handler.notifyError(callback, exception);
	}

	/**
	 * ImageDownloader calls onFinish only with non-null bytes, and an empty array is treated as a
	 * failure here. Other bytes are written to the handler's cache file after creating parent
	 * directories, while holding the PromoImageFile's lock, which ImageHandler's reader also
	 * takes. A failed write is only logged and reported to listeners, and the data is still
	 * delivered with cached false.
	 */
	@Override
	public void onFinish(byte[] data) {
		if (data.length == 0) {
			handler.notifyError(callback, new Exception("Downloaded zero data"));
		} else {
			// Store the downloaded data in the file cache; a failed write still delivers the data
			try {
				PromoImageFile cache = handler.getFileCache();
				synchronized (cache) {
					String parent = new File(cache.filePath).getParent();
					new File(parent).mkdirs();
					cache.writeFile(cache.filePath, data);
				}
			} catch (Exception e) {
				DebugLog.logErrorFormat("PromoCreativeImageHandler", "Cannot write data (%d B) to cache %s - %s ",
						data.length, handler.getFileCache().filePath, e);
				int length = data.length;
				for (NewsDownloadListener listener : handler.copyListeners()) {
					listener.onCacheWriteFailed(handler, length, e);
				}
			}
			handler.notifyFinished(callback, data, false);
		}
	}

	@Override
	public void onStart() {
		for (NewsDownloadListener listener : handler.copyListeners()) {
			listener.onDownloadStarted(handler);
		}
	}
}
