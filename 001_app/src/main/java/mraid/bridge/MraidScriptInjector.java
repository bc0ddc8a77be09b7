/*
 * Turns renderer events into MRAID JavaScript calls (errors, viewability, size and position
 * updates) and routes each script through injectScript to whichever renderer is active. The host
 * given to the constructor is cast on every injection, so it must be an InvRenderer whose
 * renderView is a RendererManager.
 */
package mraid.bridge;

import app.util2.DelayUtil;
import ad.renderer.InvRenderer;
import app.core.provider.Provider;
import ads.mraid.command.CommandType;
import ad.view.rect.ViewRects;
import ad.AdSession;
import app.renderer.RendererManager;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MraidScriptInjector {
    public static final Logger log = LoggerFactory.getLogger("O7InvRen");
    public Provider bridgeHost;

    public MraidScriptInjector(Provider bridgeHost) {
        this.bridgeHost = bridgeHost;
    }

    public void fireErrorEvent(CommandType commandType, String errorMessage2) {
        // JSONObject.quote turns both values into escaped JavaScript string literals, so quotes or
        // newlines in the message cannot break the call.
        injectScript("window.mraid.fireErrorEvent(" + JSONObject.quote(errorMessage2) + ", " + JSONObject.quote(commandType.commandName) + ")");
    }

    public void updateSizeAndPosition(ViewRects viewRects) {
        // Sends four setters in one script: screen size, max size from the ad rect, default
        // position from the container rect and current position from the web view rect.
        injectScript(new StringBuilder("mraid.setScreenSize(").append(DelayUtil.sizeToJson(viewRects.screenRectScaled)).append(");mraid.setMaxSize(").append(DelayUtil.sizeToJson(viewRects.adRectScaled)).append(");mraid.setDefaultPosition(").append(DelayUtil.positionToJson(viewRects.containerRectScaled)).append(");mraid.setCurrentPosition(").append(DelayUtil.positionToJson(viewRects.webRectScaled)).append(")").toString());
    }

    public void fireViewableChangeEvent(boolean viewable) {
        injectScript("mraid.fireViewableChangeEvent(" + viewable + ")");
    }

    // Hands the script to the active renderer, if there is one.
    public final void injectScript(String script) {
        log.debug("Injecting Javascript:\t" + script);
        // These casts throw ClassCastException if the host or its renderView is of another type.
        InvRenderer webViewRenderer = (InvRenderer) this.bridgeHost;
        RendererManager activeRendererManager = (RendererManager) webViewRenderer.renderView;
        AdSession currentRenderer = activeRendererManager.getActiveRenderer();
        if (currentRenderer != null) {
            currentRenderer.sendError(script);
        }
    }
}
