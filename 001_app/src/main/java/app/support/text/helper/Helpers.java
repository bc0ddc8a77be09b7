package app.support.text.helper;

import app.analytics.factory.ServiceLocator;
import app.text.MessageFormatter;

/**
 * Text and analytics helpers of the push handler: message building goes through MessageFormatter,
 * the event switch through the analytics sink of ServiceLocator.
 */
public final class Helpers {

    private Helpers() {
    }

    public static StringBuilder newBuilder(String start) {
        return MessageFormatter.newBuilder(start);
    }

    public static String appendAndBuild(StringBuilder message, String separator, String name) {
        return MessageFormatter.appendAndBuild(message, separator, name);
    }

    /** True only when the analytics sink knows the group and has it switched on. */
    public static boolean isEventEnabled(String groupId) {
        return Boolean.TRUE.equals(ServiceLocator.getAnalytics().isGroupEnabled(groupId));
    }
}
