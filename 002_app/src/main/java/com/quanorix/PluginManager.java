package com.quanorix;

import android.content.Context;
import android.util.Log;

import com.quanorix.internal.LoadedPlugin;
import com.quanorix.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * Keeps the channel SDK plugin packages in the app's private plugin folder and makes one class
 * loader for each. The host's class loader is the parent.
 */
public class PluginManager {
    private static final String TAG = "PluginManager";
    private static PluginManager sInstance;

    private final Context context;
    private final Map<String, LoadedPlugin> loaded = new HashMap<>();

    private PluginManager(Context context) {
        this.context = context;
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Copies the plugin package bundled in the assets into the plugin folder, unless a copy is
     * there. The copy is made read-only, as Android loads no writable code file.
     */
    public void init() {
        File target = new File(getPluginDir(), Constants.trackSdkJarFileName);
        if (target.isFile()) {
            return;
        }
        File part = new File(target.getPath() + ".part");
        try (InputStream in = context.getAssets().open(Constants.trackSdkJarFileName);
             OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e(TAG, "no plugin package " + Constants.trackSdkJarFileName, e);
            part.delete();
            return;
        }
        if (part.renameTo(target)) {
            target.setReadOnly();
        }
    }

    /**
     * The plugin of that file name, or null when the plugin folder holds no such package.
     */
    public synchronized LoadedPlugin loadPlugin(String name) {
        LoadedPlugin plugin = loaded.get(name);
        if (plugin != null) {
            return plugin;
        }
        File file = new File(getPluginDir(), name);
        if (!file.isFile()) {
            Log.e(TAG, "plugin package missing: " + file);
            return null;
        }
        File optimizedDir = new File(getPluginDir(), Constants.toolsDirSuffix);
        optimizedDir.mkdirs();
        DexClassLoader loader = new DexClassLoader(file.getAbsolutePath(), optimizedDir.getAbsolutePath(), null,
                context.getClassLoader());
        plugin = new LoadedPlugin(loader);
        loaded.put(name, plugin);
        return plugin;
    }

    private File getPluginDir() {
        File dir = new File(context.getFilesDir(), Constants.sdkDirSuffix);
        dir.mkdirs();
        return dir;
    }
}
