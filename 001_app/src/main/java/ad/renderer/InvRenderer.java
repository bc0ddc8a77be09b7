/*
 * Hosts an ad's renderers and plugins for one activity and tears them down once. The constructor
 * stores the callbacks and the activity, createPlugin wires MRAID controllers into the shared
 * RenderStateTracker, show makes the renderer container visible and resumes plugins, and popView
 * retires the top renderer and runs cleanup when none is left. cleanup clears the renderers (after
 * a delay if any plugin is interstitial), reports the close when show ran, and detaches the
 * tracker so its later callbacks do nothing. Every use of the render host casts it to
 * RendererManager.
 */
package ad.renderer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import app.ads.rtb.core.ContentLoader;
import app.ads.mraid.MraidController;
import app.ads.mraid.view.MraidPlugin;
import ads.mraid.enums.PlacementType;
import mraid.support.ActionSettings;
import timing.TimerSettings;
import ads.omsdk.OmConfig;
import plugin2.Plugin;
import app.core.listener.Listener;
import app.core.provider.Provider;
import app.core.provider.Registry;
import ad.AdSession;
import app.renderer.RendererHost;
import app.renderer.RendererManager;
import app.util2.DelayUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InvRenderer implements RenderEventMarker, RenderListenerMarker, Listener, Provider, Registry {

	public static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");
	/**
	 * When true, cleanup finishes the activity after reporting the close, but only if show ran and
	 * the activity is still reachable.
	 */
	public boolean finishOnClose;
	public boolean isVideo;
	public TimerSettings assetsConfig;
	public OmConfig config;
	public Context context;
	public RenderStateTracker renderState;
	public WeakReference<Activity> activityRef;
	public RendererHost renderView;
	/**
	 * Set by the first cleanup call; later calls only log, and popView checks it so that it does
	 * not clean up twice.
	 */
	public volatile boolean cleanedUp;
	/**
	 * Set by show; cleanup reports onClosed only when it is true.
	 */
	public volatile boolean shown;
	public ContentLoader loadCallback;
	/**
	 * Controllers added by createPlugin; cleanup, handleUri and show visit every one.
	 */
	public List<MraidController> plugins;

	public InvRenderer(Activity activity, ContentLoader callback, boolean finishOnClose, boolean isVideo, TimerSettings assetsConfig, OmConfig config) {
		this.activityRef = new WeakReference<>(null);
		this.cleanedUp = false;
		this.shown = false;
		this.plugins = new ArrayList<>();
		this.isVideo = isVideo;
		this.finishOnClose = finishOnClose;
		this.loadCallback = callback;
		this.assetsConfig = assetsConfig;
		this.config = config;
		// capture the default WebView user agent
		WebView dummy = new WebView(activity);
		// This is a static field, so each construction overwrites the value that all instances
		// share.
		DelayUtil.userAgent = dummy.getSettings().getUserAgentString();
		activity.getRequestedOrientation();
		// renderView is still null here, so this call only records the context and the activity
		// reference.
		this.updateActivity(activity);
	}

	public void cleanup() {
		if (this.cleanedUp) {
			InvRenderer.logger.debug("Already cleaned up");
			return;
		}
		// Set before any teardown, so repeated or reentrant calls stop at the check above.
		this.cleanedUp = true;
		boolean delayedNeeded = false;
		for (MraidController plugin : this.plugins) {
			plugin.cleanup();
			// A single interstitial plugin among any number is enough to delay clearing the
			// renderers.
			delayedNeeded = (delayedNeeded | plugin.isInterstitial());
		}
		if (delayedNeeded) {
			// Clearing is deferred 2000 ms on the main looper and rechecks renderView at that
			// time; with no interstitial plugin the renderers are cleared at once.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (InvRenderer.this.renderView != null) {
						RendererManager manager = (RendererManager) renderView;
						manager.clearRenderers();
						InvRenderer.logger.debug("Delayed cleanup");
					}
				}
			}, 2000L);
		} else {
			RendererManager manager = (RendererManager) renderView;
			manager.clearRenderers();
		}
		if (!this.shown) {
			InvRenderer.logger.debug("closeRenderer - show was not called");
		} else {
			// Runs before renderState.cleanedUp is set below, so the close still reaches the
			// callback and the show listeners.
			this.renderState.onClosed();
			Activity activity = this.getActivity();
			if (this.finishOnClose && activity != null) {
				activity.finish();
			}
		}
		// cleanedUp is set before the callback source and the listener lists are nulled, so
		// tracker handlers return early instead of dereferencing them.
		this.renderState.cleanedUp = true;
		this.renderState.showListeners = null;
		this.renderState.loadListeners = null;
		this.renderState.impressionConfig = null;
		this.renderState.owner = null;
	}

	/**
	 * Only Plugin.MRAID_PLUGIN yields a controller; any other plugin returns null and registers
	 * nothing. A null config becomes a default TimerSettings. This must run before cleanup, which
	 * nulls the tracker's listener lists used here.
	 */
	public MraidController createPlugin(Plugin plugin, TimerSettings config) {
		if (config == null) {
			config = new TimerSettings();
		}
		MraidPlugin mraidPlugin = null;
		if (plugin == Plugin.MRAID_PLUGIN) {
			mraidPlugin = new MraidPlugin(new ActionSettings(PlacementType.INTERSTITIAL, false));
			final RenderStateTracker renderState = this.renderState;
			// renderState fills two argument slots, just as this renderer fills three.
			mraidPlugin.init(this, this, this, renderState, renderState, config);
		}
		if (mraidPlugin != null) {
			this.plugins.add(mraidPlugin);

			RenderStateTracker renderState2 = this.renderState;
			final LoadListener loadListener = mraidPlugin.getOverlay();
			if (null != loadListener) {
				// The plugin's overlay, when present, receives tracker load events; its renderer
				// view, below, receives show events.
				renderState2.loadListeners.add(loadListener);
			}

			RenderStateTracker setRenderState = this.renderState;
			final RenderEventListener eventListener = mraidPlugin.getRendererView();
			if (null != eventListener) {
				setRenderState.showListeners.add(eventListener);
			}
		}
		return mraidPlugin;
	}

	/**
	 * Forwards message to the active renderer's sendError, and does nothing when there is no
	 * active renderer.
	 */
	public void sendMessage(String message) {
		RendererHost renderview = renderView;
		RendererManager manager = (RendererManager) renderview;
		final AdSession renderer = manager.getActiveRenderer();
		if (renderer != null) {
			renderer.sendError(message);
		}
	}

	@Nullable
	public Activity getActivity() {
		return this.activityRef.get();
	}

	@Override
	public Context getContext() {
		return context;
	}

	public AdSession getCurrentView() {
		RendererHost renderview = renderView;
		RendererManager manager = (RendererManager) renderview;
		return manager.getActiveRenderer();
	}

	/**
	 * Asks every plugin without stopping at the first match, and returns true if any one of them
	 * can handle uri.
	 */
	public boolean handleUri(Uri uri) {
		boolean handled = false;
		for (int i = 0; i < this.plugins.size(); ++i) {
			final MraidController plugin = this.plugins.get(i);
			if (plugin.canHandleUri(uri)) {
				handled = true;
			}
		}
		return handled;
	}

	public void popView() {
		RendererHost renderview = renderView;
		RendererManager manager = (RendererManager) renderview;
		// Removes the head of the active queue; this is null when the queue is empty.
		final AdSession view = manager.activeRenderers.poll();

		// Only a playing view causes a container swap: the container is emptied, and the renderer
		// that is now active has finish called on it and is attached in its place.
		if (view != null && view.isPlaying()) {
			manager.container.removeAllViews();

			final AdSession mraidView = manager.getActiveRenderer();

			if (mraidView != null) {
				mraidView.finish();
				manager.container.addView((View) mraidView);
			}
		}

		if (view != null) {
			// The popped view moves to the inactive collection whether or not it was playing.
			manager.inactiveRenderers.add(view);
		}

		final boolean isTopViewNull = this.getCurrentView() == null;
		InvRenderer.logger.debug("popView - isTopViewNull = {}, isCleanupAlreadyDone = {}", Boolean.valueOf(isTopViewNull), Boolean.valueOf(this.cleanedUp));
		// Once no active renderer is left, the whole renderer is torn down, and only once.
		if (isTopViewNull && !this.cleanedUp) {
			this.cleanup();
		}
	}

	@SuppressLint("SourceLockedOrientationActivity")
	public View show(Activity activity) {
		updateActivity(activity);
		this.shown = true;
		final RenderStateTracker renderState = this.renderState;
		// a load failure arrived after onLoaded, report it as a show failure
		if (renderState.destroyed) {
			// Passing null makes the tracker report the pending load error as the message.
			renderState.onShowFailed(null);
			return null;
		}

		RendererManager manager = (RendererManager) this.renderView;
		// The container is made visible only on a successful show, and the same container is
		// returned for the caller to display.
		manager.container.setVisibility(View.VISIBLE);

		// showing resumes each plugin's timers
		for (MraidController plugin : plugins) {
			plugin.onResume();
		}

		return manager.container;
	}

	public final void updateActivity(Activity activity) {
		// Keeps the application context and holds the activity only weakly, so getActivity returns
		// null once the activity is collected.
		this.context = activity.getApplicationContext();
		this.activityRef = new WeakReference<Activity>(activity);
		RendererHost renderHost = renderView;
		if (null != renderHost) {
			RendererManager manager = (RendererManager) renderHost;
			// Each active renderer is handed the new activity so that it stops using an older one.
			for (final AdSession renderer : manager.activeRenderers) {
				renderer.updateContext(activity);
			}
		}
	}
}
