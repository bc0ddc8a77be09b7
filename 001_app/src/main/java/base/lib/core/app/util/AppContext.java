package base.lib.core.app.util;

import android.app.Application;

/**
 * The running application, for code that has no context at hand.
 */
public final class AppContext {
    private AppContext() {
    }

    public static Application getApp() {
        return app.download.util.AppUtils.getApplication();
    }
}
