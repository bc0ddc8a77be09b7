/*
 * Runs dialog work on an Activity's main thread and returns whether the work was run or queued.
 * showDialogInUiThread runs the Runnable at once when the caller is already on the main looper,
 * and otherwise posts it to the activity's decor view. showSelf posts dialog.show() to the decor
 * view of the dialog's owner activity. Both return false for a null argument, a missing activity
 * or an activity that is finishing.
 */
package com.tencent.ysdk.libware.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.tencent.ysdk.libware.file.Logger;

public class DialogUtils {
    public static final String TAG = "YSDK.DialogUtils";

    public static boolean showDialogInUiThread(Activity activity, Runnable runnable) {
        if (runnable == null) {
            return false;
        }

        if (activity != null && !activity.isFinishing()) {
            try {
                // Comparing the current looper with the main looper shows whether the caller is
                // already on the main thread, so the work can run without waiting for a post.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    runnable.run();
                    return true;
                } else {
                    // Posting to the decor view queues the runnable on the main thread, so true
                    // here means the work was queued, not that it has run.
                    activity.getWindow().getDecorView().post(runnable);
                    return true;
                }
            } catch (Exception e) {
                Logger.e(TAG, "showDialogInUiThread fail " + e.getMessage());
                return false;
            }
        }
        return false;
    }

    public static boolean showSelf(final Dialog dialog) {
        if (dialog == null) {
            return false;
        } else {
            // The owner activity has to be set on the dialog before this call; without it the
            // method logs and returns false.
            Activity act = dialog.getOwnerActivity();
            if (act == null) {
                Logger.e(TAG, "act is null");
                return false;
            } else if (act.isFinishing()) {
                Logger.e(TAG, "activity is finishing");
                return false;
            } else {
                try {
                    // The post happens even when called from the main thread, so show() always
                    // runs later. The true result only reports that it was queued, and any
                    // Throwable from show() is swallowed inside the runnable.
                    act.getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dialog.show();
                            } catch (Throwable throwable) {
                            }

                        }
                    });
                    return true;
                } catch (Throwable throwable) {
                    Logger.e(TAG, "showSelf error " + throwable.getLocalizedMessage());
                    return false;
                }
            }

        }

    }
}
