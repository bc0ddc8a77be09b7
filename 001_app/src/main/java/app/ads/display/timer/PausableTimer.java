/*
 * Counts elapsed time across pauses for a timeout whose owner must be a BannerController. schedule
 * starts a TimeoutTask on a java.util.Timer, pause cancels that task and adds the running time to
 * elapsedMillis, and a task that fires calls timeLimitReached(true). The timer's state is shared
 * with TimeoutTask under this object's monitor.
 */
package app.ads.display.timer;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import ads.banner.BannerController;
import ad.format.NavidadLogger;

public class PausableTimer {

    /**
     * Shared by all instances, so the first timer named t runs on thread t-1, the next on t-2.
     */
    public static final AtomicInteger threadCounter = new AtomicInteger(0);

    public TimerOwner owner;

    public Timer timer;

    public TimerTask pendingTask;

    public long elapsedMillis;

    public long startedAt;

    public boolean scheduled;


    public PausableTimer(TimerOwner owner, final String name) {
        this.owner = owner;
        this.timer = new Timer(new StringBuilder(name).append("-").append(threadCounter.incrementAndGet()).toString());
    }

    /**
     * Goes negative once elapsed exceeds totalTime. For example, a total of 30000 with 12000
     * elapsed leaves 18000.
     */
    public long remainingMillis(long totalTime) {
        return totalTime - getElapsedMillis();
    }

    public synchronized long getElapsedMillis() {
        updateElapsed();
        NavidadLogger.getLogger().verbose("Timer elapsed time {} milliseconds", elapsedMillis);
        return elapsedMillis;
    }

    /**
     * Pausing first stops counting, so the value set here holds until the next schedule.
     */
    public synchronized void setElapsedMillis(long elapsedMillis) {
        pause();
        this.elapsedMillis = elapsedMillis;
        startedAt = System.currentTimeMillis();
    }

    public void schedule(long scheduleTime, boolean interrupted) {
        synchronized (this) {
            // To make it simple first stop the previous timer...
            pause();

            if (interrupted) {
                synchronized (this) {
                    elapsedMillis = 0;
                    startedAt = System.currentTimeMillis();
                    scheduled = false;
                }
            }

            // A non-positive delay calls timeLimitReached(false) at once and starts no task.
            if (scheduleTime <= 0) {
                // Good, let's not get caught up with timers
                ((BannerController) owner).timeLimitReached(false);
                return;
            }

            // pause has just cleared scheduled, so this branch always runs and replaces
            // pendingTask.
            if (!scheduled) {
                scheduled = true;
                startedAt = System.currentTimeMillis();
                synchronized (this) {
                    pendingTask = new TimeoutTask(this);
                    timer.schedule(pendingTask, scheduleTime);
                }
            }
        }
    }

    public void pause() {
        synchronized (this) {

            synchronized (this) {
                if (pendingTask != null) {
                    pendingTask.cancel();
                }
            }

            if (scheduled) {
                updateElapsed();
                scheduled = false;
            }
        }
    }

    public final synchronized void updateElapsed() {
        if (scheduled) {
            // For example, startedAt 1000, now 4000 and elapsed 2000 give elapsed 5000 and
            // startedAt 4000.
            elapsedMillis += (System.currentTimeMillis() - startedAt);
            startedAt = System.currentTimeMillis();
        }
    }
}
