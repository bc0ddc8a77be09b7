package app.core.update.callback;

/**
 * Result of the first-launch update check: true while the app must update instead of starting.
 */
public interface UpdateResultCallback {
    void onResult(boolean updating);
}
