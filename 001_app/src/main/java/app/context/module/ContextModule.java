package app.context.module;

import android.content.Context;
import plugin.AppPlugin;

public final class ContextModule {
    public final Context appContext;

    public ContextModule(Context applicationContext, ContextMarker contextMarker) {
        this.appContext = applicationContext;
    }

    /**
     * The marker holds no state, so callers that pass only the context get a fresh one.
     */
    public ContextModule(Context applicationContext) {
        this(applicationContext, new ContextMarker());
    }

    public AppPlugin buildComponent() {
        // Each call loads the plugin again; this module does not keep the result.
        return PluginLoader.loadPlugin(appContext);
    }

}
