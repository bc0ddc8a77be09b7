package app.ads.fullscreen.inventory;

import java.util.HashMap;
import java.util.Map;

public class ContextRegistry {
    public static p.b.b logger = p.b.c.b("O7InvRen");
    /**
     * Keyed by placement id. Entries are added in createView and removed in destroy, both on the
     * main thread.
     */
    public static Map<String, RenderContext> renderContexts = new HashMap();
}
