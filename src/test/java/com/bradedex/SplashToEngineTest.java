/*
 * Robolectric tests of the hand-off from the splash to the engine. Each test first starts
 * StandInServer and the coreinitprovider manifest provider, then builds OrdinarySplash and
 * advances the main looper's clock by seven seconds so the countdown can finish. The first test
 * builds NativeJava from the intent the splash started and checks that it became the current
 * engine interface and is resumed. The second test checks that a pause and resume before the
 * countdown ends still produce exactly one start.
 */
package com.bradedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.tracker.sender.ManifestProviders;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.starliteengine.StarliteEngineInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The self-house splash as the agreement opens it: once its countdown runs out it opens the engine
 * activity NativeJava, which starts the engine under the activity chain.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashToEngineTest {

    @Test
    public void theSplashCountdownOpensTheEngineActivity() throws Exception {
        standin.server.StandInServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        ManifestProviders.start("coreinitprovider");

        ActivityController<OrdinarySplash> splash = Robolectric.buildActivity(OrdinarySplash.class).setup();
        // idleFor moves the paused main looper's clock forward and runs every task due within
        // those seven seconds, so the countdown elapses without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(NativeJava.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // Building from the splash's intent gives NativeJava the same extras the splash passed.
        ActivityController<NativeJava> engine = Robolectric.buildActivity(NativeJava.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(engine.get(), StarliteEngineInterface.current());
        assertFalse(engine.get().isEnginePaused());
        assertTrue(engine.get().getEngineHelper().getEngineResumed());
        engine.pause().stop().destroy();
    }

    @Test
    public void aPauseAndResumeKeepsOneCountdownAndOpensTheEngineOnce() {
        standin.server.StandInServer.start();
        ManifestProviders.start("coreinitprovider");

        // a dialog over the splash pauses and resumes it without stopping it
        ActivityController<OrdinarySplash> splash = Robolectric.buildActivity(OrdinarySplash.class).setup().pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        assertEquals(NativeJava.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes each intent it returns, so null on the second call shows
        // that no second start was queued.
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
    }
}
