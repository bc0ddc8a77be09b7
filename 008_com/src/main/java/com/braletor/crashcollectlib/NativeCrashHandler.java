package com.braletor.crashcollectlib;

import android.content.Context;

import com.braletor.crashcollectlib.config.Constant;
import com.braletor.crashcollectlib.config.PhoneConfig;
import com.braletor.crashcollectlib.worker.UploadDmpWorker;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeCrashHandler {

    private static final ExecutorService threadPool;

    private static String dumpDir;

    static {
        // Stand-in: the breakpad-core native library is not in this build; initBreakpadNative has
        // a Java body instead.
        threadPool = Executors.newFixedThreadPool(1);
    }

    public static void init(Context context) {
        context = context.getApplicationContext();
        PhoneConfig.init(context);
        File dumpFilesDir = new File(context.getFilesDir(), Constant.CRASH_DUMP_DIR);
        if (!dumpFilesDir.exists())
            dumpFilesDir.mkdirs();

        dumpDir = dumpFilesDir.getAbsolutePath();
        initBreakpadNative(dumpDir);
        threadPool.execute(new UploadDmpWorker(dumpDir, context.getString(com.braletor.R.string.crash_api_host) + "/v1/dmp/upload_dmp", context));
        // No tasks are accepted after this, so init may run only once; a second call fails at
        // execute.
        threadPool.shutdown();
    }

    /**
     * Stand-in for breakpad-core's native handler (no native library in this build): no native
     * code runs that could crash, so no minidump is written here; dumps already in dumpDir are
     * still uploaded.
     */
    private static void initBreakpadNative(String dumpDir) {
    }

}
