/*
 * Holds end-card markup and, when asked, renders it through an MRAID plugin and loads the result
 * into the renderer's view. loadEndCard reaches the renderer through casts: the listener must be a
 * VastPlugin whose listener is an InvRenderer, the environment must be a TimerManager, and
 * renderView must be a RendererManager, or a ClassCastException is thrown. endCardMarkup must be
 * set before loadEndCard is called for anything to load.
 */
package app.endcard;

import app.ads.mraid.MraidController;
import app.renderer.RendererManager;
import ad.renderer.InvRenderer;
import ad.vast.VastPlugin;
import ads.vast.listener.Marker;
import plugin2.Plugin;
import timing.Timed;
import timing.TimerManager;
import timing.TimerSettings;

public class EndCardLoader {
    public org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger("O7InvRen");

    public Marker listener;
    public Timed environment;
    public String endCardMarkup = null;

    public boolean endCardLoaded = false;

    public EndCardLoader(Marker listener, Timed environment) {
        this.listener = listener;
        this.environment = environment;
    }

    /**
     * Builds a page whose body holds referencingScript inside an anchor. Clicking the anchor calls
     * fire_click, whose body is webMessagingScript. The style centres an image and scales it down
     * to fit the page.
     */
    public final String buildHtml(String referencingScript, String webMessagingScript) {
        return "<!doctype html><html>" +
                "  <head>" +
                "    <style>" +
                "       body {" +
                "           margin:0;" +
                "       }" +
                "       img {" +
                "           max-height:100%;" +
                "           max-width:100%;" +
                "           position:absolute;" +
                "           left:-100%;" +
                "           right:-100%;" +
                "           top:-100%;" +
                "           bottom:-100%;" +
                "           margin:auto;" +
                "        }" +
                "    </style>" +
                "  </head>" +
                "  <body>" +
                "    <script>" +
                "      function fire_click() {" +
                webMessagingScript +
                "      }" +
                "    </script>" +
                "    <a onclick=\"fire_click()\" >" +
                referencingScript +
                "    </a>" +
                "  </body>" +
                "</html>";
    }

    public boolean hasEndCard() {
        return endCardMarkup != null;
    }

    public void loadEndCard() {
        // If there is no markup or no listener, nothing is created and the case is only logged.
        if(hasEndCard() && listener != null) {

            TimerSettings timerSettings = new TimerSettings("2", "0", ((TimerManager) environment).config.enabled, "0", "2");
            VastPlugin vastPlugin = (VastPlugin) listener;
            InvRenderer pluginCreator = (InvRenderer) vastPlugin.listener;
            MraidController mraidPlugin = null;
            try {
                mraidPlugin = pluginCreator.createPlugin(Plugin.MRAID_PLUGIN, timerSettings);
            } catch (Exception e) {
                // a failed creation leaves the plugin null and the end card unloaded
            }

            if (mraidPlugin != null) {
                String endCardHtml = mraidPlugin.renderAd(this.endCardMarkup);
                log.debug("loadEndCard");
                // The flag is set before load is called, and nothing in this class resets it.
                this.endCardLoaded = true;
                ((RendererManager) pluginCreator.renderView).load(endCardHtml);
            }
        } else {
            log.debug("loadEndCard - endCard not available");
        }
    }

}
