/*
 * Receives a load's outcome (an error, a cancellation or a result) together with the params the
 * load was given.
 */
package ad.fill;

public interface LoadCallback<T> {
    void onError(Throwable e, LoadParams params);
    void onCancel(LoadParams params);
    void onComplete(T result, LoadParams loadParams);
}
