/*
 * Loads one address's bytes, reading a cache file first and downloading on a miss, and keeps the
 * result in memory. prepareAsync claims the work under this object's lock. A worker thread then
 * tries the pooled PromoImageFile and otherwise starts ImageDownloader with an
 * ImageDownloadFeedback, which writes the cache and calls notifyFinished or notifyError. Both end
 * in setData. Callers arriving while work is claimed are queued and get onFinish with the same
 * bytes. Listeners are notified from copyListeners snapshots.
 */
package promo.creative.image;

import android.os.Looper;

import app.callback.Callback;
import app.callback.MainThreadCallback;
import app.news.NewsDownloadListener;
import app.util.AppUtils;
import app.util2.AppState;
import app.util2.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageHandler {

	public final String cacheDirPath;
	public final String url;

	public final CachePool cachePool;
	public final List<NewsDownloadListener> listeners;
	/**
	 * Holds callbacks from prepareAsync calls that found the work already claimed. Only
	 * notifyFinished drains it, and notifyError leaves it untouched.
	 */
	public final List<Callback<byte[]>> pendingCallbacks;

	public ImageUrl source;
	/**
	 * Resolved lazily by getFileCache. Because the object comes from the shared pool, handlers
	 * resolving the same path get the same instance, and its monitor serialises reads and writes
	 * of that file.
	 */
	public PromoImageFile fileCache;

	public byte[] data;

	/**
	 * Volatile so that readers without the lock, such as toString, see current values. Writers
	 * change them under this object's lock.
	 */
	public volatile boolean isPreparing;
	public volatile boolean isDone;

	{
		this.listeners = new ArrayList<NewsDownloadListener>();
		this.pendingCallbacks = new ArrayList<Callback<byte[]>>();
	}

	public ImageHandler(CachePool cachePool, String cacheDirPath, String url) {
		AppUtils.checkNotNull(cachePool, "cachePool must not be null");
		AppUtils.requireNonEmptyOrThrow(cacheDirPath, "cacheDirPath must not be empty");
		AppUtils.requireNonEmptyOrThrow(url, "url must not be empty");

		this.cachePool = cachePool;
		this.cacheDirPath = cacheDirPath;
		this.url = url;
	}

	public void addListener(NewsDownloadListener listener) {
		synchronized (this.listeners) {
			this.listeners.add(listener);
		}
	}

	public final ArrayList<NewsDownloadListener> copyListeners() {
		ArrayList<NewsDownloadListener> listeners = new ArrayList<NewsDownloadListener>();
		synchronized (this.listeners) {
			listeners.addAll(this.listeners);
		}
		return listeners;
	}

	public PromoImageFile getFileCache() {
		if (fileCache == null) {
			String fileName = AppState.fileNameFor(this.url);
			File sourceFile = new File(this.cacheDirPath, fileName);
			this.fileCache = this.loadFileCache(sourceFile.getPath());
		}
		return fileCache;
	}

	/**
	 * Returns the pooled entry for the path, creating and registering one on a miss while holding
	 * the pool's lock.
	 */
	private PromoImageFile loadFileCache(String filePath) {
		PromoImageFile cache = null;

		synchronized (this.cachePool) {

			synchronized (this.cachePool) {
				cache = this.cachePool.entries.get(filePath);
			}

			if (cache == null) {
				cache = new PromoImageFile(filePath);
				this.registerCache(filePath, cache);
			}
		}

		return cache;
	}

	private void registerCache(String filePath, PromoImageFile cache) {
		AppUtils.requireNonEmptyOrThrow(filePath, "filePath must not be empty");
		AppUtils.checkNotNull(cache, "cache must not be null");

		synchronized (this.cachePool) {
			this.cachePool.entries.put(filePath, cache);
		}
	}

	/**
	 * setData(null) runs first, so isDone and hasData already show a failed preparation when
	 * listeners and the callback hear of the error.
	 */
	public void notifyError(Callback<byte[]> callback, Exception error) {
		setData(null);

		DebugLog.logErrorFormat("PromoCreativeImageHandler", "Preparing error. Downloading from: '%s' - '%s'", this.url,
				this, error);

		for (NewsDownloadListener listener : copyListeners()) {
			listener.onCancelled(this, error);
		}

		if (callback != null) {
			callback.onError(error);
		}
	}

	/**
	 * Order: store the data, tell listeners whether it came from the cache, call the preparer's
	 * callback, then hand the same array to every queued callback. The queue is copied and cleared
	 * under its lock and run outside it, so anything queued during the drain waits for the next
	 * finish.
	 */
	public void notifyFinished(Callback<byte[]> callback, byte[] data, boolean cached) {
		setData(data);

		if (cached) {
			DebugLog.logInfo("PromoCreativeImageHandler", "Preparing finished. Got data (%d B) from cache %s - %s",
					data.length, getFileCache().filePath, this);
		} else {
			DebugLog.logInfo("PromoCreativeImageHandler",
					"Preparing finished. Downloaded data (%d B) & cached to %s - %s", data.length,
					getFileCache().filePath, this);
		}

		for (NewsDownloadListener listener : copyListeners()) {
			listener.onFinished(this, cached);
		}

		if (callback != null) {
			callback.onFinish(data);
		}

		if (this.pendingCallbacks != null && !this.pendingCallbacks.isEmpty()) {
			ArrayList<Callback<byte[]>> callbacks = new ArrayList<Callback<byte[]>>();
			synchronized (this.pendingCallbacks) {
				callbacks.addAll(this.pendingCallbacks);
				this.pendingCallbacks.clear();
			}

			for (Callback<byte[]> cb : callbacks) {
				cb.onFinish(data);
			}
		}
	}

	public boolean hasData() {
		return data != null;
	}

	/**
	 * No work starts when a preparation is running, or when download is false and an earlier one
	 * is done. Such a caller still gets onStart, then onCancel at once, and its callback is queued
	 * for the next notifyFinished. onStart and that immediate onCancel go to the raw callback.
	 * Later results use a MainThreadCallback wrapper when the calling thread has a Looper.
	 */
	public void prepareAsync(final Callback<byte[]> _callback, boolean download) {
		DebugLog.logVerbose("PromoCreativeImageHandler", "PrepareAsync - force= '%s' - '%s'", download, this);

		boolean waitForPreparing = false;
		synchronized (this) {
			if (isPreparing || (!download && isDone)) {
				DebugLog.logInfo("PromoCreativeImageHandler", "Won't prepare - preparing=%b, done=%b, force=%b - %s",
						isPreparing, isDone, download, this);
				waitForPreparing = true;
			} else {
				isPreparing = true;
				isDone = false;
			}
		}

		_callback.onStart();

		Callback<byte[]> callback = null;
		if (Looper.myLooper() != null)
			callback = new MainThreadCallback<byte[]>(_callback);
		else
			callback = _callback;

		final Callback<byte[]> finalCallback = callback;

		if (waitForPreparing) {
			_callback.onCancel();

			synchronized (this.pendingCallbacks) {
				this.pendingCallbacks.add(finalCallback);
			}
			return;
		}

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				ImageHandler handler = ImageHandler.this;
				DebugLog.logDebugFormat("PromoCreativeImageHandler", "Preparing started... '%s'", handler);
				for (NewsDownloadListener listener : handler.copyListeners()) {
					listener.onPreparingStarted(handler);
				}

				// Try the file cache first, download only when it holds no usable data
				boolean cacheValid = false;
				boolean readFailed = false;
				byte[] cachedData = null;
				try {
					PromoImageFile cache = handler.getFileCache();
					synchronized (cache) {
						cachedData = cache.readFile(cache.filePath);
					}
				} catch (Exception e) {
					DebugLog.logErrorFormat("PromoCreativeImageHandler", "Cannot read data from cache: '%s' - '%s'",
							handler.getFileCache().filePath, handler, e);
					for (NewsDownloadListener listener : handler.copyListeners()) {
						listener.onCacheReadFailed(handler, e);
					}
					readFailed = true;
				}

				// A missing cache file makes FileInputStream throw FileNotFoundException, so it
				// takes the read-failed path rather than the null branch. Every result other than
				// non-empty bytes falls through to a download.
				if (!readFailed) {
					if (cachedData == null) {
						DebugLog.logWarningFormat("PromoCreativeImageHandler", "No cache: '%s' - '%s'",
								handler.getFileCache().filePath, handler);
					} else if (cachedData.length != 0) {
						handler.notifyFinished(finalCallback, cachedData, true);
						cacheValid = true;
					} else {
						DebugLog.logNotice("PromoCreativeImageHandler", "Got zero data from cache: '%s' - '%s' ",
								handler.getFileCache().filePath, handler);
						for (NewsDownloadListener listener : handler.copyListeners()) {
							listener.onCacheEmpty(handler);
						}
					}
				}

				if (!cacheValid) {
					DebugLog.logDebugFormat("PromoCreativeImageHandler", "Cache not valid, downloading... '%s'", handler);
					Callback<byte[]> feedback = new ImageDownloadFeedback(handler, finalCallback);
					if (handler.source == null) {
						handler.source = new ImageUrl(handler.url);
					}
					ImageUrl imageUrl = handler.source;
					AppUtils.checkNotNull(feedback, "feedback must not be null");
					Callback<byte[]> downloadCallback = Looper.myLooper() != null
							? new MainThreadCallback<byte[]>(feedback) : feedback;
					new Thread(new ImageDownloader(imageUrl, downloadCallback)).start();
				}
			}
		});
		t.start();
	}

	/**
	 * Success and failure both end here. hasData tells them apart afterwards.
	 */
	public void setData(byte[] data) {
		synchronized (this) {
			this.data = data;
			isPreparing = false;
			isDone = true;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Calls getFileCache, so printing a handler resolves and pools its cache file.
		return String.format("[PromoCreativeImageHandler: url=%s, FilePath=%s, IsPreparing=%b, IsDone=%b, IsReady=%b]", this.url, getFileCache().filePath, isPreparing, isDone, hasData());
	}
}
