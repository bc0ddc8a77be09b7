// Stand-in for the channel SDK's loaded-plugin handle (com.quanorix.internal, outside code).
package com.quanorix.internal;

public final class LoadedPlugin {
    private final ClassLoader classLoader;

    public LoadedPlugin(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
