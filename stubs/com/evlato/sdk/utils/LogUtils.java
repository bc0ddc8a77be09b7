// Stand-in for the channel SDK plugin's log switch (outside code that LoadClass reaches by reflection).
package com.evlato.sdk.utils;

public class LogUtils {
    public static boolean debuggable;

    public static void setDebuggable(boolean debug) {
        debuggable = debug;
    }
}
