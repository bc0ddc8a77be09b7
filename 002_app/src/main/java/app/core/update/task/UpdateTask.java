package app.core.update.task;

import android.app.Activity;
import android.content.Intent;

import app.core.update.UpdateManager;
import app.core.update.util.UpdateUtils;
import app.download.model.UpdateInfo;
import app.lifecycle.UpdateAdapter;
import app.lifecycle.UpdateExitListener;
import com.bradedex.updateapplib.activity.UpdateActivity;

/**
 * The update that a required check starts: it opens the update screen over the first activity, whose
 * OK ends the app; cancelled when the first activity goes away.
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
        Activity activity = manager.activity;
        if (activity != null) {
            // the update screen's OK and cancel end the app through this callback
            app.update.UpdateManager.getInstance().updateCallback = new UpdateAdapter(new UpdateExitListener(activity));
            UpdateInfo info = new UpdateInfo();
            info.status = UpdateInfo.UpdateStatus.COMPULSORY;
            activity.startActivity(new Intent(activity, UpdateActivity.class).putExtra("updateInfo", info));
        }
    }

    public void cancel() {
        cancelled = true;
    }
}
