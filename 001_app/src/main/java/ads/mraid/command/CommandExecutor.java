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
import ads.mraid.MraidViewController;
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
import ads.settings.RendererSettings;
import app.net.url.UrlParamsHandler;
import app.net.url.UrlSchemeException;
import app.util.Utils;
import overlay.ImageMode;
import overlay.OverlayPosition;

import java.util.Map;

public class CommandExecutor extends UrlParamsHandler {
	public CommandBridge bridge;

	public CommandExecutor(CommandBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void onUrlAction(String commandName, Map<String, String> params) {
		try {
			CommandType commandType = CommandType.BY_NAME.get(commandName);
			if (commandType == null) {
				commandType = CommandType.UNSPECIFIED;
			}

			switch (commandType) {
				case OPEN: {
					Uri uri = Utils.parseUri(params.get("url"));
					MraidPresenter presenter = (MraidPresenter) bridge;
					RenderEventListener listener = presenter.renderEventListener;
					if (listener != null) {
						listener.onAdClicked();
					}
					boolean opened = false;
					if (((RendererSettings) presenter.settings).clickSettings.openInExternalBrowser) {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						Activity activity = ((InvRenderer) presenter.renderer).getActivity();
						try {
							activity.startActivity(intent);
							opened = true;
						} catch (Exception e) {
							MraidPresenter.LOGGER.warn("Cannot find browser activity", e);
						}
					}
					// Fall back to the in-app handler when no external browser was started
					if (!opened) {
						presenter.urlOpener.open(uri.toString(), ((InvRenderer) presenter.renderer).getActivity(), null);
					}
					OmPlugin omPlugin = presenter.omPlugin;
					if (omPlugin != null) {
						omPlugin.onUserInteraction();
					}
					break;
				}
				case CLOSE: {
					((MraidPresenter) bridge).closeAd();
					break;
				}
				case USE_CUSTOM_CLOSE: {
					String value = params.get("shouldUseCustomClose");
					boolean shouldUseCustomClose = Utils.parseBoolean(value, false);
					((MraidPresenter) bridge).setCloseEnabled(shouldUseCustomClose);
					break;
				}
				case RESIZE: {
					int newWidth = Utils.parseInt(params.get("width"));
					Utils.checkRange(newWidth, 0, 100000);

					int newHeight = Utils.parseInt(params.get("height"));
					Utils.checkRange(newHeight, 0, 100000);

					int offsetX = Utils.parseInt(params.get("offsetX"));
					Utils.checkRange(offsetX, -100000, 100000);

					int offsetY = Utils.parseInt(params.get("offsetY"));
					Utils.checkRange(offsetY, -100000, 100000);

					String closeButtonPosition = params.get("customClosePosition");
					OverlayPosition overlayPosition = null;
					if (TextUtils.isEmpty(closeButtonPosition)) {
						overlayPosition = OverlayPosition.TOP_RIGHT;
					} else {
						overlayPosition = OverlayPosition.byLabel.get(closeButtonPosition);
						if (overlayPosition == null) {
							throw new MraidCommandException("Invalid close position: " + closeButtonPosition);
						}
					}

					String allowOffscreenParam = params.get("allowOffscreen");
					boolean allowOffscreen = Utils.parseBoolean(allowOffscreenParam, true);

					MraidPresenter presenter = (MraidPresenter) bridge;
					if (presenter.viewState.isAnyOf(ViewState.LOADING, ViewState.HIDDEN)) {
						break;
					}
					if (presenter.viewState.equals(ViewState.EXPANDED)) {
						throw new MraidCommandException("Mustn't resize from an already expanded ad");
					}
					if (presenter.isInterstitial()) {
						throw new MraidCommandException("Mustn't resize from an interstitial ad");
					}

					MraidViewController viewController = (MraidViewController) presenter.viewController;
					WebAdView currentView = viewController.getView();
					AdWebView webView = currentView.getWebView();
					if (webView == null) {
						throw new MraidCommandException("WebView was already destroyed, can't resize.");
					}

					ViewRects rects = currentView.getViewProperties().rects;
					Context context = ((InvRenderer) presenter.renderer).context;
					int widthPx = Utils.dpToPx(newWidth, context);
					int heightPx = Utils.dpToPx(newHeight, context);
					int offsetYPx = Utils.dpToPx(offsetY, context);
					int offsetXPx = Utils.dpToPx(offsetX, context);

					Rect currentBounds = rects.currentBounds;
					int left = currentBounds.left + offsetXPx;
					int top = currentBounds.top + offsetYPx;
					Rect resizeRect = new Rect(left, top, widthPx + left, heightPx + top);
					if (!allowOffscreen) {
						Rect maxBounds = rects.maxBounds;
						if (resizeRect.width() > maxBounds.width() || resizeRect.height() > maxBounds.height()) {
							throw new MraidCommandException("Ad resized out of bounds -> (" + newWidth + "x" + newHeight
									+ ", offset:" + offsetX + "x" + offsetY + ") but max size of view is -> ("
									+ rects.maxSize.width() + "x" + rects.maxSize.height() + ")");
						}
						// Keep the resized ad inside the allowed bounds
						resizeRect.offsetTo(Math.max(maxBounds.left, Math.min(resizeRect.left, maxBounds.right - resizeRect.width())),
								Math.max(maxBounds.top, Math.min(resizeRect.top, maxBounds.bottom - resizeRect.height())));
					}

					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(resizeRect.width(), resizeRect.height());
					Rect maxBounds = rects.maxBounds;
					layoutParams.leftMargin = resizeRect.left - maxBounds.left;
					layoutParams.topMargin = resizeRect.top - maxBounds.top;

					WebAdView resizedView;
					if (presenter.viewState.equals(ViewState.DEFAULT)) {
						currentView.removeWebView();
						currentView.setVisibility(View.INVISIBLE);
						resizedView = viewController.createView(DisplayMode.EXPANDED, webView, false, presenter);
						ViewUtils.getContentView(currentView, ((InvRenderer) presenter.renderer).getActivity()).addView(resizedView, layoutParams);
					} else {
						resizedView = viewController.getView();
						if (presenter.viewState.equals(ViewState.RESIZED) && resizedView != null) {
							resizedView.setLayoutParams(layoutParams);
						}
					}
					if (resizedView != null) {
						resizedView.setCloseButtonType(ImageMode.NO_IMAGE);
						resizedView.showCloseButton(overlayPosition, false);
					}
					presenter.setViewState(ViewState.RESIZED);
					break;
				}
				case EXPAND: {
					String url = params.get("url");
					Uri uri = url != null ? Utils.parseUri(url) : null;

					String shouldUseCustomClose = params.get("shouldUseCustomClose");
					boolean useCustomClose = Utils.parseBoolean(shouldUseCustomClose, false);

					MraidPresenter presenter = (MraidPresenter) bridge;
					MraidViewController viewController = (MraidViewController) presenter.viewController;
					WebAdView currentView = viewController.getView();
					AdWebView webView = currentView.getWebView();
					if (webView == null) {
						throw new MraidCommandException("Can't expand, view already destroyed.");
					}
					if (presenter.isInterstitial() || !presenter.viewState.isAnyOf(ViewState.DEFAULT, ViewState.RESIZED)) {
						break;
					}
					if (uri != null) {
						throw new MraidCommandException("Two part expansion not supported");
					}

					Activity activity = ((InvRenderer) presenter.renderer).getActivity();
					presenter.orientationHandler.applyOrientation(activity);
					presenter.emptyActivityIntent = new Intent(activity, O7InventoryEmptyActivity.class);
					activity.startActivityForResult(presenter.emptyActivityIntent, 9999);

					WebAdView expandedView;
					if (presenter.viewState.equals(ViewState.DEFAULT)) {
						currentView.removeWebView();
						currentView.setVisibility(View.INVISIBLE);
						expandedView = viewController.createView(DisplayMode.EXPANDED, webView, false, presenter);
						OmPlugin omPlugin = presenter.omPlugin;
						if (omPlugin != null) {
							omPlugin.registerAdView(webView, expandedView.getFriendlyObstructions());
						}
						ViewUtils.getContentView(currentView, activity).addView(expandedView);
					} else {
						expandedView = viewController.getView();
					}
					if (expandedView != null) {
						expandedView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT));
					}
					presenter.setCloseEnabled(useCustomClose);
					presenter.setViewState(ViewState.EXPANDED);
					break;
				}
				case SET_ORIENTATION_PROPERTIES: {
					boolean allowOrientationChange = Utils.parseBoolean(params.get("allowOrientationChange"));
					Orientation forceOrientation;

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
					Activity activity = ((InvRenderer) presenter.renderer).getActivity();

					// The activity must either declare the requested orientation or handle orientation changes itself
					boolean canForceOrientation = false;
					if (presenter.orientationHandler.forceOrientationEnabled) {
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
					}
					if (!canForceOrientation) {
						throw new MraidCommandException("Can't force orientation to " + forceOrientation);
					}

					OrientationHandler orientationHandler = presenter.orientationHandler;
					orientationHandler.allowOrientationChange = allowOrientationChange;
					orientationHandler.forceOrientation = forceOrientation;
					if (!presenter.viewState.equals(ViewState.EXPANDED) && !presenter.isInterstitial()) {
						break;
					}
					presenter.orientationHandler.applyOrientation(activity);
					break;
				}
				case PLAY_VIDEO: {
					Uri uri = Utils.parseUri(params.get("uri"));
					MraidPresenter presenter = (MraidPresenter) bridge;
					Activity activity = ((InvRenderer) presenter.renderer).getActivity();
					activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
					break;
				}
				case STORE_PICTURE: {
					throw new UrlSchemeException("Store picture not supported");
				}
				case CREATE_CALENDAR_EVENT: {
					throw new UrlSchemeException("Create calendar event not supported");
				}
				case UNSPECIFIED: {
					throw new NoSuchMethodException("Mraid command not specified");
				}
				default:
					break;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
