package app.ads.mraid.view;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;

import ad.AdSession;
import ad.renderer.InvRenderer;
import ad.renderer.LoadListener;
import ad.renderer.RendererPluginList;
import ad.resource.ResourceIds;
import ad.view.ViewBase;
import ad.view.ViewHost;
import ad.view.web.AdWebView;
import ad.view.web.WebAdView;
import app.ads.mraid.BaseMraidController;
import app.core.provider.Provider;
import app.renderer.RendererManager;
import ads.mraid.command.CommandExecutor;
import ads.mraid.enums.DisplayMode;
import ads.mraid.enums.PlacementType;
import ads.mraid.enums.ViewState;
import mraid.bridge.MraidScriptInjector;
import mraid.support.ActionSettings;
import mraid.support.HtmlDocumentPreparer;
import plugin2.Plugin;
import timing.Timed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The MRAID plugin of a renderer: wraps the creative in a document that loads mraid.js, has the
 * renderer's web view client serve the bridge script under that name, runs the page's mraid:// commands and hosts the web views that its
 * presenter opens (default, resized, expanded).
 */
public class MraidPlugin extends BaseMraidController implements ViewHost, LoadListener {
    public ActionSettings placement;
    public ViewBase adView;
    public MraidScriptInjector jsBridge;
    public MraidPresenter presenter;
    public CommandExecutor commandExecutor;

    public MraidPlugin(ActionSettings placement) {
        this.placement = placement;
    }

    @Override
    public List<Plugin> getSchemes() {
        return Collections.singletonList(Plugin.MRAID_PLUGIN);
    }

    @Override
    public boolean handleUri(Uri uri) {
        try {
            commandExecutor.handleUri(uri);
        } catch (NoSuchMethodException | UnsupportedEncodingException e) {
            logger.warn("exception = {}", e.getLocalizedMessage(), e);
            return false;
        }
        return true;
    }

    @Override
    public void setRenderer(Timed renderer) {
        // the presenter takes the timer manager from the base class
    }

    @Override
    public void setupListener(Provider provider) {
        // the page loads after every plugin is set up, so the script is in place when it asks
        RendererManager manager = (RendererManager) ((InvRenderer) listener).renderView;
        ((RendererPluginList) manager.listeners).viewLinks.put("mraid.js", readBridgeScript(provider.getContext()));
        this.jsBridge = new MraidScriptInjector(provider);
        this.adView = new ViewBase();
        this.presenter = new MraidPresenter(adSettings, jsBridge, placement, this, adProvider, renderer,
                placement.action == PlacementType.INLINE);
        this.commandExecutor = new CommandExecutor(presenter);
        presenter.setState(ViewState.LOADING);
    }

    @Override
    public Plugin getPlugin() {
        return Plugin.MRAID_PLUGIN;
    }

    @Override
    public void cleanup() {
        logger.debug("cleanup");
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    /**
     * The bridge script, read from the raw resource; the renderer's web view client serves it when
     * the page asks for mraid.js.
     */
    public final String readBridgeScript(Context context) {
        try (InputStream stream = context.getResources().openRawResource(ResourceIds.mraid)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            logger.error("mraid.js not readable", e);
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        presenter.onCloseRequested();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public String renderAd(String html) {
        return HtmlDocumentPreparer.prepareHtml(html);
    }

    @Override
    public LoadListener getOverlay() {
        return this;
    }

    @Override
    public boolean isReady() {
        return presenter.state != ViewState.LOADING;
    }

    @Override
    public void onLoadFailed(String error) {
        logger.debug("onLoadFailed - error = {}", error);
    }

    @Override
    public void onLoadedCallbackOnly() {
    }

    /** The page is in: its container shows and the page moves to the default state (mraid.js then fires ready). */
    @Override
    public void onLoaded() {
        if (presenter.state != ViewState.LOADING) {
            return;
        }
        WebAdView webAdView = getWebAdView();
        if (webAdView != null) {
            webAdView.setVisibility(android.view.View.VISIBLE);
        }
        presenter.setState(ViewState.DEFAULT);
    }

    /** The web view container on top of the renderer, or null when the top one is not a web view. */
    public WebAdView getWebAdView() {
        AdSession top = ((InvRenderer) listener).getCurrentView();
        return top instanceof WebAdView ? (WebAdView) top : null;
    }

    /**
     * Puts the web view in a new container with the mode's id and pushes it on the renderer; a
     * container outside the renderer's view hierarchy is added to the screen by the caller.
     */
    public WebAdView attachView(DisplayMode mode, AdWebView webView, boolean inContainerViewHierarchy, MraidPresenter host) {
        InvRenderer renderer = (InvRenderer) listener;
        WebAdView webAdView = new WebAdView(renderer.getActivity(), mode.value, adState, host);
        webAdView.setInContainerViewHierarchy(inContainerViewHierarchy);
        webAdView.webView = webView;
        webAdView.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setOnTouchListener(webAdView::handleTouch);
        ((RendererManager) renderer.renderView).addRenderer(webAdView);
        return webAdView;
    }
}
