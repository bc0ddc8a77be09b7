/*
 * PluginManager creates one of these per plugin file and shares it; it hands out the
 * DexClassLoader only as a plain ClassLoader.
 */
package com.quanorix.internal;

import dalvik.system.DexClassLoader;

/**
 * A plugin package's class loader.
 */
public class LoadedPlugin {
    private final DexClassLoader classLoader;

    public LoadedPlugin(DexClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
