package com.bradedex.talk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/**
 * The talk port's link to the Lua game: the context the IM and voice SDKs start in, and the way a
 * result goes back to the Lua function named after the port's method.
 */
public class JKAsynTalk {
    /** The Cocos game activity; set by the game screen before Lua calls JKTalkPort.init. */
    public static Context m_context;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Hands the result on from the main thread, after the SDK callback that gave it has returned. */
    public static void callbackByMethodName(final String className, final String funName, final JSONObject json) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callbackByMethodNameNow(className, funName, json);
            }
        });
    }

    /** Hands the result on at once, on the caller's thread (the voice engine's events). */
    public static void callbackByMethodNameNow(String className, String funName, JSONObject json) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(funName, json.toString());
    }
}
