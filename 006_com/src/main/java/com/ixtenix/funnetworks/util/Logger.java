/*
 * Writes messages to the Android log at the chosen priority through one shared log method. That
 * method drops verbose, debug and info output while debug logging is off. It also pulls a trailing
 * Throwable out of the arguments and appends its stack trace.
 */
package com.ixtenix.funnetworks.util;

import java.util.Arrays;

/**
 * Formatting logger over android.util.Log. Messages use String.format patterns; a Throwable given
 * as the last argument is logged with its stack trace and is not a format argument. Calls without
 * a separate tag use "FunNetworks".
 */
public class Logger {

    private static final String DEFAULT_TAG = "FunNetworks";

    /**
     * Starts on, so every priority is logged until setDebugEnabled(false) is called. Volatile so
     * the switch is seen on all threads.
     */
    private static volatile boolean debugEnabled = true;

    private Logger() {
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void verbose(String tag, String format, Object... args) {
        log(android.util.Log.VERBOSE, tag, format, args);
    }

    public static void debug(String message, Object... args) {
        log(android.util.Log.DEBUG, DEFAULT_TAG, message, args);
    }

    public static void debug(String tag, String format, Object... args) {
        log(android.util.Log.DEBUG, tag, format, args);
    }

    public static void info(String message, Object... args) {
        log(android.util.Log.INFO, DEFAULT_TAG, message, args);
    }

    public static void info(String tag, String format, Object... args) {
        log(android.util.Log.INFO, tag, format, args);
    }

    public static void warning(String tag, String format, Object... args) {
        log(android.util.Log.WARN, tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        log(android.util.Log.ERROR, tag, format, args);
    }

    private static void log(int priority, String tag, String format, Object... args) {
        // Log priorities rise from VERBOSE (2) to ERROR (6), so with debug off only WARN and ERROR
        // get through.
        if (!debugEnabled && priority < android.util.Log.WARN) {
            return;
        }
        Throwable throwable = null;
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            throwable = (Throwable) args[args.length - 1];
            // The pattern then sees one argument fewer: ("%s failed", name, e) formats only name.
            args = Arrays.copyOf(args, args.length - 1);
        }
        String message = format(format, args);
        if (throwable != null) {
            message = message + '\n' + android.util.Log.getStackTraceString(throwable);
        }
        android.util.Log.println(priority, tag != null ? tag : DEFAULT_TAG, message);
    }

    static String format(String format, Object... args) {
        if (format == null) {
            // A null pattern logs the text "null".
            return String.valueOf((Object) null);
        }
        // Without arguments the pattern is logged as is, so a lone % in it cannot make
        // String.format throw.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            // A pattern that does not fit its arguments is logged as given, followed by them.
            return format + ' ' + Arrays.toString(args);
        }
    }
}
