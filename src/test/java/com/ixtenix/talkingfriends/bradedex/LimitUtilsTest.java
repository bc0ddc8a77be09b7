/*
 * Tests the charge check of the LimitUtils singleton on a fresh instance with a Robolectric
 * activity. Also feeds VerifyLimitHelper one pay record and one period limit, then reads back the
 * amount it offers.
 */
package com.ixtenix.talkingfriends.bradedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.ixtenix.talkingfriends.bradedex.bean.ServerLimitData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** Anti-addiction pay limits: the real-name gate before a charge, and the period cap for minors. */
@RunWith(RobolectricTestRunner.class)
public class LimitUtilsTest {

    /** The process-wide instance keeps the dialog of the activity an earlier test gave it. */
    @Before
    public void freshInstance() throws Exception {
        // Clearing the private static field makes the next getInstance build a new object. The
        // name must match LimitUtils, or getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field instance = LimitUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void unverifiedUserIsRefusedWithTheLimitDialogAndAVerifiedAdultMayPay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LimitUtils limits = LimitUtils.getInstance();
        limits.init(activity, "m4399");
        // With both flags true, a user who has not verified is refused.
        limits.setIsVerificationOpen(true, true);

        assertFalse(limits.allowToCharge(600));
        // The dialog is shown by posted work, so the looper runs before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NewDialogUI);
        assertTrue(dialog.isShowing());

        // commit writes synchronously, so the next allowToCharge at once sees a verified user aged
        // 30.
        limits.getSP().edit().putBoolean("verify", true).putInt("age", 30).commit();
        assertTrue(limits.allowToCharge(600));
    }

    @Test
    public void chargeOverThePeriodTotalIsCutToWhatIsLeft() {
        // The static cache and pay history outlive a test, so both are emptied first.
        VerifyLimitHelper.resetCache();
        HistoryQueryHelper.clearPayRecord();
        // Stored in seconds at the current time, so the record falls inside the 30-day period.
        HistoryQueryHelper.addPayRecord(System.currentTimeMillis() / 1000, 15000);
        ServerLimitData month = new ServerLimitData();
        month.setStatPeriodDay(30);
        month.setTotalLimit(20000);
        // A one-element array lets the lambda store the offered amount, since captured locals must
        // be effectively final.
        int[] offered = new int[1];

        // 15000 already paid plus a 6000 charge makes 21000, over the 20000 cap. What is left,
        // 20000 - 15000 = 5000, is both returned and passed to the listener.
        int left = VerifyLimitHelper.canCharge(5000, 6000, Collections.singletonList(month),
                (code, canChargeMoney, periodDay, total, history) -> offered[0] = canChargeMoney);

        assertEquals(5000, left);
        assertEquals(5000, offered[0]);
        // A 4000 charge brings the total to 19000, within the cap; the test expects -1 and passes
        // no listener.
        assertEquals(-1, VerifyLimitHelper.canCharge(5000, 4000, Collections.singletonList(month), null));
    }
}
