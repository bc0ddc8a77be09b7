// Stand-in for the store SDK shell's core (outside SDK): the application, the top activity and its worker loopers.
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class d {
    private static final d instance = new d();
    private final Map<Integer, Looper> loopers = new HashMap<>();

    public static d m() {
        return instance;
    }

    /** Looper 0 is the main thread's; any other number is a worker thread of its own. */
    public synchronized Looper a(int index) {
        if (index == 0) {
            return Looper.getMainLooper();
        }
        Looper looper = loopers.get(index);
        if (looper == null) {
            HandlerThread thread = new HandlerThread("ysdk-" + index);
            thread.start();
            looper = thread.getLooper();
            loopers.put(index, looper);
        }
        return looper;
    }

    public Context g() {
        return Utils.getApp();
    }

    public Context d() {
        return Utils.getApp();
    }

    public Activity p() {
        return ActivityUtils.getTopActivity();
    }
}
