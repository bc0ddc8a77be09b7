/*
 * Context wrapper that runs plugin code on the host's context while giving it the plugin archive's
 * resources, assets, class loader, theme and code path. The constructor builds the Resources from
 * the archive file and then a theme from them, so the file must be readable when the object is
 * created; a failure there is rethrown as RuntimeException. The storage methods rename
 * directories, preference files and output files with plugin prefixes and a fixed package name, so
 * the plugin's data lives apart from the host's inside the host's own storage.
 */
package com.tencent.ysdk.framework.dynamic.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;
import com.tencent.ysdk.framework.dynamic.utils.Reflect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

public class PluginContext extends ContextThemeWrapper {

    public Resources mPluginResources;
    public Context mHostContext;

    public ClassLoader mPluginClassLoader;
    public PluginFileInfo mPluginFileInfo;
    public ApplicationInfo mPluginApplicationInfo;

    public Resources.Theme mPluginTheme;

    public PluginContext(
            Context mHostContext,
            PluginFileInfo mPluginFileInfo,
            ClassLoader mPluginClassLoader) {
        super(mHostContext, 0);

        this.mHostContext = mHostContext;
        this.mPluginFileInfo = mPluginFileInfo;
        this.mPluginClassLoader = mPluginClassLoader;
        // Resources must be set before the theme is built from them on the next line.
        mPluginResources = createResources(mPluginFileInfo.getFilePath(), mHostContext);
        mPluginTheme = getPluginTheme(mPluginResources);
    }

    private Resources createResources(String filePath, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo parses a package file that is not installed; if it cannot
            // parse the file it returns null, and the resulting exception is wrapped below.
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_META_DATA);
            // Pointing both source fields at the archive makes getResourcesForApplication open
            // this file, since an uninstalled package has no install path of its own.
            info.applicationInfo.publicSourceDir = filePath;
            info.applicationInfo.sourceDir = filePath;
            return pm.getResourcesForApplication(info.applicationInfo);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private int getInnerRIdValue(String resourceVar) {
        try {
            // For "com.android.internal.R.style.Theme": the R class is "com.android.internal.R",
            // the field is "Theme", the type is "style", and the class loaded is
            // "com.android.internal.R$style".
            int rIndex = resourceVar.indexOf(".R.");
            String rClassName = resourceVar.substring(0, rIndex + 2);
            int fieldNameIndex = resourceVar.lastIndexOf(".");
            String fieldName = resourceVar.substring(fieldNameIndex + 1, resourceVar.length());
            String pattern = resourceVar.substring(0, fieldNameIndex);
            int resourceTypeIndex = pattern.lastIndexOf(".");
            String resourceType = pattern.substring(resourceTypeIndex + 1, pattern.length());
            // com.android.internal.R$style
            Class rClazz = Class.forName(rClassName + "$" + resourceType);
            Field field = rClazz.getDeclaredField(fieldName);
            // The static int field is read with a null receiver; any failure, such as a missing
            // class or field, makes the method return -1.
            return field.getInt(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    private Resources.Theme getPluginTheme(Resources resources) {
        if (resources == null) {
            return null;
        }
        // The theme is created from the plugin resources, so style lookups resolve against the
        // plugin archive.
        Resources.Theme theme = resources.newTheme();
        String pattern = "com.android.internal.R.style.Theme";
        int styleId = getInnerRIdValue(pattern);
        theme.applyStyle(styleId, true);
        return theme;
    }

    @Override
    public Context getApplicationContext() {
        // Returns the host context, not this wrapper, so callers reach the host's application.
        return mHostContext;
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        // Computed once and then cached: the archive's own info first, the host's info if parsing
        // fails.
        if (mPluginApplicationInfo == null) {
            PackageInfo packageInfo = mHostContext.getPackageManager()
                    .getPackageArchiveInfo(mPluginFileInfo.getFilePath(), 0);
            if (packageInfo != null) {
                mPluginApplicationInfo = packageInfo.applicationInfo;
            }
        }
        if (mPluginApplicationInfo == null) {
            mPluginApplicationInfo = mHostContext.getApplicationInfo();
        }
        return mPluginApplicationInfo;
    }

    @Override
    public AssetManager getAssets() {
        return mPluginResources.getAssets();
    }

    @Override
    public File getDir(String name, int mode) {
        // getDir("data", m) becomes "plugin_dir_<package>_data"; super passes it to the host
        // context, so the folder is created in the host's storage.
        name = String.format("plugin_dir_%s_%s", getPackageName(), name);
        return super.getDir(name, mode);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        name = String.format("plugin_prefs_%s_%s",
                getPackageName(), name);
        return super.getSharedPreferences(name, mode);
    }

    @Override
    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
        name = String.format("plugin_output_%s", name);
        return super.openFileOutput(name, mode);
    }

    @Override
    public File getFilesDir() {
        // Files and cache both map to directories made through getDir, not to the host's real
        // files or cache folders.
        String name = String.format("plugin_files_%s", getPackageName());
        return super.getDir(name, 0);
    }

    @Override
    public String getOpPackageName() {
        // Asks the host context through Reflect, so the operation package name stays the host's.
        return Reflect.on(mHostContext).call("getOpPackageName").<String>get();
    }

    @Override
    public File getCacheDir() {
        String name = String.format("plugin_cache_%s", getPackageName());
        return super.getDir(name, 0);
    }

    @Override
    public Resources getResources() {
        return mPluginResources;
    }

    @Override
    public ClassLoader getClassLoader() {
        // Falls back to the host's loader when no plugin loader was supplied.
        if (mPluginClassLoader != null) {
            return mPluginClassLoader;
        }
        return super.getClassLoader();
    }

    @Override
    public String getPackageName() {
        // This fixed name is the namespace used by the storage prefixes above.
        return "com.tencent.ysdkcore";
    }

    @Override
    public Resources.Theme getTheme() {
        if (mPluginTheme != null) {
            return mPluginTheme;
        }
        return super.getTheme();
    }

    @Override
    public String getPackageCodePath() {
        // Code path points at the plugin archive rather than the host's.
        return mPluginFileInfo.getFilePath();
    }
}
