package app.lifecycle;

import app.update.UpdateManager;

/**
 * Adapter class which is used for managing update actions.
 */
public final class UpdateAdapter implements UpdateManager.UpdateCallback {
    public final AppExitListener callback;

    /**
     * UpdateAdapter constructor
     * @param callback interested to call this interface as soon as it completes this task.
     */
    public UpdateAdapter(AppExitListener callback) {
        // The listener is final, so it cannot be swapped after construction.
        this.callback = callback;
    }
}
