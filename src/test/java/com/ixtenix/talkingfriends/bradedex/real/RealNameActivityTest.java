/*
 * Opens RealNameActivity the way the limits code launches it, drives its form through handleAction
 * and reads each outcome from the latest toast. open prepares Initialization and LimitUtils,
 * captures the intent the game activity asked to start, and builds the screen from it. Type 1
 * shows the real-name dialog directly; type 2 shows the children's dialog first.
 */
package com.ixtenix.talkingfriends.bradedex.real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixtenix.talkingfriends.bradedex.ChildDialog;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;
import com.quanorix.Initialization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The real-name screen as the anti-addiction limits open it: the form's checks, the user center's
 * answer (stand-in: verification refused), and the guardian path behind the children's statement.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {

    private RealNameActivity open(int type) {
        Initialization.init(RuntimeEnvironment.getApplication());
        // Runs what the initialization posted before the game activity is built.
        ShadowLooper.idleMainLooper();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LimitUtils.getInstance().init(game, "m4399");
        RealNameActivity.start(game, type);
        // Robolectric records started activities but does not launch them, so the intent is taken
        // and the screen is built from it with its extras.
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
    }

    private static Bundle form(String name, String id) {
        Bundle data = new Bundle();
        data.putString("real_name", name);
        data.putString("identification_number", id);
        return data;
    }

    @Test
    public void aBadIdIsRejectedAndTheUserCentersRefusalKeepsTheFormOpen() {
        RealNameActivity screen = open(1);
        assertTrue(screen.realNameDialog.isShowing());

        // A five-digit number fails the 15-or-18 length check.
        screen.handleAction(114, form("张三", "12345"));
        assertEquals("身份证号码长度必须为15位或者18位，请重新填写", ShadowToast.getTextOfLatestToast());
        // A number of valid length paired with a Latin name fails the Chinese-name check instead.
        screen.handleAction(114, form("Zhang", "110101199003074214"));
        assertEquals("姓名需为中文，特殊符号‘·’必须在字与字中间", ShadowToast.getTextOfLatestToast());

        screen.handleAction(114, form("张三", "110101199003074214"));
        // The user center's answer comes back through the main looper; only after it runs does the
        // refusal toast appear, and the screen stays open.
        ShadowLooper.idleMainLooper();
        assertEquals("real-name verification is not available", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aGuardianMustBeAnAdultAfterTheChildrensStatementIsAccepted() {
        RealNameActivity screen = open(2);
        assertTrue(screen.childDialog.isShowing());
        // Accepting the statement opens the real-name form for the guardian.
        screen.childDialog.findViewById(ChildDialog.AGREE_ID).performClick();
        assertTrue(screen.realNameDialog.isShowing());

        // 18 characters: an 8-character prefix ending in the century digits 20, then year % 100 -
        // 10 zero-padded to two digits, then 8 more. The encoded birth year is therefore ten years
        // before the current one.
        String bornTenYearsAgo = "11010120" + String.format("%02d", java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) % 100 - 10) + "0101421X";
        screen.handleAction(114, form("李四", bornTenYearsAgo));
        // A ten-year-old guardian is rejected with the under-18 message.
        assertEquals("其他法定监护人不得低于18岁", ShadowToast.getTextOfLatestToast());
    }
}
