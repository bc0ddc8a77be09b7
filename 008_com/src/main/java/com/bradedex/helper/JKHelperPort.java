package com.bradedex.helper;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/**
 * The device helpers' link to the Lua game: the game activity they act on, and the way a result
 * goes back to a named Lua function.
 */
public class JKHelperPort {
    /** The Cocos game activity; set by the game screen before Lua calls the helpers. */
    public static Context m_context;

    /** className names the Java port the Lua side registered the function with. */
    public static void callbackByMethodName(String className, String funName, JSONObject json) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(funName, json.toString());
    }
}
