// Stand-in for the channel SDK's plugin manager (com.quanorix, outside code): no SDK plugin ships with this build, so none loads.
package com.quanorix;

import android.content.Context;

import com.quanorix.internal.LoadedPlugin;

public final class PluginManager2 {
    private static PluginManager2 instance;

    private PluginManager2() {
    }

    public static synchronized PluginManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager2();
        }
        return instance;
    }

    public void init() {
    }

    /** The installed plugin of that name, or null when there is none. */
    public LoadedPlugin loadPlugin(String name) {
        return null;
    }
}
