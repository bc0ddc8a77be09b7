/*
 * Checks the reward dialog on a plain Robolectric activity: its reward amount view exists right
 * after construction, and the dialog shows with a focusable window. A click on the view with id
 * gw_reward_dialog_id dismisses it.
 */
package com.ixtenix.ixbenia.ui.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ixbenia.GWViewIds;

@RunWith(RobolectricTestRunner.class)
public class GWDialogTest {

    @Test
    public void rewardDialogShowsItsTextAndClosesOnItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GWDialogReward dialog = new GWDialogReward(activity);
        assertNotNull(dialog.rewardAmount);
        dialog.rewardAmount.setText("50");
        dialog.show();
        assertTrue(dialog.isShowing());
        // The window is focusable again after show.
        assertFalse((dialog.getWindow().getAttributes().flags
                & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        dialog.findViewById(GWViewIds.gw_reward_dialog_id).performClick();
        // The dismissal happens inside the click, with no looper idle in between.
        assertFalse(dialog.isShowing());
    }
}
