/*
 * Contract for one adapter's load. execute runs it to a LoadState on the calling thread, and start
 * takes a coroutine scope and a timeout. getType tells common, header-bidding loader and renderer
 * sessions apart.
 */
package app.ads.hb.render;

import android.app.Activity;

import app.ads.adapter.AdAdapter;
import app.ads.loading.config.LoadCallbacks;
import app.ads.loading.config.LoadConfig;

import kotlinx.coroutines.CoroutineScope;

import java.util.Map;

public interface LoadSession {
    AdAdapter getLoader();
    LoadState execute(LoadConfig config, LoadCallbacks callbacks, Activity activity, final int attempt, Map<String, Object> responseExtras);
    void start(final LoadConfig loadConfig, final LoadCallbacks loadCallbacks, final Activity activity, final int timeoutMs, CoroutineScope coroutineScope);
    LoaderType getType();

    /**
     * The session's adapter, under the name the hybrid selector reads it by.
     */
    default AdAdapter getLoaderAdapter() {
        return getLoader();
    }
    /**
     * In the shown sessions, active is the only state from which callbacks and timeouts change
     * anything.
     */
    public enum LoadState {
        active, loaded, failed, timeout, stopped, closed
    }
    public enum LoaderType {
        common, hbLoader, hbRenderer
    }
}
