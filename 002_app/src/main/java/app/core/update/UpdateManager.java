package app.core.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.core.update.model.UpdateParams;
import app.core.update.request.RequestUtils;
import app.core.update.task.UpdateTask;
import app.core.update.util.UpdateUtils;

import java.net.HttpURLConnection;

/**
 * Mandatory update check of the first launch: asks the update server whether the installed
 * version must be updated before the game may start, and tells the listeners on the main thread.
 */
public final class UpdateManager {
    public static UpdateManager instance;

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile HttpURLConnection request;
    public UpdateTask task;
    public volatile boolean requesting;
    public Activity activity;
    public String baseUrl;
    public UpdateParams params;
    public CheckListener checkListener;
    public StateListener stateListener;

    /** Told when the check ends without an update to make: no update, or the check failed. */
    public interface CheckListener {
        void onNoUpdate();
    }

    /** Told when the installed version must be updated; the game does not start. */
    public interface StateListener {
        void onUpdateRequired();
    }

    /**
     * POSTs to {baseUrl}/v2/commonServer/app-config/get-game-mandatory-update-config/{app}/{platform}
     * on the calling thread, then reports on the main thread.
     */
    public void checkUpdate(UpdateParams params) {
        boolean updateRequired = false;
        try {
            String url = baseUrl + "/v2/commonServer/app-config/get-game-mandatory-update-config/"
                    + params.appId + "/" + params.platformId;
            UpdateUtils.log("checking for a mandatory update: " + url);
            request = RequestUtils.openPost(url, "");
            String body = RequestUtils.readBody(request);
            updateRequired = UpdateUtils.isUpdateRequired(body, UpdateUtils.getVersionCode(), System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            UpdateUtils.log("update check failed: " + e);
        } finally {
            RequestUtils.cancel(request);
            request = null;
            requesting = false;
        }
        final boolean required = updateRequired;
        handler.post(() -> {
            if (required) {
                if (task != null) {
                    task.start();
                }
                if (stateListener != null) {
                    stateListener.onUpdateRequired();
                }
            } else if (checkListener != null) {
                checkListener.onNoUpdate();
            }
        });
    }
}
