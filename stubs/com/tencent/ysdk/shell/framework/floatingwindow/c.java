// Stand-in for the store SDK shell's floating-window queue (outside SDK): runs each task on the main thread.
package com.tencent.ysdk.shell.framework.floatingwindow;

import android.os.Handler;
import android.os.Looper;

public class c {
    private static final c instance = new c();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static c a() {
        return instance;
    }

    public void a(a_2 task) {
        handler.post(task::b);
    }
}
