// Stand-in for the store SDK's text helper (outside SDK).
package com.tencent.ysdk.libware.util;

public class YSDKTextUtils {
    /** true for null, empty or blank text. */
    public static boolean ckIsEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
