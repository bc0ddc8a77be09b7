package ad.fill;

import java.util.concurrent.Callable;

import kotlinx.coroutines.CoroutineScope;

/**
 * submit takes timeoutInMs as a Long object, so it can be passed null.
 */
public interface Loader {
    void post(Runnable action);
    void postDelayed(Runnable action);
    <T> void submit(
            Callable<T> action,
            LoadCallback<T> cb,
            Long timeoutInMs,
            LoadParams loadParams);
    void shutdown();
    CoroutineScope getScheduler();
    void execute(Runnable command);
    void checkUiThread();

    /**
     * The scope the loader runs its work in; the name its callers use for getScheduler.
     */
    default void assertUiThread() {
        checkUiThread();
    }

    default CoroutineScope getScope() {
        return getScheduler();
    }
}
