/*
 * Carries out MRAID commands that arrive as a name plus string arguments, acting on the
 * controller's host activity and views. handle looks the name up through MraidCommand's reverse
 * map and treats unknown names as UNSPECIFIED. Each case then parses its own arguments and works
 * on DefaultMraidController fields such as viewState, viewFactory, host and orientationController.
 * Resize and expand move the same web view out of its inline container into a new one attached to
 * the activity root, and viewState decides which transitions are allowed. Every failure leaves
 * handle unchanged through sneakyThrow.
 */
package ad.renderer.mraid.bridge.commands;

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

import ad.commands.CommandException;
import ad.commands.CommandHandler;
import ad.renderer.config.RendererConfig;
import ad.renderer.mraid.DefaultMraidController;
import ad.renderer.mraid.MraidViewFactory;
import ad.renderer.mraid.display.RootViewFinder;
import ad.renderer.mraid.display.properties.ViewMetrics;
import ad.renderer.mraid.display.views.MraidContainerView;
import ad.renderer.mraid.display.views.MraidWebView;
import ad.renderer.mraid.errors.MraidArgumentException;
import ad.renderer.mraid.types.ExpandMode;
import ad.renderer.mraid.types.Orientation;
import ad.renderer.mraid.types.ViewState;
import overlay.ImageMode;
import overlay.OverlayPosition;
import common.util.CommonUtils;

import java.util.Map;

public class MraidCommandHandler extends CommandHandler {

    /**
     * Request code passed to startActivityForResult when the expand case launches the empty
     * activity.
     */
    private static final int EXPANDED_ACTIVITY_REQUEST_CODE = 9999;

    /**
     * Each case that uses the controller casts it to DefaultMraidController, so any other
     * implementation fails with a ClassCastException, which handle rethrows.
     */
    public MraidController controller;

    public MraidCommandHandler(MraidController controller){
        this.controller = controller;
    }

    @Override
    public void handle(String command, Map<String, String> arrayArguments) {
        // checked exceptions are rethrown undeclared
        try {
            Orientation orientation = Orientation.NONE;
            ExpandMode mode = ExpandMode.EXPANDED
                    ;
            ViewState vsDefault = ViewState.DEFAULT;
            ViewState vsResized = ViewState.RESIZED;
            ViewState vsExpanded = ViewState.EXPANDED;

            // The match is exact and case-sensitive, and a null or unknown name gives null here.
            MraidCommand c = MraidCommand.commandsByName.get(command);

            if(c == null){
                c = MraidCommand.UNSPECIFIED;
            }

            switch (c) {
                // default is incorrect usage
                case UNSPECIFIED:
                    // This exception is checked, so it can reach the caller only through the
                    // catch-all below and sneakyThrow.
                    throw new NoSuchMethodException("Mraid command not specified");
                case OPEN:
                    Uri urlToOpen = CommonUtils.parseUri(arrayArguments.get("url"));
                    DefaultMraidController wt = (DefaultMraidController)controller;

                    // The listener is told before any navigation, so it fires even if opening
                    // later fails.
                    if (wt.eventListener != null) {
                        wt.eventListener.onOpen();
                    }

                    boolean useBrowser = true;

                    // try an external app first only when the config allows it
                    if (((RendererConfig) wt.rendererConfig).clickSettings.openExternally) {
                        Intent i = new Intent("android.intent.action.VIEW", urlToOpen );
                        Activity maybeActivity = wt.host.getActivity();
                        // Any exception from startActivity, such as no activity handling the VIEW
                        // intent, is logged and leaves useBrowser true, so the in-app browser
                        // opens instead.
                        try {
                            maybeActivity.startActivity(i);
                            useBrowser = false;
                        } catch (Exception e) {
                            DefaultMraidController.logger.error("Cannot find browser activity", e);
                        }
                    }

                    if (useBrowser) {
                        wt.inAppBrowser.open( urlToOpen.toString(), wt.host.getActivity(), null );
                    }

                    if (wt.viewabilityTracker != null) {
                        wt.viewabilityTracker.onAdClicked();
                    }

                    break;
                case CLOSE:
                    ((DefaultMraidController)controller).close();
                    break;
                case USE_CUSTOM_CLOSE:
                    // The flag goes straight to the controller, and no view state is checked here,
                    // unlike resize and expand.
                    boolean shouldUseCustomClose = CommonUtils.parseBoolean(arrayArguments.get("shouldUseCustomClose"), false);

                    ((DefaultMraidController)controller).useCustomClose(shouldUseCustomClose);
                    break;
                case RESIZE:
                    // All four values are in dp and pass through checkRange before any state is
                    // looked at. Sizes get 0 to 100000 and offsets get -100000 to 100000. They are
                    // converted to pixels only after the state checks.
                    final int width = CommonUtils.parseInt(arrayArguments.get("width"));
                    CommonUtils.checkRange(width, 0, 100000 );
                    final int height = CommonUtils.parseInt(arrayArguments.get("height"));
                    CommonUtils.checkRange(height, 0, 100000 );
                    final int offsetX = CommonUtils.parseInt(arrayArguments.get("offsetX"));
                    CommonUtils.checkRange(offsetX, -100000, 100000);
                    final int offsetY = CommonUtils.parseInt(arrayArguments.get("offsetY"));
                    CommonUtils.checkRange(offsetY, -100000, 100000);

                    final String customClosePosition = arrayArguments.get("customClosePosition");

                    // TOP_RIGHT applies when customClosePosition is null or empty; a non-empty
                    // label missing from OverlayPosition.byLabel throws instead of falling back.
                    OverlayPosition posType = OverlayPosition.TOP_RIGHT;
                    if(!TextUtils.isEmpty(customClosePosition)){
                        posType = OverlayPosition.byLabel.get(customClosePosition);
                        if(posType == null){
                            final String errMsg = "Invalid close position: " + customClosePosition;
                            throw new MraidArgumentException(errMsg);
                        }
                    }
                    // When this is false, the rectangle below is size-checked and clamped into the
                    // resize limit. When it is true, the rectangle is used as computed.
                    final boolean eventAllowOffscreen = CommonUtils.parseBoolean(arrayArguments.get("allowOffscreen"), true);

                    DefaultMraidController wrz = (DefaultMraidController) controller;

                    // LOADING and HIDDEN skip the resize silently without changing state, while
                    // EXPANDED and interstitial ads are rejected, so only DEFAULT and RESIZED
                    // reach the layout code.
                    if (wrz.viewState.isAnyOf(ViewState.LOADING, ViewState.HIDDEN)) {
                        // ignore
                    } else if (wrz.viewState.equals(ViewState.EXPANDED)) {
                        throw new MraidArgumentException("Mustn't resize from an already expanded ad");
                    } else if(wrz.isInterstitial()) {
                        throw new MraidArgumentException("Mustn't resize from an interstitial ad");
                    } else {
                        MraidContainerView ecn = ((MraidViewFactory) wrz.viewFactory).getCurrentView();
                        MraidWebView wrzv = ecn.getWebView();
                        if (wrzv == null) {
                            throw new MraidArgumentException("WebView was already destroyed, can't resize.");
                        }
                        ViewMetrics mpc = ecn.getViewProperties().metrics;

                        // resizeLimit bounds the clamp and is the origin for the layout margins,
                        // while maxSize appears only in the error text.
                        Rect absLimit = mpc.resizeLimit;
                        Context ctx = wrz.host.getApplicationContext();

                        int intWidth = CommonUtils.dpToPx(width, ctx);
                        int intHeight = CommonUtils.dpToPx(height, ctx);
                        int intOffY = CommonUtils.dpToPx(offsetY, ctx);
                        int intOffX = CommonUtils.dpToPx(offsetX, ctx);

                        Rect currentPos = mpc.currentPosition;
                        // The rectangle is anchored at the current position plus the offsets.
                        // Example: current left 100 and top 200, offsets 10 and 20 px, and size
                        // 300x50 px give left 110, top 220, right 410, bottom 270.
                        Rect resized = new Rect(currentPos.left + intOffX
                                , currentPos.top + intOffY
                                , currentPos.left + intOffX + intWidth
                                , currentPos.top + intOffY + intHeight
                        );

                        if (!eventAllowOffscreen) {
                            // Moving cannot fix a size larger than the limit, so such a size is
                            // rejected; the message shows the requested dp values against maxSize.
                            if (resized.width() > absLimit.width() ||
                                    resized.height() > absLimit.height()) {

                                String errMsg = "Ad resized out of bounds -> (" + width + "x" + height + ", offset:" + offsetX + "x" + offsetY
                                        + ") but max size of view is -> (" + mpc.maxSize.width() + "x" + mpc.maxSize.height() + ")";
                                throw new MraidArgumentException(errMsg);
                            }

                            int left = resized.left;
                            int top = resized.top;
                            // Each coordinate is pulled back inside the limit. Example: a limit
                            // from 0 to 1080 wide, left 900 and width 300 give min(900, 780) =
                            // 780, then max(0, 780) = 780.
                            left = Math.max(absLimit.left , Math.min(left, absLimit.right - resized.width()));
                            top = Math.max(absLimit.top , Math.min(top, absLimit.bottom - resized.height()));
                            resized.offsetTo(left, top);
                        }

                        FrameLayout.LayoutParams lp =
                                new FrameLayout.LayoutParams(resized.width(), resized.height());
                        // Margins are measured from the limit's top-left corner, so a limit
                        // starting at 0,0 and a left of 780 give a leftMargin of 780.
                        lp.leftMargin = resized.left - absLimit.left;
                        lp.topMargin = resized.top - absLimit.top;

                        MraidContainerView resizedView;
                        // From DEFAULT, the web view is lifted out of the inline container, which
                        // is hidden with INVISIBLE rather than removed. The web view is then
                        // wrapped in a new container, which is added to the host's root view with
                        // these params.
                        if ( wrz.viewState.equals(vsDefault)) {
                            ecn.detachWebView();
                            ecn.setVisibility(View.INVISIBLE);
                            resizedView = ((MraidViewFactory) wrz.viewFactory).createView( mode, wrzv, false, wrz );
                            RootViewFinder.find(ecn, wrz.host.getActivity()).addView(resizedView, lp);
                        } else {
                            // From RESIZED, the existing container is repositioned by replacing
                            // its layout params, and no new view is created.
                            resizedView = ((MraidViewFactory) wrz.viewFactory).getCurrentView();
                            if (wrz.viewState.equals(vsResized) && resizedView != null) {
                                resizedView.setLayoutParams(lp);
                            }
                        }

                        if (resizedView != null) {
                            // The resized container gets NO_IMAGE as its close button type and the
                            // requested close position, with other positions left enabled.
                            final ImageMode customButton = ImageMode.NO_IMAGE;

                            resizedView.setCloseButtonType( customButton);
                            boolean disableOtherPositions = false;
                            resizedView.setClosePosition(posType, disableOtherPositions );
                        }

                        // The state is set only after the view work succeeds, so an exception
                        // above leaves the previous state in place.
                        wrz.setViewState(ViewState.RESIZED);
                    }


                    break;

                case EXPAND:
                    final String urlE = arrayArguments.get("url");
                    // The url is optional, and a null value keeps uri null, which is the only case
                    // expansion accepts below.
                    final Uri uri = (urlE == null ? null : CommonUtils.parseUri( urlE));
                    final boolean shouldUseCustomCloseExpand = CommonUtils.parseBoolean(arrayArguments.get("shouldUseCustomClose"), false);
                    DefaultMraidController wex = (DefaultMraidController) controller;

                    // The web view is checked before the interstitial and state tests, so a
                    // destroyed view throws even where expand would otherwise do nothing.
                    MraidContainerView currentView = ((MraidViewFactory) wex.viewFactory).getCurrentView();
                    MraidWebView expandWebView = currentView.getWebView();
                    if ( expandWebView == null ) {
                        throw new MraidArgumentException("Can't expand, view already destroyed.");
                    }
                    if(wex.isInterstitial()) {
                        // noop, cannot expand interstitial
                    } else if(wex.viewState.isAnyOf(vsDefault, vsResized)) {
                        if(uri != null){
                            throw new MraidArgumentException("Two part expansion not supported");
                        }
                        Activity context = wex.host.getActivity();

                        // The stored forced orientation is applied to the host activity before the
                        // empty activity starts, and the intent is kept on the controller.
                        wex.orientationController.applyTo(context);
                        Intent expandIntent = new Intent( context, O7InventoryEmptyActivity.class);
                        wex.expandIntent = expandIntent;
                        context.startActivityForResult(expandIntent, EXPANDED_ACTIVITY_REQUEST_CODE );

                        MraidContainerView expandedView;
                        // From DEFAULT, the web view moves as in resize, and viewability is told
                        // the new container's friendly obstructions; the container is added
                        // without params and sized just below. From RESIZED, the current container
                        // is reused.
                        if ( wex.viewState.equals(vsDefault)) {
                            currentView.detachWebView();
                            currentView.setVisibility(View.INVISIBLE);
                            expandedView = ((MraidViewFactory) wex.viewFactory).createView( mode, expandWebView, false, wex );
                            if(wex.viewabilityTracker != null) wex.viewabilityTracker.onAdExpanded(expandWebView, expandedView.getFriendlyObstructions());
                            RootViewFinder.find(currentView, context ).addView(expandedView);
                        } else {
                            expandedView = ((MraidViewFactory) wex.viewFactory).getCurrentView();
                        }

                        if ( expandedView != null ) {
                            // -1 is MATCH_PARENT for both dimensions, so the container fills its
                            // parent whichever state it came from.
                            android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(-1, -1);
                            expandedView.setLayoutParams(lp);
                        }

                        // Custom close is set from this command's own flag on each successful
                        // expand, before the state becomes EXPANDED.
                        wex.useCustomClose(shouldUseCustomCloseExpand);
                        wex.setViewState(vsExpanded);
                    }

                    break;

                case SET_ORIENTATION_PROPERTIES:
                    boolean allowOrientationChange = CommonUtils.parseBoolean(arrayArguments.get("allowOrientationChange"));
                    final String forceOrientation = arrayArguments.get("forceOrientation");

                    // forceOrientation must be exactly portrait, landscape or none; null or any
                    // other value throws before the controller is touched.
                    if ("portrait".equals(forceOrientation)) {
                        orientation = Orientation.PORTRAIT;
                    } else if ("landscape".equals(forceOrientation)) {
                        orientation = Orientation.LANDSCAPE;
                    } else if ("none".equals(forceOrientation)) {
                        orientation = Orientation.NONE;
                    } else {
                        String errMsg = "Invalid orientation: " + forceOrientation;
                        throw new CommandException(errMsg);
                    }

                    DefaultMraidController wso = (DefaultMraidController) controller;
                    Activity activity = wso.host.getActivity();
                    boolean supported = false;
                    // When canForceOrientation is false, every request is rejected. Otherwise NONE
                    // is accepted. PORTRAIT or LANDSCAPE need a host activity whose manifest entry
                    // declares that same screenOrientation, or declares none and handles both
                    // orientation and screenSize changes.
                    if (wso.orientationController.canForceOrientation) {
                        if (orientation == Orientation.NONE) {
                            supported = true;
                        } else if ( activity!= null ) {
                            ActivityInfo ai = null;
                            try {
                                ai = activity.getPackageManager().getActivityInfo(new ComponentName(activity, activity.getClass()), 0);
                            } catch (PackageManager.NameNotFoundException e1) {
                                supported = false;
                            }
                            if ( ai != null ) {
                                int acOrientation = ai.screenOrientation;
                                if ( acOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED ) {
                                    // The codes must match exactly: forcing LANDSCAPE (code 0) on
                                    // an activity declared PORTRAIT (code 1) fails.
                                    supported = acOrientation == orientation.orientationCode;
                                } else {
                                    // if no screen orientation is explicitly defined take what's the configuration is
                                    boolean hasOrientation = (ai.configChanges & ActivityInfo.CONFIG_ORIENTATION) != 0;
                                    boolean hasScreenSize = (ai.configChanges & ActivityInfo.CONFIG_SCREEN_SIZE) != 0;
                                    supported = hasOrientation && hasScreenSize;
                                }
                            }
                        }
                    }
                    if ( !supported ) {
                        throw new MraidArgumentException("Can't force orientation to " + orientation);
                    }

                    wso.orientationController.allowOrientationChange = allowOrientationChange;
                    wso.orientationController.forcedOrientation = orientation;

                    // The settings apply at once only when expanded or interstitial; in other
                    // states they take effect when expand calls applyTo.
                    if(wso.viewState.equals(ViewState.EXPANDED) || wso.isInterstitial() ){
                        wso.orientationController.applyTo(activity);
                    }

                    break;

                case PLAY_VIDEO:
                    // The argument key here is uri, not url, and the VIEW intent has no in-app
                    // fallback, so a missing handler escapes handle.
                    final String urlToPlay = arrayArguments.get("uri");
                    final Uri uriToPlay = CommonUtils.parseUri(urlToPlay);
                    DefaultMraidController wpv = (DefaultMraidController) controller;

                    Activity hostActivity = wpv.host.getActivity();
                    hostActivity.startActivity(new Intent("android.intent.action.VIEW", uriToPlay));

                    break;

                case STORE_PICTURE:
                    // Both unsupported features fail with CommandException rather than being
                    // ignored.
                    throw new CommandException("Store picture not supported");

                case CREATE_CALENDAR_EVENT:
                    throw new CommandException("Create calendar event not supported");

                default:
                    break;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }

    /**
     * The cast to T is erased, so the original Throwable is thrown as is. With T inferred as
     * unchecked at the call site, no throws clause is needed, and the return type lets the caller
     * write a throw statement.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
