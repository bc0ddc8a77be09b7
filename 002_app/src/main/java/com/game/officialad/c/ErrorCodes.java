package com.game.officialad.c;

/**
 * Codes of the errors that HttpClient reports, and the prefixes of its log lines.
 */
public class ErrorCodes {
    public static final int NETWORK_ERROR = -1;
    public static final int PARSE_ERROR = -2;
    public static final int EMPTY_BODY = -3;
    public static final int MISSING_URL = -4;

    public static final String EMPTY_PREFIX = "empty reply: ";
    public static final String HTTP_ERROR_PREFIX = "http error: ";
}
