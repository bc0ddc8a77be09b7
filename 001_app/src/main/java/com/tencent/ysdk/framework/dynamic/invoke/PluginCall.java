/*
 * Wraps Reflect so that calls go to a class looked up through the loaded plugin's class loader.
 * The object changes as it is used: each call replaces reflect with that call's result, so calls
 * chain on the returned object and get reads the latest result. If no plugin was loaded at
 * construction, call throws PluginCallException.
 */
package com.tencent.ysdk.framework.dynamic.invoke;

import com.tencent.ysdk.framework.dynamic.exception.PluginCallException;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.framework.dynamic.utils.Reflect;

/**
 * 反射插件包的工具类
 */
public class PluginCall {

    public Reflect reflect;

    public PluginCall(String name) {
        LoadedPluginInfo pluginInfo = PluginManager.getInstance().getLoadedPluginInfo();
        if (pluginInfo != null) {
            // The lookup happens only here, so a plugin loaded after construction does not change
            // this instance.
            reflect = Reflect.on(name, pluginInfo.getClassLoader());
        }
    }

    public static PluginCall on(String name) {
        return new PluginCall(name);
    }

    public PluginCall call(String method, Object... args) {
        if (reflect == null) {
            throw new PluginCallException("reflect object is null! the plugin may not loaded!");
        }
        reflect = reflect.call(method, args);
        return this;
    }

    /**
     * 返回当前反射结果
     */
    public <T> T get() {
        return reflect.get();
    }

}
