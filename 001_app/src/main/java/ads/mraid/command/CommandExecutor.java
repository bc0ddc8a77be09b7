/*
 * Runs MRAID commands that arrive as a command name plus a map of string parameters, through the
 * onUrlAction callback inherited from UrlParamsHandler. The name is looked up in CommandType. Each
 * branch reads and validates its parameters, then acts on the MraidPresenter reached through
 * bridge: it opens URLs, closes, resizes or expands the ad's web view, or forces an orientation.
 * When the ad is in its default state, resize and expand move the one web view out of its original
 * container into a new expanded-mode container, then record the new ViewState on the presenter.
 * Every failure, checked or not, leaves the method through sneakyThrow.
 */
package ads.mraid.command;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtenix.inventory.renderer.plugins.impl.mraid.O7InventoryEmptyActivity;

import ad.renderer.InvRenderer;
import ad.renderer.RenderEventListener;
import app.ads.mraid.view.MraidPresenter;
import app.ads.mraid.view.MraidPlugin;
import ads.mraid.enums.DisplayMode;
import ads.mraid.enums.Orientation;
import ads.mraid.enums.ViewState;
import ads.mraid.exception.MraidCommandException;
import ad.view.ViewUtils;
import ad.orientation.OrientationHandler;
import ad.view.rect.ViewRects;
import ad.view.web.AdWebView;
import ad.view.web.WebAdView;
import ads.omsdk.OmPlugin;
import timing.TimerManager;
import app.net.url.UrlParamsHandler;
import app.net.url.UrlSchemeException;
import common.util.CommonUtils;
import overlay.ImageMode;
import overlay.OverlayPosition;

import java.util.Map;

public class CommandExecutor extends UrlParamsHandler {
	/**
	 * Every branch casts this to MraidPresenter, so any other CommandBridge implementation fails
	 * with ClassCastException on its first command.
	 */
	public CommandBridge bridge;

	public CommandExecutor(CommandBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void onUrlAction(String commandName, Map<String, String> params) {
		try {
			// Names are matched exactly and case-sensitively because BY_NAME is a HashMap. An
			// unknown name becomes UNSPECIFIED, which throws below.
			CommandType commandType = CommandType.BY_NAME.get(commandName);
			if (commandType == null) {
				commandType = CommandType.UNSPECIFIED;
			}

			switch (commandType) {
				case OPEN: {
					Uri uri = CommonUtils.parseUri(params.get("url"));
					MraidPresenter presenter = (MraidPresenter) bridge;
					RenderEventListener listener = presenter.listener;
					// The click listener is notified before navigation is tried, so an open that
					// later fails is still reported as a click.
					if (listener != null) {
						listener.onClicked();
					}
					boolean opened = false;
					// With openExternally set, the URL goes to whichever app handles ACTION_VIEW.
					// If no app handles it, startActivity throws, the catch logs a warning, and
					// opened stays false so the in-app fallback runs.
					if (((TimerManager) presenter.renderer).clickSettings.openExternally) {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						Activity activity = ((InvRenderer) presenter.context).getActivity();
						try {
							activity.startActivity(intent);
							opened = true;
						} catch (Exception e) {
							MraidPresenter.logger.warn("Cannot find browser activity", e);
						}
					}
					// Fall back to the in-app handler when no external browser was started
					if (!opened) {
						presenter.touchTracker.handleUrl(uri.toString(), ((InvRenderer) presenter.context).getActivity(), null);
					}
					// After either navigation path, the measurement plugin, when present, is told
					// that the user interacted.
					OmPlugin omPlugin = presenter.omidBridge;
					if (omPlugin != null) {
						omPlugin.signalUserInteraction();
					}
					break;
				}
				case CLOSE: {
					((MraidPresenter) bridge).closeAd();
					break;
				}
				case USE_CUSTOM_CLOSE: {
					String value = params.get("shouldUseCustomClose");
					// Uses false as the default, unlike allowOffscreen below, which uses true.
					boolean shouldUseCustomClose = CommonUtils.parseBoolean(value, false);
					((MraidPresenter) bridge).setCloseEnabled(shouldUseCustomClose);
					break;
				}
				case RESIZE: {
					// Sizes and offsets are in dp and are converted to pixels below. checkRange
					// receives bounds of 0..100000 for width and height and -100000..100000 for
					// the offsets.
					int newWidth = CommonUtils.parseInt(params.get("width"));
					CommonUtils.checkRange(newWidth, 0, 100000);

					int newHeight = CommonUtils.parseInt(params.get("height"));
					CommonUtils.checkRange(newHeight, 0, 100000);

					int offsetX = CommonUtils.parseInt(params.get("offsetX"));
					CommonUtils.checkRange(offsetX, -100000, 100000);

					int offsetY = CommonUtils.parseInt(params.get("offsetY"));
					CommonUtils.checkRange(offsetY, -100000, 100000);

					String closeButtonPosition = params.get("customClosePosition");
					OverlayPosition overlayPosition = null;
					// A missing or empty position selects TOP_RIGHT. Any other label must exist in
					// OverlayPosition.byLabel, or the command is rejected.
					if (TextUtils.isEmpty(closeButtonPosition)) {
						overlayPosition = OverlayPosition.TOP_RIGHT;
					} else {
						overlayPosition = OverlayPosition.byLabel.get(closeButtonPosition);
						if (overlayPosition == null) {
							throw new MraidCommandException("Invalid close position: " + closeButtonPosition);
						}
					}

					String allowOffscreenParam = params.get("allowOffscreen");
					boolean allowOffscreen = CommonUtils.parseBoolean(allowOffscreenParam, true);

					MraidPresenter presenter = (MraidPresenter) bridge;
					// While the ad is loading or hidden, resize is ignored rather than rejected.
					// Expanded and interstitial ads reject it with an exception.
					if (presenter.state.isAnyOf(ViewState.LOADING, ViewState.HIDDEN)) {
						break;
					}
					if (presenter.state.equals(ViewState.EXPANDED)) {
						throw new MraidCommandException("Mustn't resize from an already expanded ad");
					}
					if (presenter.isInterstitialPlacement()) {
						throw new MraidCommandException("Mustn't resize from an interstitial ad");
					}

					MraidPlugin viewController = (MraidPlugin) presenter.adHost;
					WebAdView currentView = viewController.getWebAdView();
					AdWebView webView = currentView.getWebView();
					// A destroyed web view ends the command here, before any layout changes.
					if (webView == null) {
						throw new MraidCommandException("WebView was already destroyed, can't resize.");
					}

					ViewRects rects = currentView.getViewProperties().rects;
					Context context = ((InvRenderer) presenter.context).context;
					int widthPx = CommonUtils.dpToPx(newWidth, context);
					int heightPx = CommonUtils.dpToPx(newHeight, context);
					int offsetYPx = CommonUtils.dpToPx(offsetY, context);
					int offsetXPx = CommonUtils.dpToPx(offsetX, context);

					// The new rect is anchored at the web view's current top-left corner plus the
					// offsets. Example: a webRect at left 100, top 200, with pixel offsets 20 and
					// 40 and a 600x300 px size, gives (120, 240, 720, 540).
					Rect currentBounds = rects.webRect;
					int left = currentBounds.left + offsetXPx;
					int top = currentBounds.top + offsetYPx;
					Rect resizeRect = new Rect(left, top, widthPx + left, heightPx + top);
					if (!allowOffscreen) {
						Rect maxBounds = rects.adRect;
						// A rect larger than adRect is rejected because shifting it cannot make it
						// fit. A rect that fits is then slid back inside. Example: with adRect
						// (0,0,1080,1920), a 600 px wide rect at left 600 gets left = max(0,
						// min(600, 1080 - 600)) = 480.
						if (resizeRect.width() > maxBounds.width() || resizeRect.height() > maxBounds.height()) {
							throw new MraidCommandException("Ad resized out of bounds -> (" + newWidth + "x" + newHeight
									+ ", offset:" + offsetX + "x" + offsetY + ") but max size of view is -> ("
									+ rects.adRectScaled.width() + "x" + rects.adRectScaled.height() + ")");
						}
						// Keep the resized ad inside the allowed bounds
						resizeRect.offsetTo(Math.max(maxBounds.left, Math.min(resizeRect.left, maxBounds.right - resizeRect.width())),
								Math.max(maxBounds.top, Math.min(resizeRect.top, maxBounds.bottom - resizeRect.height())));
					}

					// The layout params express the rect as margins from adRect's top-left corner.
					// A rect at left 480 inside an adRect starting at 0 gets leftMargin 480. When
					// allowOffscreen is true, no clamping happened, so margins can be negative or
					// run past adRect.
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(resizeRect.width(), resizeRect.height());
					Rect maxBounds = rects.adRect;
					layoutParams.leftMargin = resizeRect.left - maxBounds.left;
					layoutParams.topMargin = resizeRect.top - maxBounds.top;

					WebAdView resizedView;
					// From DEFAULT, the web view is detached first, because an Android view can
					// have only one parent. It is then wrapped in a new expanded-mode container
					// that is added to the activity's content view, and the original container
					// stays behind, invisible.
					if (presenter.state.equals(ViewState.DEFAULT)) {
						currentView.detachWebView();
						currentView.setVisibility(View.INVISIBLE);
						resizedView = viewController.attachView(DisplayMode.EXPANDED, webView, false, presenter);
						ViewUtils.findContentView(currentView, ((InvRenderer) presenter.context).getActivity()).addView(resizedView, layoutParams);
					} else {
						resizedView = viewController.getWebAdView();
						// Only RESIZED reaches this branch, because the earlier checks break or
						// throw for every other state. The existing container keeps being used,
						// and only its layout params change.
						if (presenter.state.equals(ViewState.RESIZED) && resizedView != null) {
							resizedView.setLayoutParams(layoutParams);
						}
					}
					if (resizedView != null) {
						// Resized ads show no close image; only the position from
						// customClosePosition is applied.
						resizedView.setCloseButtonType(ImageMode.NO_IMAGE);
						resizedView.setClosePosition(overlayPosition, false);
					}
					presenter.setState(ViewState.RESIZED);
					break;
				}
				case EXPAND: {
					String url = params.get("url");
					Uri uri = url != null ? CommonUtils.parseUri(url) : null;

					String shouldUseCustomClose = params.get("shouldUseCustomClose");
					boolean useCustomClose = CommonUtils.parseBoolean(shouldUseCustomClose, false);

					MraidPresenter presenter = (MraidPresenter) bridge;
					MraidPlugin viewController = (MraidPlugin) presenter.adHost;
					WebAdView currentView = viewController.getWebAdView();
					AdWebView webView = currentView.getWebView();
					// The destroyed-view check runs before the state check, so it throws even
					// where expand would otherwise be ignored. Interstitials, and states other
					// than DEFAULT or RESIZED, are ignored silently.
					if (webView == null) {
						throw new MraidCommandException("Can't expand, view already destroyed.");
					}
					if (presenter.isInterstitialPlacement() || !presenter.state.isAnyOf(ViewState.DEFAULT, ViewState.RESIZED)) {
						break;
					}
					// Only one-part expansion is handled: a url parameter causes rejection, but
					// only after the state checks pass.
					if (uri != null) {
						throw new MraidCommandException("Two part expansion not supported");
					}

					Activity activity = ((InvRenderer) presenter.context).getActivity();
					// Orientation settings stored by setOrientationProperties are applied first.
					// Then O7InventoryEmptyActivity is started for result with request code 9999,
					// and its Intent is kept on presenter.intent.
					presenter.viewabilityHelper.applyOrientation(activity);
					presenter.intent = new Intent(activity, O7InventoryEmptyActivity.class);
					activity.startActivityForResult(presenter.intent, 9999);

					WebAdView expandedView;
					// From DEFAULT, the web view moves into a new expanded-mode container, as in
					// resize. The measurement plugin is pointed at the web view and the new
					// container's friendly obstructions before the container is added. From
					// RESIZED, the existing container is reused.
					if (presenter.state.equals(ViewState.DEFAULT)) {
						currentView.detachWebView();
						currentView.setVisibility(View.INVISIBLE);
						expandedView = viewController.attachView(DisplayMode.EXPANDED, webView, false, presenter);
						OmPlugin omPlugin = presenter.omidBridge;
						if (omPlugin != null) {
							omPlugin.updateMainAdView(webView, expandedView.getFriendlyObstructions());
						}
						ViewUtils.findContentView(currentView, activity).addView(expandedView);
					} else {
						expandedView = viewController.getWebAdView();
					}
					if (expandedView != null) {
						// In both cases the expanded container fills its parent.
						expandedView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT));
					}
					// The close setting is applied after the layout work, and only then does the
					// state become EXPANDED.
					presenter.setCloseEnabled(useCustomClose);
					presenter.setState(ViewState.EXPANDED);
					break;
				}
				case SET_ORIENTATION_PROPERTIES: {
					boolean allowOrientationChange = CommonUtils.parseBoolean(params.get("allowOrientationChange"));
					Orientation forceOrientation;

					// forceOrientation must be exactly portrait, landscape or none. Anything else,
					// including a missing value, throws.
					String forceOrientationProp = params.get("forceOrientation");
					if ("portrait".equals(forceOrientationProp)) {
						forceOrientation = Orientation.PORTRAIT;
					} else if ("landscape".equals(forceOrientationProp)) {
						forceOrientation = Orientation.LANDSCAPE;
					} else if ("none".equals(forceOrientationProp)) {
						forceOrientation = Orientation.NONE;
					} else {
						throw new UrlSchemeException("Invalid orientation: " + forceOrientationProp);
					}

					MraidPresenter presenter = (MraidPresenter) bridge;
					Activity activity = ((InvRenderer) presenter.context).getActivity();

					// The activity must either declare the requested orientation or handle orientation changes itself
					boolean canForceOrientation = false;
					// The activity's manifest entry decides. A declared orientation must equal the
					// requested one. An unspecified orientation passes only if the activity
					// handles both orientation and screenSize configuration changes itself.
					// Example: an activity declared portrait accepts PORTRAIT but rejects
					// LANDSCAPE. A null activity or a failed lookup leaves the flag false, so the
					// command throws.
					if (forceOrientation == Orientation.NONE) {
						canForceOrientation = true;
					} else if (activity != null) {
						try {
							PackageManager packageManager = activity.getPackageManager();
							ActivityInfo activityInfo = packageManager.getActivityInfo(new ComponentName(activity, activity.getClass()), 0);
							int screenOrientation = activityInfo.screenOrientation;
							if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
								canForceOrientation = screenOrientation == forceOrientation.value;
							} else {
								canForceOrientation = (activityInfo.configChanges & ActivityInfo.CONFIG_ORIENTATION) != 0
										&& (activityInfo.configChanges & ActivityInfo.CONFIG_SCREEN_SIZE) != 0;
							}
						} catch (PackageManager.NameNotFoundException e) {
							canForceOrientation = false;
						}
					}
					if (!canForceOrientation) {
						throw new MraidCommandException("Can't force orientation to " + forceOrientation);
					}

					// The settings are stored even when they are not applied, so a later expand
					// picks them up through applyOrientation. They take effect now only for
					// expanded or interstitial ads.
					OrientationHandler orientationHandler = presenter.viewabilityHelper;
					orientationHandler.orientationEnabled = allowOrientationChange;
					orientationHandler.orientation = forceOrientation;
					if (!presenter.state.equals(ViewState.EXPANDED) && !presenter.isInterstitialPlacement()) {
						break;
					}
					presenter.viewabilityHelper.applyOrientation(activity);
					break;
				}
				case PLAY_VIDEO: {
					Uri uri = CommonUtils.parseUri(params.get("uri"));
					MraidPresenter presenter = (MraidPresenter) bridge;
					Activity activity = ((InvRenderer) presenter.context).getActivity();
					// There is no handler check here, so a failing startActivity propagates out of
					// the command.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
					break;
				}
				case STORE_PICTURE: {
					// Rejected outright, as createCalendarEvent is below.
					throw new UrlSchemeException("Store picture not supported");
				}
				case CREATE_CALENDAR_EVENT: {
					throw new UrlSchemeException("Create calendar event not supported");
				}
				case UNSPECIFIED: {
					// NoSuchMethodException is a checked exception, which is why the catch below
					// routes it through sneakyThrow.
					throw new NoSuchMethodException("Mraid command not specified");
				}
				default:
					break;
			}
		} catch (Throwable t) {
			// Catches everything, including Errors, and rethrows the same object. The throw
			// keyword only satisfies the compiler, because sneakyThrow never returns.
			throw sneakyThrow(t);
		}
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so it never fails and the original throwable is
		// thrown unchanged. At the call site the compiler infers T as RuntimeException, so no
		// throws clause is needed.
		throw (T) thrown;
	}
}
