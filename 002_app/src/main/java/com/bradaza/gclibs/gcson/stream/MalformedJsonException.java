/*
 * Reports malformed JSON as an IOException, so callers handle it with their other I/O failures.
 * The two constructors that take a cause attach it through initCause.
 */
package com.bradaza.gclibs.gcson.stream;

import java.io.IOException;

public final class MalformedJsonException extends IOException {
    public static final long serialVersionUID = 1L;

    public MalformedJsonException(String msg) {
        super(msg);
    }

    public MalformedJsonException(String msg, Throwable throwable) {
        super(msg);
        this.initCause(throwable);
    }

    /**
     * Only the cause is set here, so the message stays null.
     */
    public MalformedJsonException(Throwable cause) {
        this.initCause(cause);
    }
}
