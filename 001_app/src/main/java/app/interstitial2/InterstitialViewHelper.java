/*
 * Shows a prepared WebView as a fullscreen interstitial inside a container view. The container is
 * looked up in the inherited dialog when one is set, otherwise in the activity. show falls back to
 * onShowFallback if the web view is not ready, the container already has children, the inflated
 * layout lacks the placeholder, or webView is null. Otherwise it attaches the web view and records
 * the show time. A close control appears after one second. It dismisses the view, fires an HTTP
 * close callback carrying timing data, and destroys the web view. The instance must also be a
 * NativeDialogController, because the close paths cast this to reach softViewHandler.
 */
package app.interstitial2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.res.ResourcesCompat;

import app.bridge.NativeDialogController;
import app.app.build.CacheResult;
import app.app.build.R;
import app.app.build.immersive.ImmersiveBase;
import app.app.build.immersive.touch.TouchClickListener;
import app.util2.UiHandler;
import app.util2.DebugLog;
import app.util2.HttpResponse;
import felis.util.DisplayUtils;
import app.util.AppUtils;

public abstract class InterstitialViewHelper extends ImmersiveBase {

	public final Activity activity;
	public final int containerId;

	/**
	 * Volatile so that a write from another thread is seen when show checks it.
	 */
	public volatile boolean webViewReady = false;
	public WebView webView;
	public String closeCallbackUrl;
	public long startTime;
	public long readyTime;

	/**
	 * True only while show has locked the activity to portrait, so that hide restores landscape
	 * just in that case.
	 */
	public boolean forcedPortrait = false;

	public InterstitialViewHelper(Activity activity, int containerId) {
		this.activity = activity;
		this.containerId = containerId;
	}

	public abstract void onShowFallback();

	@Override
	public void hide() {
		// Restores sensor landscape rather than whatever orientation was set before show.
		if(forcedPortrait) {
			forcedPortrait = false;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		ViewGroup container;
		if(dialog == null) {
			container = activity.findViewById(containerId);
		} else {
			container = dialog.findViewById(containerId);
		}
		ViewGroup placeholder = container.findViewById(CacheResult.newsWebViewPlaceholder);
		if (placeholder != null) {
			// The web view is detached from the placeholder explicitly. Android refuses to add a
			// view that still has a parent, so without this the same web view could not be shown
			// again elsewhere.
			placeholder.removeView(webView);
		}
		container.setVisibility(View.GONE);
		if(container.getChildCount() > 0)container.removeAllViews();
	}

	@Override
	public boolean onBackPressed() {
		((NativeDialogController) this).softViewHandler.dismissSoftView(-7);
		return true;
	}

	@Override
	public void show() {
		if(!webViewReady) {
			onShowFallback();
			return;
		}		
		final ViewGroup container;
		if(dialog == null) {
			container = activity.findViewById(containerId);
		} else {
			container = dialog.findViewById(containerId);
		}

		// Existing children mean something is already shown there, so the fallback is used instead
		// of stacking a second copy.
		if(container.getChildCount() > 0) {
			onShowFallback();
			return;
		}
		
		final Resources resources = activity.getResources();

		// In landscape with an unscaled layout (scaleFactor exactly 1.0), portrait is forced.
		// Scaled layouts stay landscape and get a narrower placeholder further down.
		if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Float scale = ResourcesCompat.getFloat(resources, R.dimen.scaleFactor);

			if (Float.compare(scale, 1.0f) == 0) {
				// Unscaled layout: force portrait while the interstitial is shown
				forcedPortrait = true;
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		if(dialog == null) {
			activity.getLayoutInflater().inflate(R.layout.news_html_fullscreen, container);
		} else {
			dialog.getLayoutInflater().inflate(R.layout.news_html_fullscreen, container);
		}

		// Taken when show runs, not when the button is pressed; the click handler measures from
		// it.
		final long closeTime = System.currentTimeMillis();
		// Hidden at first; the delayed runnable below reveals it after 1000 ms.
		container.findViewById(CacheResult.closeNewsHtml).setVisibility(View.GONE);
		container.findViewById(CacheResult.closeNewsHtml).setOnTouchListener(new TouchClickListener() {
			@Override
			public void onTouchClick(View view, MotionEvent event) {
				super.onTouchClick(view, event);
				((NativeDialogController) InterstitialViewHelper.this).softViewHandler.dismissSoftView(-7);
				if (closeCallbackUrl != null) {
					// Parameters are appended with '&', so the URL is expected to carry a query
					// already. Example: start 1000, ready 3000, show 5000, click 9000 gives
					// dtClose=4000, dtWait=2000 and dtLoad=2000.
					final String finalCloseUrl = closeCallbackUrl + "&dtClose=" + (System.currentTimeMillis() - closeTime) + "&dtWait=" + (closeTime - readyTime) + "&dtLoad=" + (readyTime - startTime);
					UiHandler adAdapter = UiHandler.getInstance();
					Runnable closeCallback = new Runnable() {

						@Override
						public void run() {
							HttpResponse res = null;
							try {
								res = AppUtils.httpGet(finalCloseUrl);
								DebugLog.logDebug("O7InterstitialViewHelper", "Close button callback success: %s", finalCloseUrl);
							} catch (Exception e) {
								e.printStackTrace();
								DebugLog.logWarning("O7InterstitialViewHelper", "Close button callback failed!");
							} finally {
								// The response is closed whether the request succeeded or failed.
								if (res != null) res.close();
							}
						}
					};
					AppUtils.checkNotNull(closeCallback, "runnable must not be null");
					adAdapter.handler.post(closeCallback);
				}
				// After closing, webView is null and webViewReady false, so later show calls fall
				// back until a new web view is prepared.
				webView.destroy();
				webView = null;
				webViewReady = false;
				closeCallbackUrl = null;
			}
		});

		container.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Skips the reveal if the view was detached during the one-second delay.
				if(!attached) return;
				if(container != null && container.findViewById(CacheResult.closeNewsHtml) != null) container.findViewById(CacheResult.closeNewsHtml).setVisibility(View.VISIBLE);
			}
		}, 1000);

		ViewGroup placeholder = container.findViewById(CacheResult.newsWebViewPlaceholder);
		if(placeholder == null) {
			onShowFallback();
			return;
		}

		if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Float scale = ResourcesCompat.getFloat(resources, R.dimen.scaleFactor);

			if (Float.compare(scale, 1.0f) != 0) {
				// Scaled layout: limit the width to two thirds of the screen height
				android.widget.RelativeLayout.LayoutParams positionParams0 = (android.widget.RelativeLayout.LayoutParams) placeholder.getLayoutParams();
				DisplayMetrics metrics = new DisplayMetrics();
				android.view.Display display = DisplayUtils.getDisplay(activity);
				display.getMetrics(metrics);
				// Example: a screen height of 1080 px gives a width of 720 px.
				positionParams0.width = Math.round(metrics.heightPixels * 0.6666667f);
				placeholder.setLayoutParams(positionParams0);
			}
		}

		android.widget.RelativeLayout.LayoutParams positionParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		if(webView == null) {
			onShowFallback();
			return;
		}
		placeholder.addView(webView, positionParams);
		container.setVisibility(View.VISIBLE);
		DebugLog.logInfo("O7InterstitialViewHelper", "setLastAdShown");

		// Records when an interstitial was last shown, only on the successful path.
		activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
			.putLong("Interstital.lastO7InterstitialShown", System.currentTimeMillis()).apply();
	}

}
