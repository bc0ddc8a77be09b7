package app.core.update.task;

import app.core.update.UpdateManager;
import app.core.update.util.UpdateUtils;

/**
 * The update that a required check starts; cancelled when the first activity goes away.
 */
public final class UpdateTask {
    public final UpdateManager manager;
    public volatile boolean started;
    public volatile boolean cancelled;

    public UpdateTask(UpdateManager manager) {
        this.manager = manager;
    }

    public void start() {
        if (cancelled) {
            return;
        }
        started = true;
        UpdateUtils.log("a mandatory update is required; the game does not start");
    }

    public void cancel() {
        cancelled = true;
    }
}
