/*
 * Connects an MRAID ad's view state to its web view container. The constructor finds the OM plugin
 * among the host's sibling controllers. It then builds a hidden AdWebView in EXPANDED mode for
 * interstitials and DEFAULT mode otherwise, and registers itself as that view's viewability
 * listener. setState records the state, tells the page through the JS bridge, and re-hooks size
 * and position reporting. closeAd reads that state, so setState must have run before it.
 */
package app.ads.mraid.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtenix.inventory.renderer.inventory.fullscreen.O7InventoryRendererActivity;

import overlay.ActivityHost;
import overlay.Dismissible;
import overlay.ImageMode;
import overlay.OverlayPosition;
import ad.renderer.InvRenderer;
import ad.renderer.RenderEventListener;
import ad.renderer.RenderListenerMarker;
import app.ads.mraid.BaseMraidController;
import ads.mraid.command.CommandBridge;
import mraid.bridge.MraidScriptInjector;
import ads.mraid.enums.DisplayMode;
import ads.mraid.enums.PlacementType;
import ads.mraid.enums.ViewState;
import mraid.permissions.MraidSupportedFeatures;
import mraid.urlhandling.UrlActionDispatcher;
import mraid.support.ActionSettings;
import ad.view.ViewBase;
import ad.view.ViewHost;
import ad.view.ViewUtils;
import ad.orientation.OrientationCallback;
import ad.orientation.OrientationHandler;
import ad.view.web.AdWebView;
import ad.view.web.WebAdView;
import ad.viewability.ViewabilityCallback;
import ads.omsdk.OmPlugin;
import timing.Timed;
import plugin2.Plugin;

import org.json.JSONObject;

import java.util.Locale;

public class MraidPresenter implements ActivityHost, CommandBridge, ViewabilityCallback, OrientationCallback {
    public static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");
    public ViewHost adHost;
    public RenderListenerMarker context;
    public boolean expandable;
    public Handler handler = new Handler();
    public Intent intent;
    public MraidScriptInjector jsBridge;
    public MraidSupportedFeatures mraidFeatures;
    public OmPlugin omidBridge;
    public RenderEventListener listener;
    public ActionSettings placement;
    public Timed renderer;
    public ViewState state;
    public UrlActionDispatcher touchTracker;
    public OrientationHandler viewabilityHelper;

    public MraidPresenter(RenderListenerMarker context, MraidScriptInjector jsBridge, ActionSettings placement, ViewHost host, RenderEventListener listener, Timed renderer, boolean isExpandable) {
        this.context = context;
        this.jsBridge = jsBridge;
        this.placement = placement;
        this.adHost = host;
        this.listener = listener;
        this.renderer = renderer;
        // Null when the host's renderer has no OM plugin; every later use is null-checked.
        this.omidBridge = (OmPlugin) ((BaseMraidController) host).findPlugin(Plugin.OM_PLUGIN);
        this.expandable = isExpandable;
        this.viewabilityHelper = new OrientationHandler(((InvRenderer) context).context, placement.enabled, this);
        this.touchTracker = new UrlActionDispatcher();
        this.mraidFeatures = new MraidSupportedFeatures();
        MraidPlugin adHost = (MraidPlugin) this.adHost;
        ViewBase adView = adHost.adView;
        Activity activity = ((InvRenderer) adHost.adSettings).getActivity();
        if (adView != null) {
            AdWebView webView = new AdWebView(activity);
            webView.setContainerInViewHierarchy(false);
            DisplayMode displayMode = isInterstitialPlacement() ? DisplayMode.EXPANDED : DisplayMode.DEFAULT;
            ((MraidPlugin) this.adHost).attachView(displayMode, webView, true, this).setVisibility(View.GONE);
            webView.setViewabilityListener(this);
            return;
        }
        throw null;
    }

    @Override
    public void setDismissListener(Dismissible dismissable) {
        closeAd();
    }

    public final void setCloseEnabled(boolean useCustomClose) {
        WebAdView webAdView = ((MraidPlugin) this.adHost).getWebAdView();
        // Only a container whose id equals the EXPANDED display mode value has its close button
        // changed; useCustomClose true means no image is shown.
        if (webAdView != null && webAdView.getId() == DisplayMode.EXPANDED.value) {
            if (useCustomClose) {
                webAdView.setCloseButtonType(ImageMode.NO_IMAGE);
            } else {
                webAdView.setCloseButtonType(ImageMode.IMAGE);
            }
        }
    }

    public final boolean isInterstitialPlacement() {
        return this.placement.action == PlacementType.INTERSTITIAL;
    }

    /**
     * Both close paths restore the image close button at the top right, then report completion to
     * the listener.
     */
    public void onCloseRequested() {
        WebAdView webAdView = ((MraidPlugin) this.adHost).getWebAdView();
        if (webAdView != null) {
            webAdView.setCloseButtonType(ImageMode.IMAGE);
            webAdView.setClosePosition(OverlayPosition.TOP_RIGHT, true);
        }
        this.listener.onCompleted();
    }

    public void enableClicks() {
        WebAdView webAdView = ((MraidPlugin) this.adHost).getWebAdView();
        if (webAdView != null) {
            webAdView.setClickable(true);
        }
    }

    public void onCloseClicked() {
        WebAdView webAdView = ((MraidPlugin) this.adHost).getWebAdView();
        if (webAdView != null) {
            webAdView.setCloseButtonType(ImageMode.IMAGE);
            webAdView.setClosePosition(OverlayPosition.TOP_RIGHT, true);
        }
        this.listener.onCompleted();
    }

    public void closeAd() {
        ViewState defaultState = ViewState.DEFAULT;
        ViewState expandedState = ViewState.EXPANDED;
        ViewState hiddenState = ViewState.HIDDEN;
        Activity activity = ((InvRenderer) this.context).getActivity();
        // The activity is finished first, whatever the state; when it is not the renderer
        // activity, the child activity started with request code 9999 is finished instead.
        if (activity instanceof O7InventoryRendererActivity) {
            activity.finish();
        } else {
            activity.finishActivity(9999);
        }
        // While LOADING or HIDDEN, nothing more happens after the activity finish.
        if (this.state.isAnyOf(ViewState.LOADING, hiddenState)) {
            return;
        }
        WebAdView webAdView = ((MraidPlugin) this.adHost).getWebAdView();
        if (webAdView != null) {
            // An expanded or resized ad is collapsed: the web view is taken out of the current
            // container and the renderer pops a view. The web view is then re-parented full size
            // into whatever container getWebAdView returns next, with touches forwarded to it. OM
            // is told about the new main view, the old container is removed, and the state goes to
            // DEFAULT.
            if (this.state.isAnyOf(ViewState.RESIZED, expandedState)) {
                AdWebView webView = webAdView.getWebView();
                webAdView.detachWebView();
                ((InvRenderer) ((MraidPlugin) this.adHost).listener).popView();
                WebAdView newAdView = ((MraidPlugin) this.adHost).getWebAdView();
                if (!(this.omidBridge == null || newAdView == null)) {
                    this.omidBridge.updateMainAdView(webView, newAdView.getFriendlyObstructions());
                }
                if (newAdView != null) {
                    newAdView.webView = webView;
                    newAdView.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    newAdView.webView.setOnTouchListener((view, motionEvent) -> newAdView.handleTouch(view, motionEvent));
                    newAdView.setVisibility(View.VISIBLE);
                }
                ViewUtils.removeFromParent(webAdView);
                setState(defaultState);
            } else if (this.state.equals(defaultState)) {
                OmPlugin omPlugin = this.omidBridge;
                if (omPlugin != null) {
                    omPlugin.finishSession();
                }
                webAdView.setVisibility(View.INVISIBLE);
                setState(hiddenState);
                if (isInterstitialPlacement()) {
                    ((InvRenderer) ((MraidPlugin) this.adHost).listener).popView();
                }
            }
        }
    }

    public final void setState(ViewState newState) {
        logger.debug("setMraidWebViewState - new state = {}", newState);
        this.state = newState;
        // LOADING is only recorded: no event reaches the page and no draw listener is attached.
        if (newState != ViewState.LOADING) {
            String stateName = newState.name().toLowerCase(Locale.ROOT);
            this.jsBridge.injectScript("mraid.fireStateChangeEvent(" + JSONObject.quote(stateName) + ")");
            // Entering EXPANDED or RESIZED counts as a click, so onClicked fires once for each
            // such change.
            if (this.listener != null && newState.isAnyOf(ViewState.EXPANDED, ViewState.RESIZED)) {
                this.listener.onClicked();
            }
            attachWebView();
            return;
        }
        logger.debug("setMraidWebViewState - still loading, no further action");
    }

    public final void attachWebView() {
        WebAdView webAdView = ((MraidPlugin) this.adHost).getWebAdView();
        if (webAdView != null) {
            AdWebView webView = webAdView.getWebView();
            // Each time the web view is drawn, the measured size and position are posted through
            // the handler to the JS bridge. setState sets this hook again on every state change
            // except LOADING.
            webView.setOnViewDrawnListener(() -> handler.post(() ->
                    jsBridge.updateSizeAndPosition(webAdView.getViewProperties().measureViews(((InvRenderer) context).getContext(), ViewUtils.findContentView(webAdView, ((InvRenderer) context).getActivity()), webAdView, webView))));
        }
    }
}
