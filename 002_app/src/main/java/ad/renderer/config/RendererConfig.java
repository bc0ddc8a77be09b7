package ad.renderer.config;

/** Settings of one creative renderer: how its clicks open. */
public class RendererConfig {
    public ClickSettings clickSettings = new ClickSettings();

    public static class ClickSettings {
        /** True: a click opens the system browser; false (or none there): the in-app browser. */
        public boolean openExternally;
    }
}
