/*
 * Runs a one-shot countdown on its own java.util.Timer thread that can be stopped and resumed
 * while keeping how much time has passed. start and startWithCallback cancel any pending task and
 * schedule a new one. cancelTimer folds the running span into elapsedTime, and resume schedules
 * only what is left of durationMs. Every state change holds the instance lock, and when the task
 * fires it reports to the TimerListener with the stored callback.
 */
package app.timer;

import androidx.annotation.VisibleForTesting;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pausable timer.
 */
public class PausableTimer {
    /**
     * Shared by all instances so each timer thread gets a distinct name suffix, as in name-0,
     * name-1.
     */
    public static final AtomicInteger threadCounter = new AtomicInteger(0);

    public final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");
    public TimerListener listener;
    public String name;
    public Timer timer;
    public TimerTask timerTask;
    public Runnable callback;
    public long durationMs;
    public boolean running;
    /**
     * Milliseconds counted in earlier running spans; the current span is added only by
     * updateElapsedTime.
     */
    public long elapsedTime;
    /**
     * Wall-clock start of the current span, moved forward each time the span is folded into
     * elapsedTime.
     */
    public long lastStartTime;

    public PausableTimer(final TimerListener listener, final String name) {
        this.listener = listener;
        this.name = name;
        this.timer = new Timer(name + "-" + threadCounter.getAndIncrement());
    }

    public synchronized long getElapsedTime() {
        updateElapsedTime();
        logger.debug("Timer elapsed time {} milliseconds", elapsedTime);

        return elapsedTime;
    }

    public synchronized void resume() {
        if (!running) {
            // Remaining time is the full duration less what was counted: with 5000 ms and 3000
            // elapsed, 2000 ms is scheduled; an overrun gives a negative value, which
            // scheduleTimer turns into 100 ms.
            long newDurationMs = durationMs - getElapsedTime();
            running = true;
            lastStartTime = System.currentTimeMillis();
            scheduleTimer(newDurationMs, callback);
        }
    }

    public synchronized void start(long durationMs, boolean resetElapsedTime) {
        startWithCallback(durationMs, resetElapsedTime, null);
    }

    public void startWithCallback(long durationMs, boolean resetElapsedTime, final Runnable callback) {
        synchronized (this) {
            // Cancelling first stops any earlier task and clears running, so the branch below
            // schedules afresh even when the timer was running.
            cancelTimer();
            this.durationMs = durationMs;
            this.callback = callback;

            if (resetElapsedTime) {
                synchronized (this) {
                    elapsedTime = 0;
                    lastStartTime = System.currentTimeMillis();
                    running = false;
                }
            }
            // A zero or negative duration finishes at once on the calling thread, with elapsed
            // false and while the lock is held; nothing is scheduled.
            if (durationMs <= 0) {
                listener.onTimerFinished(this, false, callback);
            } else if (!running) {
                running = true;
                lastStartTime = System.currentTimeMillis();
                scheduleTimer(durationMs, callback);
            }
        }
    }

    /**
     * Schedules the timer task; a negative delay is run after 100 milliseconds.
     *
     * @param durationMs Milliseconds to run the timer.
     */
    @VisibleForTesting
    public synchronized void scheduleTimer(long durationMs, final Runnable callback) {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (PausableTimer.this) {
                    // A task that was cancelled or replaced by a later schedule is no longer
                    // current, or finds the timer stopped, and then does nothing.
                    if (timerTask != this || !running) {
                        return;
                    }
                    updateElapsedTime();

                    running = false;
                }
                // The listener is called after the lock is released.
                listener.onTimerFinished(PausableTimer.this, true, callback);
            }
        };
        if (durationMs < 0) {
            durationMs = 100;
        }
        timer.schedule(timerTask, durationMs);
    }

    public void cancelTimer() {
        synchronized (this) {
            synchronized (this) {
                if (timerTask != null) {
                    timerTask.cancel();
                }
            }

            if (running) {
                updateElapsedTime();
                running = false;
            }
        }
    }

    public final synchronized void updateElapsedTime() {
        if (running) {
            long duration = elapsedTime;
            // Adds the time since lastStartTime: elapsed 1000, span started at 10000, now 10500
            // gives 1500.
            elapsedTime = duration + (System.currentTimeMillis() - lastStartTime);
            lastStartTime = System.currentTimeMillis();
        }
    }
}
