package com.braletor.maplib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Text helpers of the location log. */
public class Utils {
    /** Formats a millisecond time with the given pattern (default yyyy-MM-dd HH:mm:ss). */
    public static String formatUTC(long time, String pattern) {
        if (pattern == null || pattern.isEmpty()) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
