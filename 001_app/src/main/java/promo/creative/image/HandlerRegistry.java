/*
 * Keeps one ImageHandler per address for every creative that names it.
 */
package promo.creative.image;

import app.util.AppUtils;

import java.util.HashMap;

public class HandlerRegistry {

	public final HashMap<String, ImageHandler> handlers;
	public CachePool cachePool;
	{
		this.handlers = new HashMap<String, ImageHandler>();
	}

	/**
	 * Lookup and creation run under the registry's lock, so concurrent first requests get one
	 * instance. The first request's cacheDirPath and the current cachePool are fixed into that
	 * handler.
	 */
	public ImageHandler getHandler(String url, String cacheDirPath) {
		ImageHandler handler = null;
		
		synchronized (this) {
			
			synchronized (this) {
				handler = this.handlers.get(url);
			}

			if (handler == null) {
				handler = new ImageHandler(this.cachePool, cacheDirPath, url);
				this.registerHandler(url, handler);
			}
		}
		return handler;
	}

	private void registerHandler(String url, ImageHandler handler) {
		AppUtils.requireNonEmptyOrThrow(url, "url must not be empty");
		AppUtils.checkNotNull(handler, "handler must not be null");

		synchronized (this) {
			this.handlers.put(url, handler);
		}
	}
}
