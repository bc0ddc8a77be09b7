/*
 * Static entry point for starting a session in a coroutine scope. Its start method has an empty
 * body, so calls through it do nothing.
 */
package app.ads.hb.render;

import android.app.Activity;

import app.ads.loading.config.LoadCallbacks;
import app.ads.loading.config.LoadConfig;

import kotlinx.coroutines.CoroutineScope;

public final class LoadStarter {

    public static void start(final LoadSession instance, final LoadConfig loadConfig, final LoadCallbacks loadCallbacks, final Activity activity, final int timeoutMs, CoroutineScope scope) {
    }
}
