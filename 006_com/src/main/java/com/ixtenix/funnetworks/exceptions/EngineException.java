package com.ixtenix.funnetworks.exceptions;

/**
 * An error that the game engine reports: its message, with the engine's own stack lines (one
 * frame a line, as the engine prints them) as the stack trace.
 */
public class EngineException extends RuntimeException {

    public EngineException(String message) {
        super(message);
    }

    public static EngineException getEngineException(String message, String[] stackTrace) {
        EngineException exception = new EngineException(message);
        int count = stackTrace == null ? 0 : stackTrace.length;
        StackTraceElement[] elements = new StackTraceElement[count];
        for (int i = 0; i < count; i++) {
            elements[i] = new StackTraceElement("engine", String.valueOf(stackTrace[i]), null, -1);
        }
        exception.setStackTrace(elements);
        return exception;
    }

    public static EngineException fromStackTrace(String message, String[] stackTrace) {
        return getEngineException(message, stackTrace);
    }
}
