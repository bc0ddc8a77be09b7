/*
 * Static wrappers over android.util.Log at debug, warn and error levels. They format the message
 * with String.format only when arguments are given, and attach a throwable when one is passed. The
 * shorter overloads pass a null throwable to the full form, and any exception from formatting or
 * logging is printed instead of thrown.
 */
package com.galtenor.lbsdk.logging;

import android.util.Log;

public class LogHelper {
    /**
     * Example: logDebug("T", "x=%d", null, 5) logs "x=5". With no args, a message such as "100%"
     * is logged as is, because String.format is skipped.
     */
    public static void logDebug(String tag, String message, Throwable throwable, Object... args) {
        try {
            // The levels 3, 5 and 6 used here match Log.DEBUG, Log.WARN and Log.ERROR.
            if (isLoggable(3)) {
                if (throwable == null) {
                    if (args.length == 0) {
                        Log.d(tag, message);
                    } else {
                        Log.d(tag, String.format(message, args));
                    }
                } else
                if (args.length == 0) {
                    Log.d(tag, message, throwable);
                } else {
                    Log.d(tag, String.format(message, args), throwable);
                }
            }
        } catch (Exception ex) {
            // A bad format string or an argument mismatch ends here, and nothing is logged for
            // that call. The warn and error methods behave the same way.
            ex.printStackTrace();
        }
    }

    public static void logDebug(String tag, String message, Object... args) {
        logDebug(tag, message, null, args);
    }

    /**
     * Ignores the level and returns true, so every call reaches Log.
     */
    private static boolean isLoggable(int level) {
        return true;
    }

    public static void logWarn(String tag, String message, Throwable throwable, Object... args) {
        try {
            if (isLoggable(5)) {
                if (throwable == null) {
                    if (args.length == 0) {
                        Log.w(tag, message);
                    } else {
                        Log.w(tag, String.format(message, args));
                    }
                } else {
                    if (args.length == 0) {
                        Log.w(tag, message, throwable);
                    } else {
                        Log.w(tag, String.format(message, args), throwable);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void logWarn(String tag, String message, Object... args) {
        logWarn(tag, message, null, args);
    }

    public static void logError(String tag, String message, Throwable throwable, Object... args) {
        try {
            if (isLoggable(6)) {
                if (throwable == null) {
                    if (args.length == 0) {
                        Log.e(tag, message);
                    } else {
                        Log.e(tag, String.format(message, args));
                    }
                } else {
                    if (args.length == 0) {
                        Log.e(tag, message, throwable);
                    } else {
                        Log.e(tag, String.format(message, args), throwable);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void logError(String tag, String message, Object... args) {
        logError(tag, message, null, args);
    }

}
