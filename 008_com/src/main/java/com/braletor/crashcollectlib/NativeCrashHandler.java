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
        // The static block loads the native library once per class load, so it is present before
        // initBreakpadNative is called.
        System.loadLibrary("breakpad-core");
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
        threadPool.execute(new UploadDmpWorker(dumpDir, BuildConfig.API_HOST + "/v1/dmp/upload_dmp", context));
        // No tasks are accepted after this, so init may run only once; a second call fails at
        // execute.
        threadPool.shutdown();
    }

    private static native void initBreakpadNative(String dumpDir);

}
