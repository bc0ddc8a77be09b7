/*
 * Holds a report action so it can be built now and run later; each execute call runs the wrapped
 * Runnable on the caller's thread, and does nothing if the public field has been set to null.
 */
package com.tencent.ysdk.module.stat;

import androidx.annotation.NonNull;

import com.tencent.ysdk.libware.file.Logger;

public class DelayReport {
    public static final String TAG = "YSDK.DelayReport";
    public Runnable reportCommand;

    public DelayReport(@NonNull Runnable reportCommand) {
        this.reportCommand = reportCommand;
    }

    public void execute() {
        if (reportCommand != null) {
            Logger.d(TAG, "report execute");
            reportCommand.run();
        }
    }
}
