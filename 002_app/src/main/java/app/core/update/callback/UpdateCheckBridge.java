package app.core.update.callback;

import app.core.update.UpdateManager;

/**
 * Passes "no update" from the update manager on as a false result.
 */
public final class UpdateCheckBridge implements UpdateManager.CheckListener {
    public final UpdateResultCallback callback;

    public UpdateCheckBridge(UpdateResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNoUpdate() {
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
