/*
 * Loads native libraries, either through the system library path or from the ABI folders of the
 * loaded plugin, and forwards named calls to an inner API class in the plugin or in the shell.
 * loadPatchLib(String) takes the library folder from PluginManager's loaded plugin and hands it to
 * loadPatchLib(File, String). That method gets its candidate folder names from getLibDirABI, which
 * runs each device ABI through mapABI. invoke chooses its target by
 * YSDKInitProvider.isLoadPlugin() and turns any failure into a recovery step chosen by method
 * name, a log entry and a null result.
 */
package com.tencent.ysdk.framework.dynamic;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.framework.dynamic.invoke.PluginCall;
import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.framework.dynamic.utils.Reflect;
import com.tencent.ysdk.innerapi.DynamicInnerApi;
import com.tencent.ysdk.libware.file.Logger;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class YSDKDynamicUtil {


    public static final String CORE_API = "com.tencent.ysdk.core.framework.YSDKInnerApi";
    public static final String SHELL_API = "com.tencent.ysdk.shell.framework.YSDKInnerApi";

    public static final String REPORT_ERROR_METHOD = "reportStatError";
    public static final String INIT_METHOD = "init";
    public static final String TAG = "YSDKDynamicUtil";

    //ndk
    public static void loadSo(String libName) {
        // Uses only the system lookup by bare name; plugin folders are searched by loadPatchLib
        // instead.
        loadDefaultSo(libName);
    }

    public static void loadDefaultSo(String libName) {
        Logger.d(TAG, "loadDefaultSo");
        // Catching Throwable also catches UnsatisfiedLinkError, so a missing or broken library is
        // logged and never thrown to the caller.
        try {
            System.loadLibrary(libName);
            Logger.d(TAG, "YSDKSo module is OK");
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(TAG, "YSDKSo module is bad");
        }
    }

    public static Set<String> getLibDirABI() {
        Set<String> result = new LinkedHashSet<String>();
        // Build.SUPPORTED_ABIS lists the most preferred ABI first, and the LinkedHashSet keeps
        // that order and drops repeats: arm64-v8a, armeabi-v7a, armeabi yields arm64-v8a,
        // armeabi-v7a, armeabi, because the armeabi added by the v7a mapping is already present
        // when armeabi itself comes up.
        for (String abi : Build.SUPPORTED_ABIS) {
            Set<String> abis = mapABI(abi);
            result.addAll(abis);
        }
        return result;
    }

    /**
     * libName is the bare name without "lib" or ".so", e.g. "foo" for libfoo.so. The directory is
     * taken from the currently loaded plugin; with no plugin loaded the result is false.
     */
    public static boolean loadPatchLib(String libName) {
        if (TextUtils.isEmpty(libName)) {
            Logger.d(TAG, "illegal parameter!");
            return false;
        } else if (libName.endsWith(".so")) {
            Logger.d(TAG, "illegal libName!");
            return false;
        }
        // getLoadedPluginInfo is called again below, and this null check guards that second call.
        if (PluginManager.getInstance().getLoadedPluginInfo() == null) {
            return false;
        }
        PluginFileInfo pluginFileInfo = PluginManager.getInstance().getLoadedPluginInfo().getPluginFileInfo();
        String libDirPath = pluginFileInfo.getLibPath();

        return loadPatchLib(new File(libDirPath), libName);
    }

    /**
     * Returns false when no non-empty library file is found or when System.load throws an
     * Exception or Error.
     */
    public static boolean loadPatchLib(File libDir, String libName) {
        if (libDir == null || TextUtils.isEmpty(libName)) {
            Logger.d(TAG, "illegal parameter!");
            return false;
        } else if (libName.endsWith(".so")) {
            Logger.d(TAG, "illegal libName!");
            return false;
        }
        Set<String> abis = getLibDirABI();
        File file = null;
        String fileName = "lib" + libName + ".so";
        for (String filePath : abis) {
            // Builds <libDir>/<abi>/lib<name>.so; for libDir /p/lib and "foo" the first try on an
            // arm64 device is /p/lib/arm64-v8a/libfoo.so.
            filePath = libDir.getAbsolutePath() + "/" + filePath + "/" + fileName;
            File tmp = new File(filePath);
            // The first existing non-empty file in ABI preference order wins; an empty file does
            // not stop the search, which goes on to the next ABI.
            if (tmp.exists() && tmp.length() > 0) {
                file = tmp;
                break;
            }
        }
        if (file == null) {
            return false;
        } else {
            Logger.d(TAG, "find matched lib file : " + file.getAbsolutePath());
            try {
                // System.load needs an absolute path, unlike loadLibrary.
                System.load(file.getAbsolutePath());
                Logger.d(TAG, "load patch lib success : " + libName);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    //abi的对应关系
    public static Set<String> mapABI(String abi) {
        Set<String> result = new LinkedHashSet<String>();

        // The armeabi-v7a cases have no break, so they fall into the armeabi case and yield
        // {armeabi-v7a, armeabi}; an ABI not listed yields an empty set and adds no folder to
        // search.
        switch (abi) {
            case "armeabi-v7a-hard":
            case "armeabi-v7a":
                result.add("armeabi-v7a");
            case "armeabi":
                result.add("armeabi");
                break;
            case "arm64-v8a":
                result.add("arm64-v8a");
                break;
            case "x86":
                result.add("x86");
                break;
            case "x86_64":
                result.add("x86_64");
                break;
            case "mips":
                result.add("mips");
                break;
            case "mips64":
                result.add("mips64");
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * The result is cast to whatever type the caller expects; a type mismatch fails at the call
     * site, outside this try, and a null return unboxed into a primitive throws there as well.
     */
    @SuppressWarnings("unchecked")
    public static <T> T invoke(String method, Object... args) {
        try {
            if (YSDKInitProvider.isLoadPlugin()) {
                // PluginCall throws PluginCallException when no plugin is loaded in PluginManager;
                // the catch below handles that too.
                return PluginCall.on(CORE_API).call(method, args).get();
            } else {
                return Reflect.on(SHELL_API).call(method, args).get();
            }
        } catch (Throwable e) {
            // A failed reportStatError only runs crash handling and is not reported again; a
            // failed init clears the loaded plugin; any other method runs crash handling and also
            // reports the error.
            switch (method) {
                case REPORT_ERROR_METHOD:
                    YSDKInitProvider.dealWithLaunchCrash();
                    break;
                case INIT_METHOD:
                    YSDKInitProvider.clearLoadedPlugin(YSDKInitProvider.getApplicationContext());
                    break;
                default:
                    YSDKInitProvider.dealWithLaunchCrash();
                    DynamicInnerApi.reportStatError(null, e);
                    break;
            }
            Logger.e(TAG, "invoke fail " + Log.getStackTraceString(e));
            return null;
        }
    }
}
