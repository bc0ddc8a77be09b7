/*
 * Tracks one ad's load and show lifecycle and relays each event outward. Once InvRenderer.cleanup
 * sets cleanedUp, every handler returns before reporting anything. Until then, each handler fires
 * its ContentLoader callback only on the first occurrence of its event, guarded by a flag, and
 * notifies all registered listeners on every call. Load and show failures call the owning
 * renderer's cleanup, which ends further reporting. A load failure that arrives after a successful
 * load is held as pendingError and surfaces later as a show failure.
 */
package ad.renderer;

import ads.adapter.error.AdErrorCategory;
import ads.adapter.error.AdErrorCode;
import ad.format.NavidadLogger;
import app.ads.rtb.core.ContentListener;
import app.ads.rtb.core.AdLifecycleListener;
import app.ads.rtb.core.ContentLoader;
import app.ads.rtb.core.ImpressionListener;
import app.ads.rtb.core.AdParams;
import app.rtb.interstitial.support.RtbBidClient;
import ad.fill.Loader;
import ad.fill.LoadParams;
import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RenderStateTracker implements RenderEventListener, LoadListener {

	public org.slf4j.Logger logger;
	/**
	 * Gates onCompleted only.
	 */
	public boolean trackImpressions;

	/**
	 * Filled by InvRenderer.createPlugin and nulled by its cleanup, hence the null checks before
	 * each fan-out.
	 */
	public List<LoadListener> loadListeners;
	public List<RenderEventListener> showListeners;

	/**
	 * Once-only flags, each of which lets its ContentLoader callback fire only on the first event;
	 * loaded is shared by onLoaded and onLoadedCallbackOnly.
	 */
	public boolean loaded;
	public boolean loadFailed;
	public boolean shown;
	public boolean showFailed;
	public boolean clicked;
	public boolean closed;
	public boolean completed;
	/**
	 * Set when a load failure follows a successful load; InvRenderer.show checks it and reports a
	 * show failure instead of showing.
	 */
	public boolean destroyed;

	public ContentLoader impressionConfig;
	public RenderEventMarker owner;
	/**
	 * Error text kept from that late load failure, which onShowFailed uses when it is called with
	 * a null message.
	 */
	public String pendingError;
	public boolean cleanedUp;

	public RenderStateTracker(ContentLoader impressionConfig, RenderEventMarker owner, boolean trackImpressions) {
		this.logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");
		this.loaded = false;
		this.loadFailed = false;
		this.shown = false;
		this.showFailed = false;
		this.closed = false;
		this.completed = false;
		this.clicked = false;
		this.destroyed = false;
		this.pendingError = null;
		this.loadListeners = new ArrayList<LoadListener>();
		this.showListeners = new ArrayList<RenderEventListener>();
		this.cleanedUp = false;

		this.impressionConfig = impressionConfig;
		this.owner = owner;
		this.trackImpressions = trackImpressions;
	}

	@Override
	public boolean isReady() {
		// True once either load outcome is known, whether success or failure.
		return this.loaded || this.loadFailed;
	}

	@Override
	public void onLoadFailed(String error) {
		this.logger.debug("onLoadFailed - error = {}", error);
		if (this.cleanedUp) {
			return;
		}
		// Late failure: the load was already reported, so nothing fires now and no cleanup runs,
		// and the error waits for show. Example: onLoaded is followed by onLoadFailed("timeout"),
		// which sets destroyed and stores "timeout" in pendingError; show later calls
		// onShowFailed(null), which reports "timeout".
		if (this.loaded) {
			this.logger.debug("onLoaded already fired, firing showFail next");
			this.destroyed = true;
			this.pendingError = error;
			return;
		}
		if (!this.loadFailed) {
			this.loadFailed = true;
			final ContentLoader contentLoader = this.impressionConfig;
			NavidadLogger.getLogger().debug("onLoadFailed = {}", error);
			final ContentListener loadCallback = contentLoader.contentListener;
			if (loadCallback != null) {
				loadCallback.onError(AdErrorCode.OTHER, error);
			}
		}
		// Listeners are notified even when loadFailed was already set and the callback above was
		// skipped.
		if (this.loadListeners != null) {
			for (final LoadListener listener : this.loadListeners) {
				listener.onLoadFailed(error);
			}
		}
		// owner is cast to InvRenderer; its cleanup sets cleanedUp, so later events on this
		// tracker are ignored.
		if (this.owner != null) {
			((InvRenderer) this.owner).cleanup();
		}
	}

	@Override
	public void onShowFailed(String error) {
		if (this.cleanedUp) {
			return;
		}
		if (!this.showFailed) {
			this.showFailed = true;
			// A null message falls back to the deferred load error if there is one; otherwise null
			// is reported.
			if (!(error != null) && this.pendingError != null) {
				error = this.pendingError;
			}
			final ContentLoader contentLoader = this.impressionConfig;
			NavidadLogger.getLogger().debug("onShowFailed = {}", error);
			// Show-side events go to bannerListener, while load-side events go to contentListener.
			final AdLifecycleListener showCallback = contentLoader.bannerListener;
			if (showCallback != null) {
				showCallback.onError(AdErrorCategory.OTHER, error);
			}
		}
		if (this.showListeners != null) {
			for (final RenderEventListener listener : this.showListeners) {
				listener.onShowFailed(error);
			}
		}
		if (this.owner != null) {
			((InvRenderer) this.owner).cleanup();
		}
	}

	// The creative listener (the RTB adapters) takes onAdShown as the click, onAdClicked as the
	// close, onAdClosed as the render success and onAdLoaded as the completion.
	@Override
	public void onClicked() {
		if (this.cleanedUp) {
			return;
		}
		if (!this.clicked) {
			this.clicked = true;
			final ContentLoader contentLoader = this.impressionConfig;
			NavidadLogger.getLogger().debug("onClicked");
			final AdLifecycleListener showCallback = contentLoader.bannerListener;
			if (showCallback != null) {
				showCallback.onAdShown();
			}
		}
		if (this.showListeners != null) {
			for (final RenderEventListener listener : this.showListeners) {
				listener.onClicked();
			}
		}
	}

	/**
	 * Reports the load through contentListener like onLoaded does, but notifies no load listeners.
	 * It shares the loaded flag, so whichever of the two runs first is the only one that reaches
	 * the callback.
	 */
	@Override
	public void onLoadedCallbackOnly() {
		logger.debug("onLoadedCallbackOnly");
		if (this.cleanedUp) {
			return;
		}
		if (!this.loaded) {
			this.loaded = true;
			final ContentLoader contentLoader = this.impressionConfig;
			NavidadLogger.getLogger().debug("onLoaded");
			final ContentListener loadCallback = contentLoader.contentListener;
			if (loadCallback != null) {
				loadCallback.onLoaded();
			}
		}
	}

	@Override
	public void onClosed() {
		if (this.cleanedUp) {
			return;
		}
		if (!this.closed) {
			this.closed = true;
			final ContentLoader contentLoader = this.impressionConfig;
			NavidadLogger.getLogger().debug("onClosed");
			final AdLifecycleListener showCallback = contentLoader.bannerListener;
			if (showCallback != null) {
				showCallback.onAdClicked();
			}
		}
		if (this.showListeners != null) {
			for (final RenderEventListener listener : this.showListeners) {
				listener.onClosed();
			}
		}
	}

	@Override
	public void onCompleted() {
		// This is checked before cleanedUp, so with tracking off nothing happens at all, not even
		// listener notification.
		if (!this.trackImpressions) {
			return;
		}
		if (this.cleanedUp) {
			return;
		}
		if (!this.completed) {
			this.completed = true;
			final ContentLoader contentLoader = this.impressionConfig;
			NavidadLogger.getLogger().debug("onCompleted");
			final AdLifecycleListener showCallback = contentLoader.bannerListener;
			if (showCallback != null) {
				showCallback.onAdLoaded();
			}
		}
		if (this.showListeners != null) {
			for (final RenderEventListener listener : this.showListeners) {
				listener.onCompleted();
			}
		}
	}

	@Override
	public void onLoaded() {
		logger.debug("onLoaded");
		if (this.cleanedUp) {
			return;
		}
		if (!this.loaded) {
			this.loaded = true;
			final ContentLoader contentLoader = this.impressionConfig;
			NavidadLogger.getLogger().debug("onLoaded");
			final ContentListener loadCallback = contentLoader.contentListener;
			if (loadCallback != null) {
				loadCallback.onLoaded();
			}
		}
		if (this.loadListeners != null) {
			for (final LoadListener listener : this.loadListeners) {
				listener.onLoaded();
			}
		}
	}

	@Override
	public void onShow() {
		logger.debug("onShow");
		if (this.cleanedUp) {
			return;
		}
		if (!this.shown) {
			this.shown = true;
			final ContentLoader contentLoader = this.impressionConfig;
			NavidadLogger.getLogger().debug("onShown");
			final AdLifecycleListener showCallback = contentLoader.bannerListener;
			if (showCallback != null) {
				showCallback.onAdClosed();
			}

			// fire the impression links, one task per url
			final AdParams tracker = contentLoader.params;
			// The list read from contentLoader.view.renderers holds the impression urls; a null or
			// empty list only logs.
			final List<String> impressionUrls = contentLoader.view.renderers;
			if (impressionUrls != null && !impressionUrls.isEmpty()) {
				// One result handler and one HTTP client are shared by all the url tasks.
				final ImpressionListener resultHandler = new ImpressionListener(tracker);
				final Loader executor = tracker.callback;
				final OkHttpClient client = RtbBidClient.createHttpClient();
				for (String url : impressionUrls) {
					// Each task's LoadParams holds only its url, stored under key_url.
					HashMap metadataMap = new HashMap();
					metadataMap.put("key_url", url);
					final LoadParams metadata = new LoadParams(metadataMap);
					// The GET is submitted to the loader stored in params.callback rather than run
					// here.
					executor.submit(() -> RtbBidClient.executeGet(url, client), resultHandler, 15000L, metadata);
				}
			} else {
				NavidadLogger.getLogger().debug("Impression links do not exists.");
			}
		}
		// Show listeners are notified on every call, including repeats after the first.
		if (this.showListeners != null) {
			for (final RenderEventListener listener : this.showListeners) {
				listener.onShow();
			}
		}
	}
}
