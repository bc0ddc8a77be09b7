// Stand-in for the store SDK shell's remote switches (outside SDK): no remote switches here, so each answers its default.
package com.tencent.ysdk.shell.framework.g;

public class a_2 {
    public static boolean a(String key, boolean defaultValue) {
        return defaultValue;
    }
}
