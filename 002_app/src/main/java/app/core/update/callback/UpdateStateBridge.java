package app.core.update.callback;

import app.core.update.UpdateManager;

/**
 * Passes "update required" from the update manager on as a true result.
 */
public final class UpdateStateBridge implements UpdateManager.StateListener {
    public final UpdateResultCallback callback;

    public UpdateStateBridge(UpdateResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onUpdateRequired() {
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
