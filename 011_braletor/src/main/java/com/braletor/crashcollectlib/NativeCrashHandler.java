/*
 * Sets up native crash capture. init reads config, creates a private dump directory and passes its
 * path to the native breakpad-core library, which the static block loads before any native call.
 * It then queues an UploadDmpWorker on a one-thread pool to send the dumps found there.
 */
package com.braletor.crashcollectlib;

import android.content.Context;

import com.braletor.crashcollectlib.config.PhoneConfig;
import com.braletor.crashcollectlib.worker.UploadDmpWorker;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeCrashHandler {

    private static String dumpDir;

    private static final ExecutorService threadPool = Executors.newFixedThreadPool(1);

    static {
        System.loadLibrary("breakpad-core");

    }


    public static  void  init(Context context){

        Context applicationContext = context.getApplicationContext();

        PhoneConfig.init(applicationContext);

        //崩溃转储存放路径
        File fileDump = new File(applicationContext.getFilesDir(), ".crashDump");

        if(!fileDump.exists())
        {
            fileDump.mkdirs();
        }

        dumpDir = fileDump.getAbsolutePath();
        initBreakpadNative(dumpDir);

        String uploadUrl = "https://api.crash-upload.example/v1/dmp/upload_dmp";

        threadPool.execute(new UploadDmpWorker(dumpDir, uploadUrl,applicationContext));
        // shutdown still runs the queued worker, but the pool then takes no more tasks, so a later
        // init call would have its execute rejected.
        threadPool.shutdown();





    }



    private static native void initBreakpadNative(String dumpPath);

}
