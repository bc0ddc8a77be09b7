package com.game.officialad.c;

/**
 * Names of the LocalizedStrings fields that hold the error messages.
 */
public class StringKeys {
    public static final String NETWORK_ERROR_MSG = "networkErrorMsg";
    public static final String PARSE_ERROR_MSG = "parseErrorMsg";
    public static final String EMPTY_BODY_MSG = "emptyBodyMsg";
    public static final String HTTP_ERROR_MSG = "httpErrorMsg";
    public static final String MISSING_URL_MSG = "missingUrlMsg";
}
