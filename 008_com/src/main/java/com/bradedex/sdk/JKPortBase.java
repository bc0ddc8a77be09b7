package com.bradedex.sdk;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The wrapper's way back into the Lua game: every SDK result, wrapped as {"eventName", "data"}
 * JSON, goes to the game's global Lua function sdkCallBack.
 */
public class JKPortBase {
    public static final String LUA_CALLBACK = "sdkCallBack";
    /** True once a port (JKTalkPort.init) has started its SDK. */
    private static boolean initState;

    public static void setInitState() {
        initState = true;
    }

    public static void sdkCallBaclMethodByPassport(String json) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_CALLBACK, json);
    }
}
