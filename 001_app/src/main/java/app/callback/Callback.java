package app.callback;

/**
 * Outcome of one asynchronous task: onStart first, then one of onCancel, onError or onFinish.
 */
public interface Callback<T> {
    void onStart();

    void onCancel();

    void onError(Exception exception);

    void onFinish(T result);
}
