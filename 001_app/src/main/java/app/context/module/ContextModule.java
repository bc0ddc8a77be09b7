package app.context.module;

import android.content.Context;
import plugin.AppPlugin;

public final class ContextModule {
    public final Context appContext;

    public ContextModule(Context applicationContext, ContextMarker contextMarker) {
        this.appContext = applicationContext;
    }

    public AppPlugin buildComponent() {
        // Each call loads the plugin again; this module does not keep the result.
        AppPlugin appPlugin = PluginLoader.loadPlugin(appContext);
        return appPlugin;
    }

}
