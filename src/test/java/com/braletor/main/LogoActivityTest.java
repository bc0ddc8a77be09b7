/*
 * Checks LogoActivity's timing on virtual time. After 2900 ms it has started nothing; after 200 ms
 * more it has started MainActivity and is finishing. This places the configured delay above 2900
 * ms and at most 3100 ms.
 */
package com.braletor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


/**
 * The logo splash shows for splash_screen_time (TrackSdkConfig.properties), then opens the game
 * activity and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

    @Test
    public void logoShowsForTheConfiguredTimeThenOpensTheGame() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // idleMainLooper with a duration advances Robolectric's clock and runs the tasks due by
        // then, so no real time passes.
        ShadowLooper.idleMainLooper(2900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(Shadows.shadowOf(logo).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(logo).getNextStartedActivity();
        assertEquals("com.braletor.activity.MainActivity", next.getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }
}
