/*
 * Process-wide static map from placement id to RenderContext, plus a shared logger.
 */
package app.ads.fullscreen.inventory;

import java.util.HashMap;
import java.util.Map;

public class ContextRegistry {
    public static org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");
    public static Map<String, RenderContext> renderContexts = new HashMap();
}
