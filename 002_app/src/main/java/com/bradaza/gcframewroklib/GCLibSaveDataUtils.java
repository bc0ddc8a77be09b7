package com.bradaza.gcframewroklib;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Keeps the cookies the ad server last set, by host, for the rest of the process.
 */
public class GCLibSaveDataUtils {
    private static final Map<String, List<Cookie>> cookies = new HashMap<>();

    public static synchronized void setSaveCookieData(Map<String, List<Cookie>> data) {
        cookies.clear();
        cookies.putAll(data);
    }

}
