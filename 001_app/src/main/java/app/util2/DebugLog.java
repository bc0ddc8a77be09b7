/*
 * Every public logging method here passes its call to logPriority, which drops priorities below
 * the shared volatile logLevel, formats the message, appends the stack trace of a trailing
 * Throwable and writes one line through Log.println. setNativeLogging moves logLevel between
 * writing everything and writing nothing, and the is*Enabled checks read it. Separately,
 * setCatchExceptions installs or removes a default uncaught-exception handler that logs the crash
 * to logcat and to a file before passing it on. The handler it replaces is kept in
 * previousHandler, which is only touched inside that synchronized method.
 */
package app.util2;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.IllegalFormatException;

/**
 * The app's logcat log. Messages are String.format patterns; a Throwable given as the last
 * argument is logged with its stack trace. Nothing below logLevel is written.
 */
public final class DebugLog {
    /**
     * Used when a caller passes a null tag, and for the crash handler's own logcat lines.
     */
    private static final String DEFAULT_TAG = "FunNetworks";

    /**
     * The lowest android.util.Log priority that is written; above Log.ASSERT (for example 8)
     * nothing is.
     */
    public static volatile int logLevel = Log.VERBOSE;

    /**
     * The default handler that was in place when setCatchExceptions last installed its own; put
     * back and cleared when catching is switched off.
     */
    private static Thread.UncaughtExceptionHandler previousHandler;

    private DebugLog() {
    }

    //region Levels
    /** True unless logging is switched off completely. */
    public static boolean isEnabled() {
        // Log.ASSERT is 7, so this is false only after setNativeLogging(false) has set logLevel to
        // 8.
        return logLevel <= Log.ASSERT;
    }

    public static boolean isVerboseEnabled() {
        // VERBOSE (2) is the lowest priority, so this holds only while every message is written.
        return logLevel <= Log.VERBOSE;
    }

    public static boolean isDebugEnabled() {
        return logLevel <= Log.DEBUG;
    }

    public static boolean isInfoEnabled() {
        return logLevel <= Log.INFO;
    }
    //endregion

    /**
     * The engine's switch for the app's log: on writes every priority, off none.
     */
    public static void setNativeLogging(Context context, boolean enabled) {
        // ASSERT + 1 is above every Log priority, so logPriority's level check drops all messages.
        logLevel = enabled ? Log.VERBOSE : Log.ASSERT + 1;
    }

    //region Core
    /**
     * Logs format filled with args at the given priority. A null tag uses the default tag. A
     * pattern that does not match its arguments is logged as given, followed by the arguments.
     */
    public static void logPriority(int priority, String tag, String format, Object[] args) {
        // The level is checked before any formatting, so a dropped message costs no String.format
        // call. With logLevel INFO (4), a DEBUG (3) call returns here.
        if (priority < logLevel) {
            return;
        }
        Throwable throwable = null;
        // The Throwable also stays in args, and String.format ignores extra arguments. So
        // warn(tag, "Cannot download %s", url, e) fills %s with url and then appends e's stack
        // trace.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            throwable = (Throwable) args[args.length - 1];
        }
        String message = format(format, args);
        if (throwable != null) {
            message = message + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag != null ? tag : DEFAULT_TAG, message);
    }

    private static String format(String format, Object[] args) {
        // A null pattern is logged as the text "null" rather than failing.
        if (format == null) {
            format = "null";
        }
        // Without arguments the text is not passed to String.format, so a plain message such as
        // "100%" is written as it is.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            StringBuilder builder = new StringBuilder(format);
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
            return builder.toString();
        }
    }

    public static void log(int priority, String tag, String format, Object[] args) {
        logPriority(priority, tag, format, args);
    }

    public static void logFormatted(int priority, String tag, String format, Object[] args) {
        logPriority(priority, tag, format, args);
    }
    //endregion

    //region Untagged
    public static void log(String message) {
        // The null args keep the message from being treated as a pattern.
        logPriority(Log.DEBUG, null, message, null);
    }

    public static void logFormat(String format, Object... args) {
        logPriority(Log.DEBUG, null, format, args);
    }

    public static void error(String message, Throwable throwable) {
        // Because the throwable is the only argument, the message does go through String.format,
        // and its stack trace is appended on the next lines.
        logPriority(Log.ERROR, null, message, new Object[]{throwable});
    }

    public static void logError(String message, Throwable throwable) {
        error(message, throwable);
    }

    public static void logWarningWithCause(String message, Throwable throwable) {
        logPriority(Log.WARN, null, message, new Object[]{throwable});
    }
    //endregion

    //region Verbose
    public static void verbose(String tag, String format, Object... args) {
        logPriority(Log.VERBOSE, tag, format, args);
    }

    public static void verboseFormat(String tag, String format, Object... args) {
        verbose(tag, format, args);
    }

    public static void verbosef(String tag, String format, Object... args) {
        verbose(tag, format, args);
    }

    public static void logVerbose(String tag, String format, Object... args) {
        verbose(tag, format, args);
    }

    public static void trace(String tag, String format, Object... args) {
        verbose(tag, format, args);
    }

    public static void detail(String tag, String format, Object... args) {
        verbose(tag, format, args);
    }
    //endregion

    //region Debug
    public static void log(String tag, String format, Object... args) {
        logPriority(Log.DEBUG, tag, format, args);
    }

    /**
     * With exactly two strings Java picks this overload over the varargs one, so the message is
     * never formatted.
     */
    public static void log(String tag, String message) {
        logPriority(Log.DEBUG, tag, message, null);
    }

    public static void debug(String tag, String format, Object... args) {
        logPriority(Log.DEBUG, tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        debug(tag, format, args);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        debug(tag, format, args);
    }

    public static void debugf(String tag, String format, Object... args) {
        debug(tag, format, args);
    }

    public static void logDebug(String tag, String format, Object... args) {
        debug(tag, format, args);
    }

    public static void logDebugArg(String tag, String format, Object... args) {
        debug(tag, format, args);
    }

    public static void logDebugFormat(String tag, String format, Object... args) {
        debug(tag, format, args);
    }
    //endregion

    //region Info
    public static void info(String tag, String format, Object... args) {
        logPriority(Log.INFO, tag, format, args);
    }

    public static void infoFormat(String tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void infof(String tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void logInfo(String tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void logInfoArg(String tag, String format, Object... args) {
        info(tag, format, args);
    }

    /**
     * Written at INFO without formatting, unlike log(tag, message), which writes at DEBUG.
     */
    public static void logMessage(String tag, String message) {
        logPriority(Log.INFO, tag, message, null);
    }

    public static void notice(String tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void logNotice(String tag, String format, Object... args) {
        info(tag, format, args);
    }

    /**
     * This varargs form always logs at INFO. The four-argument logFormatted takes its priority
     * from the caller instead.
     */
    public static void logFormatted(String tag, String format, Object... args) {
        info(tag, format, args);
    }
    //endregion

    //region Warning
    public static void warn(String tag, String format, Object... args) {
        logPriority(Log.WARN, tag, format, args);
    }

    public static void warnFormat(String tag, String format, Object... args) {
        warn(tag, format, args);
    }

    public static void warnf(String tag, String format, Object... args) {
        warn(tag, format, args);
    }

    public static void warning(String tag, String format, Object... args) {
        warn(tag, format, args);
    }

    public static void logWarning(String tag, String format, Object... args) {
        warn(tag, format, args);
    }

    public static void logWarningFormat(String tag, String format, Object... args) {
        warn(tag, format, args);
    }
    //endregion

    //region Error
    public static void error(String tag, String format, Object... args) {
        logPriority(Log.ERROR, tag, format, args);
    }

    public static void logError(String tag, String format, Object... args) {
        error(tag, format, args);
    }

    public static void logErrorFormat(String tag, String format, Object... args) {
        error(tag, format, args);
    }

    public static void logFailure(String tag, String format, Object... args) {
        error(tag, format, args);
    }
    //endregion

    //region Crashes
    /**
     * With catchExceptions set, an uncaught exception on any thread is first appended to
     * exceptions.txt in the app's external files folder, then handed to the handler that was in
     * place before; clearing it puts that handler back.
     */
    public static synchronized void setCatchExceptions(Context context, boolean catchExceptions) {
        // Switching off only restores a handler that this method saved; otherwise nothing changes.
        if (!catchExceptions) {
            if (previousHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(previousHandler);
                previousHandler = null;
            }
            return;
        }
        // When a previous handler was saved, repeated calls with true return here instead of
        // wrapping the handler again.
        if (previousHandler != null) {
            return;
        }
        // The application context lives as long as the process, so the handler does not keep an
        // Activity reachable.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        previousHandler = previous;
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            writeException(appContext, thread, throwable);
            // With no earlier handler the exception ends here, after it has been recorded.
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    private static void writeException(Context context, Thread thread, Throwable throwable) {
        // Logcat is written first, so the crash is seen even when the file below cannot be
        // written.
        Log.e(DEFAULT_TAG, "Uncaught exception in thread " + thread.getName(), throwable);
        // getExternalFilesDir returns null when shared storage is not available; the crash is then
        // only in logcat.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return;
        }
        // The true flag opens the file for appending, so each crash is added after the earlier
        // ones.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "exceptions.txt"), true))) {
            writer.println(new Date() + " thread " + thread.getName());
            throwable.printStackTrace(writer);
            writer.println();
        } catch (Exception e) {
            Log.w(DEFAULT_TAG, "Could not write the exception log", e);
        }
    }
    //endregion
}
