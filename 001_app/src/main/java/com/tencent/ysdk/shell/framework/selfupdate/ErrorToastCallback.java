/*
 * Tells the player that an update failed: onError waits 1.5 seconds on the shared TaskExecutor and
 * then shows a short toast on the activity passed to the constructor, while onCancel does nothing.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.ysdk.shell.TaskExecutor;

public class ErrorToastCallback implements UpdateCallback {

    private final Activity activity;

    /**
     * Holds the callback rather than the activity itself, so run reads the callback's activity
     * field only when the delayed task fires.
     */
    private static class ToastRunnable implements Runnable {
        private final ErrorToastCallback callback;

        private ToastRunnable(ErrorToastCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            Toast.makeText(callback.activity, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    public ErrorToastCallback(SelfUpdateManager manager, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        TaskExecutor.getInstance().postDelayed(new ToastRunnable(this), 1500);
    }

    @Override
    public void onCancel() {

    }
}
