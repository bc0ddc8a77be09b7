/*
 * Drives one creative. load makes the web view and its first container, registers this controller
 * as the web view's command listener and moves the state to DEFAULT. Each command from the page
 * goes to a new MraidCommandHandler, and anything it throws is logged and sent back to the page as
 * an error event. Every state change is pushed both into the page and to the event listener. close
 * undoes a resize or expand by returning the web view to the first container, or otherwise hides
 * the ad.
 */
package ad.renderer.mraid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ad.renderer.config.RendererConfig;
import ad.renderer.mraid.bridge.commands.MraidCommandHandler;
import ad.renderer.mraid.bridge.commands.MraidController;
import ad.renderer.mraid.display.views.MraidContainerView;
import ad.renderer.mraid.display.views.MraidWebView;
import ad.renderer.mraid.types.ExpandMode;
import ad.renderer.mraid.types.PlacementType;
import ad.renderer.mraid.types.ViewState;
import viewability.sdk.ObstructionPurpose;

import java.util.Map;

/**
 * Runs one MRAID creative: loads its HTML into a web view, answers the creative's calls
 * (open, close, useCustomClose, resize, expand, setOrientationProperties, playVideo) through
 * {@link MraidCommandHandler}, keeps the view state and tells the listeners.
 */
public class DefaultMraidController implements MraidController, MraidWebView.CommandListener {
    public static final Logger logger = LoggerFactory.getLogger("O7InvRen");

    /** The activity the ad is shown in. */
    public static class Host {
        public final Activity activity;

        public Host(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }

        public Context getApplicationContext() {
            return activity.getApplicationContext();
        }
    }

    public interface EventListener {
        void onOpen();

        void onViewStateChanged(ViewState state);

        void onClose();
    }

    public interface ViewabilityTracker {
        void onAdClicked();

        void onAdExpanded(View webView, Map<View, ObstructionPurpose> friendlyObstructions);
    }

    public final Host host;
    public final PlacementType placementType;
    public RendererConfig rendererConfig;
    public MraidViewFactory viewFactory;
    public InAppBrowser inAppBrowser = new InAppBrowser();
    public OrientationController orientationController = new OrientationController();
    public EventListener eventListener;
    public ViewabilityTracker viewabilityTracker;
    public ViewState viewState = ViewState.LOADING;
    public boolean customClose;
    public Intent expandIntent;
    public MraidWebView webView;

    public DefaultMraidController(Host host, PlacementType placementType, RendererConfig rendererConfig) {
        this.host = host;
        this.placementType = placementType;
        this.rendererConfig = rendererConfig;
        this.viewFactory = new MraidViewFactory(host.getActivity());
    }

    /** Puts the creative in a new container view, loads it, and returns the view for the caller to show. */
    public MraidContainerView load(String baseUrl, String html) {
        webView = new MraidWebView(host.getActivity());
        // The listener is set before the page loads, so commands the creative sends while loading
        // reach onCommand.
        webView.commandListener = this;
        MraidContainerView view = viewFactory.createView(ExpandMode.DEFAULT, webView, isInterstitial(), this);
        webView.loadCreative(baseUrl, html);
        // DEFAULT is set right after loading starts, not when the page has finished.
        setViewState(ViewState.DEFAULT);
        return view;
    }

    @Override
    public void onCommand(String command, Map<String, String> arguments) {
        logger.debug("mraid command {} {}", command, arguments);
        try {
            new MraidCommandHandler(this).handle(command, arguments);
        } catch (Throwable t) {
            logger.error("mraid command " + command + " failed", t);
            // Both strings go through JSONObject.quote, so quotes or newlines in them can't break
            // the script. A null message becomes the text "null" through String.valueOf.
            inject("mraid.fireErrorEvent(" + JSONObject.quote(String.valueOf(t.getMessage())) + ", " + JSONObject.quote(command) + ")");
        }
    }

    public boolean isInterstitial() {
        return placementType == PlacementType.INTERSTITIAL;
    }

    public void useCustomClose(boolean useCustomClose) {
        customClose = useCustomClose;
        MraidContainerView view = viewFactory.getCurrentView();
        if (view != null) {
            // Alpha 0 leaves the button in place and tappable while the creative draws its own
            // close. Only the view current at this call is changed.
            view.closeButton.setAlpha(useCustomClose ? 0f : 1f);
        }
    }

    public void setViewState(ViewState state) {
        viewState = state;
        // The name is lower-cased, so EXPANDED is sent to the page as "expanded".
        inject("mraid.fireStateChangeEvent(" + JSONObject.quote(state.name().toLowerCase()) + ")");
        if (eventListener != null) {
            eventListener.onViewStateChanged(state);
        }
    }

    /**
     * Resized or expanded: back to the default view, the web view returned to the first container.
     * Default (or an interstitial): the ad is hidden and the listener told it closed.
     */
    public void close() {
        MraidContainerView current = viewFactory.getCurrentView();
        MraidContainerView first = viewFactory.defaultView;
        // Only a second container can be undone. If the current view is the first one or holds no
        // web view, the ad is hidden instead.
        if (viewState.isAnyOf(ViewState.RESIZED, ViewState.EXPANDED) && current != null && current != first && current.webView != null) {
            MraidWebView web = current.webView;
            // The web view is taken out of this container before the first one adopts it, because
            // a view can have only one parent.
            current.detachWebView();
            if (current.getParent() instanceof ViewGroup) {
                ((ViewGroup) current.getParent()).removeView(current);
            }
            // expandIntent is cleared before the activity is finished, so a later close skips this
            // step.
            if (expandIntent != null) {
                expandIntent = null;
                Activity activity = host.getActivity();
                if (activity != null) {
                    activity.finishActivity(9999);
                }
            }
            first.attachWebView(web);
            first.setVisibility(View.VISIBLE);
            // The factory's current view is reset by hand, so useCustomClose and the next close
            // act on the first container again.
            viewFactory.currentView = first;
            setViewState(ViewState.DEFAULT);
        } else if (!viewState.equals(ViewState.HIDDEN)) {
            if (current != null) {
                current.setVisibility(View.GONE);
            }
            setViewState(ViewState.HIDDEN);
            if (eventListener != null) {
                eventListener.onClose();
            }
        }
    }

    /**
     * Scripts sent before load, while webView is still null, are dropped.
     */
    public void inject(String script) {
        if (webView != null) {
            webView.injectJavascript(script);
        }
    }
}
