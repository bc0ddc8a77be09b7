package app.netcheck;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.NetworkUtils;

public class NetworkChecker {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Listener listener;
    public static DialogHolder monitor;
    public interface Listener {
    }

    /**
     * 每次开启一个任务，都会取消上一个任务
     */
    public void cancelRetry() {
        // Removes every callback and message on this handler, so at most one delayed dialog is
        // ever pending.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 提示
     */
    public static void showDialogIfOffline() {
        // Static, so it uses the shared monitor. Nothing is shown if the monitor or its dialog is
        // null.
        if (!NetworkUtils.isConnected() && monitor!=null && monitor.dialog != null) {
            monitor.dialog.show();

        }
    }

    public void showDialog() {
        if (listener != null) {
            // listener must be a DefaultListener; any other Listener implementation throws
            // ClassCastException here.
            DefaultListener defaultListener = (DefaultListener)listener;
            if (monitor!=null && monitor.dialog!=null) {
                monitor.dialog.show();
            }

        }
    }
    public NetworkUtils.OnNetworkStatusChangedListener callback = new NetworkUtils.OnNetworkStatusChangedListener() {

        @Override
        public void onDisconnected() {
            // 当网络断开的时候
            if (listener != null){
                DefaultListener defaultListener = (DefaultListener)listener;

            }
            // A dialog is scheduled only while NetworkUtils.isConnected() is false, replacing any pending
            // one. The delay is retryDelay * 1000 ms, e.g. 3 gives 3000. The int product overflows
            // above 2147483 seconds.
            if (!NetworkUtils.isConnected()) {
                cancelRetry();
                // 再次弹窗
                handler.postDelayed(() -> NetworkChecker.this.showDialog(), retryDelay * 1000);
            }
        }

        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            // 当网络连接的时候
            if (listener != null){
                DefaultListener defaultListener = (DefaultListener)listener;

            }
            // Drops any dialog still waiting from an earlier disconnect.
            cancelRetry();
        }
    };

    public static NetworkChecker instance;

    public int retryDelay = 0;   // retry delay in seconds

    /**
     * @param retryDelay retry delay in seconds; negative values are treated as 0.
     * @param listener The listener to show dialog.
     */
    public NetworkChecker(int retryDelay, Listener listener) {
        // Negative delays clamp to 0, e.g. -5 becomes 0, so the dialog is posted without waiting.
        this.retryDelay = Math.max(retryDelay, 0);
        this.listener = listener;

    }
}
