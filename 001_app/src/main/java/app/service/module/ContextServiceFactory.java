/*
 * Typed dagger factory whose get() resolves the Context and returns PluginLoader.findPlugin's
 * InventoryPlugin for it; the static provideService runs the same lookup without a factory
 * instance.
 */
package app.service.module;

import android.content.Context;
import j.j.c.j.plugin.InventoryPlugin;

public final class ContextServiceFactory implements dagger.internal.Factory<InventoryPlugin> {
    public final javax.inject.Provider<Context> contextProvider;

    public ContextServiceFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public InventoryPlugin get() {
        return provideService(contextProvider.get());
    }

    public static InventoryPlugin provideService(Context context) {
        return PluginLoader.findPlugin(context);
    }

}
