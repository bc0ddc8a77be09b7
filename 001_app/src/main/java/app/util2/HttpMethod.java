package app.util2;

/**
 * The request methods httpRequest in app.util.AppUtils knows how to send.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
