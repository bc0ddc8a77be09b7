/*
 * Drives a list of InitStep objects one per main-looper post, and reacts to three bus codes. Code
 * -6 drops the pending steps by nulling each step's activity and the list, while -2 and -1 set and
 * clear suspended. Each step's runner calls execute and posts the next step's runner after
 * delayMillis. A runner that finds the initializer suspended puts its step back at the head of the
 * list and clears scheduled. InitRunner then has to post it again.
 */
package app.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import app.text.MessageFormatter;
import app.util2.DebugLog;

import java.util.List;

/**
 * Runs the init steps one after another on the main thread while not suspended.
 */
public class UnderSplashInitializer implements EventListener {
    public boolean suspended;

    public int delayMillis = 0;
    public Handler handler;
    public List<InitStep> steps;
    public boolean scheduled = false;

    public UnderSplashInitializer() {
        // The main looper ensures every step's execute runs on the UI thread, whatever thread
        // built the initializer.
        handler = new Handler(Looper.getMainLooper());
        EventBus.getInstance().addListener(-6, this);
        EventBus.getInstance().addListener(-2, this);
        EventBus.getInstance().addListener(-1, this);
    }

    @Override
    public void onEvent(int code, Object data) {
        switch (code) {
            case -6:
                // drop the pending steps
                if (steps != null) {
                    for (InitStep initStep : steps) {
                        initStep.activity = null;
                    }
                    steps = null;
                }
                break;
            case -2:
                suspended = true;
                break;
            case -1:
                suspended = false;
                break;
            default:
                // Any bus code other than -6, -2 or -1 is treated as an error.
                throw new IllegalStateException(MessageFormatter.concat("Unhandeled action in UnderSplash initializer: ", code));
        }

    }

    public abstract class InitStep {
        public int order;
        public Activity activity;
        public Runnable runner = new Runnable() {
            @Override
            public void run() {
                DebugLog.verboseFormat("UnderLoadingScreenInitializer", "init %s%s %s %s", order, activity, suspended, this);
                // After a -6 event the activity or the list is null, so the chain stops silently
                // here.
                if (activity == null || steps == null) return;
                if (suspended) {
                    // put the step back and run it once resumed
                    steps.add(0, InitStep.this);
                    scheduled = false;
                } else {
                    long time = System.currentTimeMillis();
                    execute();
                    // The list is checked again because execute may have dropped it through a -6
                    // event.
                    if (steps != null && steps.size() != 0) {
                        handler.postDelayed(steps.remove(0).runner, delayMillis);
                    }
                    if (DebugLog.isDebugEnabled()) {
                        // Elapsed milliseconds divided by 1000f give seconds, so 250 ms logs as
                        // 0.25.
                        DebugLog.debugFormat("UnderLoadingScreenInitializer", "Time: %s", (System.currentTimeMillis() - time) / 1000f);
                    }
                }
            }
        };

        public InitStep(Activity activity) {
            this.activity = activity;
        }

        public abstract void execute();
    }
}
