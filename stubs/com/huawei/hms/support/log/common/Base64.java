// Stand-in for HMS Core's Base64 helper (part of the HMS Core stand-in): standard Base64 decoding.
package com.huawei.hms.support.log.common;

public class Base64 {
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
