/*
 * Posted task that starts the under-splash init chain. It bails out unless the activity is resumed
 * and no push notification opened it. Otherwise it lazily creates the engine's initializer and
 * step list, in the order notification prefs, grid init, grid listener. It then numbers the steps
 * and posts the first step's runner; each runner posts the next.
 */
package app.bridge;

import androidx.lifecycle.Lifecycle;

import com.ixtenix.engine.EngineHelper;

import app.util2.DebugLog;

import java.util.LinkedList;
import java.util.List;

public class InitRunner implements Runnable {
    public final EngineHelper engine;

    public InitRunner(EngineHelper engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        DebugLog.infoFormat("EngineHelper",
                "initializationExecuted post %s %s",
                engine.isInBackground(),
                engine.pushNotificationHandled);

        final Lifecycle.State state = engine.activity.getLifecycle().getCurrentState();
        // Don't init listeners if we are not in resumed state
        if (state != Lifecycle.State.RESUMED) {
            return;
        }

        // Don't init listeners if push notification opened first Activity
        if (engine.pushNotificationHandled) {
            return;
        }

        DebugLog.debug("EngineHelper", "underSplashInit");
        if (engine.underSplashInitializer == null) {
            engine.underSplashInitializer = new UnderSplashInitializer();
        }
        NotificationPrefsStep notificationPrefsStep =
                new NotificationPrefsStep(engine, engine.underSplashInitializer, engine.activity);
        GridInitStep gridInitStep =
                new GridInitStep(engine, engine.underSplashInitializer, engine.activity);
        GridListenerStep gridListenerStep =
                new GridListenerStep(engine, engine.underSplashInitializer, engine.activity);
        // The list is built only once; on later runs the three freshly made steps are discarded.
        if (engine.initSteps == null) {
            engine.initSteps = new LinkedList<>();
            engine.initSteps.add(notificationPrefsStep);
            engine.initSteps.add(gridInitStep);
            engine.initSteps.add(gridListenerStep);
        }

        UnderSplashInitializer initializer = engine.underSplashInitializer;
        List<UnderSplashInitializer.InitStep> steps = engine.initSteps;
        // The scheduled flag stops a second start while a chain is pending. A step's runner clears
        // it only when it was suspended, which lets a later run repost that step.
        if (!initializer.scheduled) {
            if (initializer.steps == null) {
                // engine.initSteps and initializer.steps become the same list, so removals made by
                // the runners shrink both.
                initializer.steps = steps;
                // number the steps that have no order yet
                int order = 1;
                // Steps that still have order 0 get 1, 2 and 3 in list order; a step that already
                // has a number keeps it.
                for (UnderSplashInitializer.InitStep step : steps) {
                    if (step.order == 0) {
                        step.order = order;
                        order++;
                    }
                }
            }
            if (steps.size() == 0) {
                throw new IllegalArgumentException("initSteps already done %d [" + steps.size() + "]");
            }
            // The first step is taken off the list before it is posted, so its runner's remove(0)
            // hands over the next step.
            Runnable runner = steps.remove(0).runner;
            initializer.scheduled = true;
            // With the default delay of 0, the runner is queued on the main looper to run on a
            // later message pass rather than inline.
            initializer.handler.postDelayed(runner, initializer.delayMillis);
        }
    }
}
