package app.network;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * Monitors the connection status and shows a disconnection dialog when the connection stays lost.
 * The {@link AlertDialog} is taken from {@link NetworkWatcher#dialogHolder}.
 */
public class NetworkWatcher {
    /**
     * Runs only while registered with NetworkUtils. A reconnect drops the pending dialog, and each
     * disconnect restarts the delay.
     */
    public NetworkUtils.OnNetworkStatusChangedListener networkCallback = new NetworkUtils.OnNetworkStatusChangedListener() {
        /**
         * Callback which is fired up when the device is connected to network. Let's cancel any pending task since there is no need
         * to show the disconnection dialog anymore.
         */
        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            cancelPendingRetry();
        }

        /**
         * Callback which is fired up when the device is disconnected from network. If the device is still offline, the
         * disconnection dialog is scheduled after the configured delay.
         */
        @Override
        public void onDisconnected() {
            if (!NetworkUtils.c()) {
                // Clearing first keeps at most one dialog task pending, so repeated disconnect
                // events do not stack dialogs.
                cancelPendingRetry();
                // Seconds become milliseconds, e.g. a delay of 5 posts the dialog after 5000 ms.
                handler.postDelayed(NetworkWatcher.this::showDialog, delaySeconds * 1000);
            }
        }
    };
    /**
     * Bound to the main looper, so the delayed showDialog runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static and shared by every watcher. Both show methods do nothing while it or its dialog is
     * null.
     */
    public static DisconnectDialogHolder dialogHolder;
    public ConnectionListener callback;
    public int delaySeconds;
    public static NetworkWatcher instance;

    public NetworkWatcher(int delaySeconds, ConnectionListener connectionListener) {
        // A negative delay is clamped to 0, e.g. -3 becomes 0, so the dialog is posted without
        // delay.
        this.delaySeconds = Math.max(delaySeconds, 0);
        this.callback = connectionListener;
    }

    /**
     * Shows the disconnection dialog if the device is offline.
     */
    public static void showDisconnectDialog() {
        if (!NetworkUtils.c()) {
            if (dialogHolder != null) {
                AlertDialog dialog = dialogHolder.dialog;
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Shows the disconnection dialog when a listener is registered.
     */
    public void showDialog() {
        if (callback != null) {
            if (dialogHolder != null) {
                AlertDialog dialog = dialogHolder.dialog;
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Cancel any timely submitted Runnable.
     */
    public void cancelPendingRetry() {
        // A null token removes every callback and message on this handler, not just the dialog
        // task.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Listener registered with the watcher.
     */
    public interface ConnectionListener {
    }
}
