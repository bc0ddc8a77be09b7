/*
 * Runnable that parses the stored string into a Uri and opens it through the app's dialog-based
 * URL helper, using the engine activity.
 */
package app.bridge;

import android.net.Uri;

import app.util.AppUtils;

import com.ixtenix.engine.EngineHelper;

public class OpenUriTask implements Runnable {
    public final EngineHelper engine;

    public final String url;

    public OpenUriTask(EngineHelper engine, String url) {
        this.engine = engine;
        this.url = url;
    }

    @Override
    public void run() {
        AppUtils.openUrlWithDialog(engine.activity, Uri.parse(url));
    }
}
