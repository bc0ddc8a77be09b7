package com.braletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.braletor.activity.MainActivity;
import com.braletor.crashcollectlib.worker.UploadDmpWorker;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.quanorix.Initialization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import analytics.tracker.sender.MainLooperWait;
import standin.server.StandInServer;

/**
 * The Cocos build's application starts the crash handler after the wrapper's start; a dump
 * left by an earlier run is uploaded to the crash server (stand-in) once the player has signed in to the user center,
 * then removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DdtomcatApplication.class)
public class NativeCrashUploadTest {

    @Test
    public void aDumpIsUploadedAfterSignInAndRemoved() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        File dump = new File(new File(app.getFilesDir(), ".crashDump"), "a.dmp");
        assertTrue(dump.getParentFile().isDirectory());
        try (FileOutputStream out = new FileOutputStream(dump)) {
            out.write("MDMP".getBytes());
        }
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the handler's worker registers its login listener on its own thread
        MainLooperWait.waitFor(() -> Initialization.loginListenerList.stream()
                .anyMatch(l -> l.getClass().getName().startsWith(UploadDmpWorker.class.getName())));

        UserCenterImpl.getInstance().showLogin(game);
        MainLooperWait.waitFor(() -> !dump.exists());
        assertFalse(dump.exists());
        List<StandInServer.Request> uploads = server.received("/crash/v1/dmp/upload_dmp");
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).body.contains("MDMP"));
        assertTrue(uploads.get(0).body.contains("_a.dmp"));
    }
}
