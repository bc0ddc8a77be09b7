package app.text;

import android.text.TextUtils;
import android.util.Log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util2.DebugLog;

/**
 * Builds log and error texts: a message is started as a StringBuilder, callers append to it, and
 * the log helpers append a last value and write it under a tag.
 */
public final class MessageFormatter {
    private static final Logger logger = LoggerFactory.getLogger("navidad");

    private MessageFormatter() {
    }

    //region Starting a message
    public static StringBuilder newMessage(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder startMessage(String start) {
        return newMessage(start);
    }

    public static StringBuilder startWith(String start) {
        return newMessage(start);
    }

    public static StringBuilder newBuilder(String start) {
        return newMessage(start);
    }

    public static StringBuilder builder(String start) {
        return newMessage(start);
    }

    public static StringBuilder format(String start) {
        return newMessage(start);
    }
    //endregion

    //region Whole texts
    public static String format(String start, Object value) {
        return concat(start, value);
    }

    public static String concat(String start, Object value) {
        return start + value;
    }

    /** The message followed by the separator and the name. */
    public static String appendAndBuild(StringBuilder message, String separator, String name) {
        return message.append(separator).append(name).toString();
    }

    public static boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** A log tag: the prefix followed by the class's simple name. */
    public static String classTag(Class<?> type, StringBuilder prefix) {
        return prefix.append(type.getSimpleName()).toString();
    }

    public static String classTagPrefixed(Class<?> type, StringBuilder prefix) {
        return classTag(type, prefix);
    }

    /** A map of the two entries, in this order. */
    public static Map<String, Object> mapOf(String key1, Object value1, String key2, Object value2) {
        Map<String, Object> map = new LinkedHashMap<>(2);
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
    //endregion

    //region Logging
    /** Appends the value to the message and logs it under the tag. */
    public static void appendAndLog(StringBuilder message, Object value, String tag) {
        DebugLog.log(tag, message.append(value).toString());
    }

    public static void logWithTag(StringBuilder message, Object value, String tag) {
        appendAndLog(message, value, tag);
    }

    public static void logMessage(StringBuilder message, Object value, String tag) {
        appendAndLog(message, value, tag);
    }

    /** Appends the exception's cause to the message and logs it under the tag. */
    public static void logException(Throwable error, StringBuilder message, String tag) {
        Log.i(tag, message.append(error.getCause()).toString());
    }

    /**
     * Logs a failure to set up the subject with the error; the pattern takes the argument in
     * place of its {} as in slf4j.
     */
    public static void logError(Object source, Throwable error, Object subject, String pattern, Object argument) {
        logger.error(pattern, argument, error);
    }
    //endregion

    /** The analytics group switch, as the game wall's holders ask it. */
    public static boolean isEnabled(String groupId) {
        return app.support.text.helper.Helpers.isEventEnabled(groupId);
    }
}
