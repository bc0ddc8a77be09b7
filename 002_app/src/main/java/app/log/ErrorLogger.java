package app.log;

/**
 * Log-text helpers of the engine activity.
 */
public class ErrorLogger {
    /** Starts a message with the given text, for callers to append to. */
    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }
}
