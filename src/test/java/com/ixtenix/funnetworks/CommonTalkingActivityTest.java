/*
 * Three Robolectric checks of file handing and intent building. CommonTalkingActivity is created
 * with a .uid file in the app's files directory, and it returns that file as a content URI and
 * finishes. ActionUtils.sendViaEmail starts a mailto view activity for result with the given
 * request code, and openByUri starts the given URI once its work on QueueDispatcher has run.
 */
package com.ixtenix.funnetworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixtenix.funnetworks.util.ActionUtils;
import com.ixtenix.funnetworks.util.QueueDispatcher;

import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CommonTalkingActivityTest {

    @Test
    public void uidFileIsHandedOutAsAContentUriAndTheActivityFinishes() throws Exception {
        ActivityController<CommonTalkingActivity> controller = Robolectric.buildActivity(CommonTalkingActivity.class);
        // The file has to be written before the activity is created, because the test only drives
        // create() and reads the result straight after it.
        try (FileOutputStream out = new FileOutputStream(new java.io.File(
                androidx.test.core.app.ApplicationProvider.getApplicationContext().getFilesDir(), ".uid"))) {
            out.write("uid-1".getBytes());
        }

        CommonTalkingActivity activity = controller.create().get();

        ShadowActivity shadow = shadowOf(activity);
        // The activity has already finished with RESULT_OK and an ACTION_RETURN_FILE intent. The
        // URI's authority is the package name plus the fileprovider suffix, and the read-grant
        // flag lets the receiving app open the content URI.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(activity.getPackageName() + ".ACTION_RETURN_FILE", result.getAction());
        Uri uri = result.getData();
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".o7funnetwork.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/.uid"));
        assertTrue((result.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void sendViaEmailStartsAMailtoIntentWithSubjectAndBody() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ActionUtils.sendViaEmail(activity, "support@example.com", "My id", "uid 1", 7);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        // Spaces in the subject and body are percent-encoded as %20, not as +, so "My id" becomes
        // My%20id and "uid 1" becomes uid%201.
        assertEquals("mailto:support@example.com?subject=My%20id&body=uid%201", started.intent.getDataString());
    }

    @Test
    public void openByUriOpensAUriWithoutAHost() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ActionUtils.openByUri(activity, Uri.parse("mailto:support@example.com"), 7);
        // openByUri hands its work to QueueDispatcher, so the test posts a marker task after it
        // and waits up to 10 seconds for it. This relies on the queue running tasks in order, so
        // that the activity start has happened before it is read.
        CountDownLatch done = new CountDownLatch(1);
        QueueDispatcher.getInstance().post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        assertEquals("mailto:support@example.com", started.intent.getDataString());
    }
}
