package app.download.http;

/**
 * Result of one HttpUtil request: the body of a 200 answer, or the failure.
 */
public interface HttpCallback {
    void onError(Throwable t);

    void onSuccess(String body);
}
