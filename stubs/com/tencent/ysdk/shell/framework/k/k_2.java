// Stand-in for the store SDK shell's request queue (outside SDK): runs each request on one worker thread.
package com.tencent.ysdk.shell.framework.k;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class k_2 {
    private static final k_2 instance = new k_2();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static k_2 a() {
        return instance;
    }

    public void a(Runnable request) {
        executor.execute(request);
    }
}
