package ad.fill;

import java.util.concurrent.Callable;

import n.a.c0;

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
    c0 getScheduler();
    void execute(Runnable command);
}
