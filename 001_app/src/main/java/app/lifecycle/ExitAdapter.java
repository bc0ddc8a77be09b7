package app.lifecycle;

import app.update.UpdateManager;

/**
 * Adapter class which is used for managing exit actions.
 */
public final class ExitAdapter implements UpdateManager.UpdateView {
    public final AppExitListener callback;

    /**
     * ExitAdapter constructor
     * @param callback interested to call this interface as soon as it completes this task.
     */
    public ExitAdapter(AppExitListener callback) {
        // The listener is final, so it cannot be swapped after construction.
        this.callback = callback;
    }
}
