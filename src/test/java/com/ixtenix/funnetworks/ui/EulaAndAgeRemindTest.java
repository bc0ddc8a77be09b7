/*
 * Robolectric tests for two start-up screens: the license dialog, which stores its answer in the
 * "eula" shared preferences under "accept", and the age notice activity. Each test builds its own
 * activity, then drives the dialog or screen through its buttons. The main looper is idled after a
 * click so that work the click posts runs before the preferences or the finishing state are read.
 */
package com.ixtenix.funnetworks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.ixtenix.engine.activity.ChinaAgeRemindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EulaAndAgeRemindTest {

    @Test
    public void acceptedEulaIsKeptAndNotAskedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // No acceptance is stored yet, so this call is expected to show a dialog that becomes the
        // latest alert.
        EulaDialog.showEulaMain(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .contains("End User License Agreement"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click handler posted to the main looper; without it the
        // preference write might not be visible yet.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSharedPreferences("eula", 0).getBoolean("accept", false));
        // Resetting clears the recorded latest dialog, so the null below shows that the second
        // call opened nothing.
        ShadowAlertDialog.reset();
        EulaDialog.showEulaMain(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void decliningTheEulaClosesTheGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        EulaDialog.showEulaMain(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Declining finishes the host activity and stores nothing, so the default false is read
        // back.
        assertTrue(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("eula", 0).getBoolean("accept", false));
    }

    @Test
    public void ageRemindScreenShowsTheNoticeAndClosesOnItsButton() {
        ChinaAgeRemindActivity activity = Robolectric.buildActivity(ChinaAgeRemindActivity.class).setup().get();

        assertEquals("适龄提示", ((TextView) activity.findViewById(com.ixtenix.engine.R.id.title_text)).getText().toString());
        assertTrue(((TextView) activity.findViewById(com.ixtenix.engine.R.id.agetext)).getText().toString().contains("8周岁"));
        // The close button finishes the activity within the click, since no looper idle comes
        // before the check.
        activity.findViewById(com.ixtenix.engine.R.id.close_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
