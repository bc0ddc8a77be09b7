// Stand-in for the Cocos2d-x Lua bridge (host engine, not rebuilt): records the calls the program makes into the Lua game's global functions.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    private static final List<String[]> calls = Collections.synchronizedList(new ArrayList<String[]>());

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        calls.add(new String[]{luaFunctionName, value});
        return 0;
    }

    /** The Lua calls so far, oldest first, each as {function, value}. */
    public static List<String[]> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }
}
